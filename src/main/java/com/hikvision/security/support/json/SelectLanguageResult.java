/*
 * Carries a list of LanguageBean entries on top of Base. The list is null until setResult is
 * called, and there is no emptiness check.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.LanguageBean;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

public class SelectLanguageResult extends Base implements Proguard {

    private java.util.ArrayList<LanguageBean> result;

    public ArrayList<LanguageBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LanguageBean> result) {
        this.result = result;
    }
}
