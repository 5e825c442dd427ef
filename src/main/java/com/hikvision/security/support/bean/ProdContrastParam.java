/*
 * Pairs a product model with a list of detail attributes. newTestData builds ten such entries.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class ProdContrastParam implements Proguard {
    private String prodMode;
    private ArrayList<ProdDetailAttr> attrList;
    public static ArrayList<ProdContrastParam> newTestData(){
        ArrayList<ProdContrastParam> list=new ArrayList<>();

        // Calls ProdDetailAttr.newTestData once per entry, so each of the ten holds its own
        // two-attribute list rather than a shared one. The models differ only by the trailing
        // index.
        for (int i=0;i<10;i++){
            ProdContrastParam paramEntity=new ProdContrastParam();
            paramEntity.setProdMode("DS-XXXX-X"+i);
            paramEntity.setAttrList(ProdDetailAttr.newTestData());
            list.add(paramEntity);
        }



        return list;
    }

    public ArrayList<ProdDetailAttr> getAttrList() {
        return attrList;
    }

    public String getProdMode() {
        return prodMode;
    }

    public void setAttrList(ArrayList<ProdDetailAttr> attrList) {
        this.attrList = attrList;
    }

    public void setProdMode(String prodMode) {
        this.prodMode = prodMode;
    }
}
