/*
 * Adds one result string to the fields inherited from Base. It stays null until it is set.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;

public class UpdateWebResult extends Base implements Proguard {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
