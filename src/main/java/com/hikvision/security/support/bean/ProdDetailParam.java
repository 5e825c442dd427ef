/*
 * Groups detail attributes under a type name. newTestData returns ten such groups.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class ProdDetailParam implements Proguard{
    private String typeName;
    private ArrayList<ProdDetailAttr> attrList;

    @Deprecated
    public static ArrayList<ProdDetailParam> newTestData() {
        ArrayList<ProdDetailParam> list=new ArrayList<>();
        // Each group gets a new list from ProdDetailAttr.newTestData, so changing one group's
        // attributes leaves the others unchanged. The names end in the index 0 to 9.
        for (int i=0;i<10;i++){
            ProdDetailParam attr=new ProdDetailParam();
            attr.setTypeName("参数"+i);
            attr.setAttrList(ProdDetailAttr.newTestData());
            list.add(attr);
        }

        return list;
    }

    public ArrayList<ProdDetailAttr> getAttrList() {
        return attrList;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAttrList(ArrayList<ProdDetailAttr> attrList) {
        this.attrList = attrList;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
