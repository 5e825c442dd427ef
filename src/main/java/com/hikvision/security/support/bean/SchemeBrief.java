/*
 * Summarises a scheme for listing: id, name, price text, area, type, purchase status and a
 * showPrice value. Three checks interpret the raw values: one tests whether type is 1, isPurchased
 * tests status against PURCHASED, and isPriceEmpty tests the price text. getTestSchemeList builds
 * sample entries.
 */
package com.hikvision.security.support.bean;

import com.hikvision.util.TextUtils2;

import java.util.ArrayList;

public class SchemeBrief implements Proguard {

    /**
     * The status value that isPurchased counts as purchased.
     */
    public static final long PURCHASED = 1;

    private String id;
    private String name;
    private String price;
    private int type;
    private long status;
    private String area;
    private int showPrice;

    public String getArea() {
        return this.area;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPrice() {
        return this.price;
    }

    public int getShowPrice() {
        return this.showPrice;
    }

    public long getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public boolean isHikScheme() {
        // True only for type 1; every other value, including the default 0, gives false.
        if (this.type == 1) {
            return true;
        }
        return false;
    }

    public boolean isPriceEmpty() {
        // Same rule as SceneProduct.isHighPriceEmpty: blank per TextUtils2 or exactly "0"; "0.00"
        // is not treated as empty.
        if (TextUtils2.isEmpty(this.price) || "0".equals(this.price)) {
            return true;
        }
        return false;
    }

    public boolean isPurchased() {
        // Status is compared for equality, so a value such as 2 does not count as purchased.
        if (this.status == PURCHASED) {
            return true;
        }
        return false;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static ArrayList<SchemeBrief> getTestSchemeList() {
        ArrayList<SchemeBrief> schemeList = new ArrayList<>();
        // Five entries with ids "0" to "4" and identical name, price and area; type, status and
        // showPrice stay 0, so none is purchased and the type check is false.
        for (int i = 0; i < 5; i++) {
            SchemeBrief schemeBrief = new SchemeBrief();
            schemeBrief.setId(String.valueOf(i));
            schemeBrief.setName("XXXXXX方案");
            schemeBrief.setPrice("2999.00");
            schemeBrief.setArea("150平米");
            schemeList.add(schemeBrief);
        }
        return schemeList;
    }
}
