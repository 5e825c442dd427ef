/*
 * Carries a single id string, which stays null until setId is called.
 */
package com.hikvision.security.support.json;

import com.hikvision.security.support.bean.Proguard;

public class SchemeBuyReq implements Proguard {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
