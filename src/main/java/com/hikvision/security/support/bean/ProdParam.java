/*
 * Describes one filter attribute by id and name, together with its list of selectable Parameter
 * values. getTestFilters builds six such filters of four values each.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class ProdParam implements Proguard {
    private ArrayList<Parameter> attrList;
    private String attName;
    /**
     * Boxed, so it can hold null when no id was set.
     */
    private Integer attId;

    public static ArrayList<ProdParam> getTestFilters() {
        ArrayList<ProdParam> filters = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            ProdParam filter = new ProdParam();
            filter.setAttId(i);
            filter.setAttName("参数" + i);
            ArrayList<Parameter> params = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                Parameter parameter = new Parameter();
                parameter.setAttrId(j);
                // This is string concatenation, not addition: the prefix makes both indexes append
                // as text. For example, i = 2 and j = 3 gives the prefix then "23", not "5".
                parameter.setValue("参数" + i + j);
                params.add(parameter);
            }
            filter.setAttrList(params);
            filters.add(filter);
        }

        return filters;
    }

    public Integer getAttId() {
        return attId;
    }

    public String getAttName() {
        return attName;
    }

    public ArrayList<Parameter> getAttrList() {
        return attrList;
    }

    public void setAttId(Integer attId) {
        this.attId = attId;
    }

    public void setAttName(String attName) {
        this.attName = attName;
    }

    public void setAttrList(ArrayList<Parameter> attrList) {
        this.attrList = attrList;
    }

}
