/*
 * Holds the full view of one scheme: id, name, price text, image, type, showPrice and its list of
 * SchemePoint entries, each of which holds products. The type and price checks follow the same
 * rules as in SchemeBrief, and newTestData builds a sample scheme.
 */
package com.hikvision.security.support.bean;

import com.hikvision.util.TextUtils2;

import java.util.ArrayList;

public class SchemeDetail implements Proguard {

    private String id;
    private String name;
    private String price;
    private int type;
    private String imgUrl;
    private ArrayList<SchemePoint> pointList;
    private int showPrice;

    /**
     * @deprecated for Test.
     */
    @Deprecated
    public static SchemeDetail newTestData() {
        // The sample leaves id and imgUrl null and type and showPrice at 0; it holds ten points
        // with two products each, twenty in all.
        SchemeDetail detail = new SchemeDetail();
        detail.setName("示例安防园区方案");
        detail.setPrice("5000.00");
        detail.setPointList(SchemePoint.newTestList());
        return detail;
    }

    public String getId() {
        return this.id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<SchemePoint> getPointList() {
        return this.pointList;
    }

    public String getPrice() {
        return this.price;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public int getType() {
        return this.type;
    }

    public boolean isHikScheme() {
        if (this.type == 1) {
            return true;
        }
        return false;
    }

    public boolean isPriceEmpty() {
        // With the sample price "5000.00" this is false; only blank text or exactly "0" gives
        // true.
        if (TextUtils2.isEmpty(this.price) || "0".equals(this.price)) {
            return true;
        }
        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointList(ArrayList<SchemePoint> pointList) {
        this.pointList = pointList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public void setType(int type) {
        this.type = type;
    }
}
