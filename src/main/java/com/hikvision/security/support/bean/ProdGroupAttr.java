/*
 * Holds an attribute name and value plus a boolean title flag. The flag defaults to false, and its
 * accessor is isTitle rather than getTitle, which is the JavaBean rule for booleans.
 */
package com.hikvision.security.support.bean;

public class ProdGroupAttr {
    private boolean title;
    private String attrName;
    private String attrValue;

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }
}
