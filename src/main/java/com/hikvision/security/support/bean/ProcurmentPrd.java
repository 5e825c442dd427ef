/*
 * Groups product briefs under a point string. The brief list starts empty, so getData is non-null
 * until setData replaces it.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class ProcurmentPrd implements Proguard {
    private String point;

    private ArrayList<ProdBrief> data = new ArrayList<>();


    public ArrayList<ProdBrief> getData() {
        return data;
    }

    public String getPoint() {
        return point;
    }

    public void setData(ArrayList<ProdBrief> data) {
        this.data = data;
    }

    public void setPoint(String point) {
        this.point = point;
    }

}
