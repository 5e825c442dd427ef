/*
 * Carries a single upCode string, which stays null until setUpCode is called.
 */
package com.hikvision.security.support.json;

import com.hikvision.security.support.bean.Proguard;

public class ProdBuyReq implements Proguard {

    private String upCode;

    public String getUpCode() {
        return upCode;
    }

    public void setUpCode(String upCode) {
        this.upCode = upCode;
    }
}
