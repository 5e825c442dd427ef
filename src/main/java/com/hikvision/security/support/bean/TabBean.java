/*
 * Holds one name string, which is null until setName is called.
 */
package com.hikvision.security.support.bean;

public class TabBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
