/*
 * Holds one product attribute as id, name and value strings. newTestData builds a fresh two-entry
 * list on every call.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class ProdDetailAttr implements Proguard {
    /**
     * Kept as a String, unlike Parameter's int attrId, so the builder converts each index with
     * String.valueOf.
     */
    private String attrId;
    private String attrName;
    private String attrValue;
    @Deprecated
    public static ArrayList<ProdDetailAttr> newTestData() {
        ArrayList<ProdDetailAttr> list=new ArrayList<>();
        // Both entries share the same name and value text and differ only in attrId, "0" and "1".
        for (int i=0;i<2;i++){
            ProdDetailAttr attr=new ProdDetailAttr();
            attr.setAttrId(String.valueOf(i));
            attr.setAttrName("传感器类型");
            attr.setAttrValue("1/1.8\" Progressive Scan CMOS ");
            list.add(attr);
        }

        return list;
    }

    public String getAttrId() {
        return attrId;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }
}
