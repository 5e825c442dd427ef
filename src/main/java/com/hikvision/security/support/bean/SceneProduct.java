/*
 * Describes one product within a scene solution or scheme point: model, name, image, price range
 * as text, quantity, link and display values. isHighPriceEmpty tests the upper price for blank or
 * zero, and newTestList supplies the sample entries that SceneSolution and SchemePoint use for
 * their own test data.
 */
package com.hikvision.security.support.bean;

import com.hikvision.util.TextUtils2;

import java.util.ArrayList;

public class SceneProduct implements Proguard {
    private String highPrice;
    private String htmlUrl;
    private int prdType;
    private String prodImg;
    private String prodMode;
    private String prodName;
    private int prodNum;
    private int showPrice;
    private String lowPrice;
    private int urlType;

    public SceneProduct() {
    }

    /**
     * Leaves htmlUrl at null and prdType, showPrice and urlType at 0.
     */
    public SceneProduct(String prodMode, String prodName, String prodImg, String lowPrice, String highPrice, int prodNum) {
        this.prodMode = prodMode;
        this.prodName = prodName;
        this.prodImg = prodImg;
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
        this.prodNum = prodNum;
    }

    /**
     * Returns a fresh list of two identical entries on each call.
     */
    public static final ArrayList<SceneProduct> newTestList() {
        ArrayList<SceneProduct> list = new ArrayList<SceneProduct>();
        // Each pass builds a new object, so the two entries are equal in value but are not the
        // same instance.
        for (int i = 0; i < 2; i++) {
            list.add(new SceneProduct("DS-XXXX-XX", "600万1/1.8\" CMOS ICR日夜型枪型网络摄像", "xxx/8.jpg", "300.00", "300.00", 3));
        }
        return list;
    }

    public String getHighPrice() {
        return this.highPrice;
    }

    public String getHtmlUrl() {
        return this.htmlUrl;
    }

    public String getLowPrice() {
        return this.lowPrice;
    }

    public int getPrdType() {
        return this.prdType;
    }

    public String getProdImg() {
        return this.prodImg;
    }

    public String getProdMode() {
        return this.prodMode;
    }

    public String getProdName() {
        return this.prodName;
    }

    public int getProdNum() {
        return this.prodNum;
    }

    public int getShowPrice() {
        return this.showPrice;
    }

    public int getUrlType() {
        return this.urlType;
    }

    public boolean isHighPriceEmpty() {
        // Only the exact string "0" counts as zero: "0" gives true, while "0.00" or "300.00" give
        // false; the blank check is left to TextUtils2.
        if (TextUtils2.isEmpty(this.highPrice) || "0".equals(this.highPrice)) {
            return true;
        }
        return false;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setPrdType(int prdType) {
        this.prdType = prdType;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public void setProdMode(String prodMode) {
        this.prodMode = prodMode;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }
}
