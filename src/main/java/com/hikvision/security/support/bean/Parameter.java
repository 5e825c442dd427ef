/*
 * A plain attribute record pairing an integer id with a text value, plus a static helper that
 * builds a fixed list of four such records.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class Parameter implements Proguard{
    private int attrId;
    private String value;

    @Deprecated
    public static ArrayList<Parameter> getTestParams() {
        // Yields four records with attrId 0 to 3, each value being a fixed text prefix followed by
        // that same index.
        ArrayList<Parameter> params = new ArrayList<>();
        for(int i=0;i<4;i++){
            Parameter parameter = new Parameter();
            parameter.setAttrId(i);
            parameter.setValue("参数"+i);
            params.add(parameter);
        }

        return params;
    }

    public int getAttrId() {
        return attrId;
    }

    public String getValue() {
        return value;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
