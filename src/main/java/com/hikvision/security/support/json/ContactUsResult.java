/*
 * Carries a list of ContactUs entries under the field name result. The deprecated factory fills it
 * from ContactUs.newTestData with code 0.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ContactUs;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * 销售热线
 */

public class ContactUsResult extends Base implements Proguard {

    /**
     * Unlike most result classes here, there is no hasData check, so callers must handle a null
     * list themselves.
     */
    private ArrayList<ContactUs> result;

    @Deprecated
    public static ContactUsResult newTestResult() {
        ContactUsResult result = new ContactUsResult();
        result.setCode(0);
        result.setResult(ContactUs.newTestData());
        return result;
    }

    public ArrayList<ContactUs> getResult() {
        return result;
    }

    public void setResult(ArrayList<ContactUs> result) {
        this.result = result;
    }

}
