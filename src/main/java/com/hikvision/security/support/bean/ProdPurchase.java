/*
 * Extends a product brief with a purchase quantity, a purchase-list code and a status number.
 * isPurchased compares the status with PURCHASED. getTestProdPurchaseList builds ten entries
 * shaped like the brief test list, each with a code added.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class ProdPurchase extends ProdBrief {
    /**
     * A long to match upStatus. isPurchased needs exact equality with this value.
     */
    public static final long PURCHASED = 1;

    private int prodNum;    // 产品数量
    private String upCode;  // 采购清单码
    private long upStatus;  // 采购状态

    @Deprecated
    public static ArrayList<ProdPurchase> getTestProdPurchaseList() {
        ArrayList<ProdPurchase> hikProdBriefs = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ProdPurchase prodBrief = new ProdPurchase();
            // Each code is a fixed prefix with the loop index appended, so the ten codes are
            // distinct.
            prodBrief.setUpCode("011234567890ertyuiop" + i);
            prodBrief.setProdMode("DS-XXXX-X" + i);
            prodBrief.setProdName("超低照度ICR红外变焦半球型摄像机" + i);
            prodBrief.setProdImg("http://serviceapp.vendor.example:8081/upload/app/product/20150611115156_398.jpg ");
            prodBrief.setLowPrice("300.00");
            prodBrief.setHighPrice("300.00");
            prodBrief.setTopFlag(1);
            prodBrief.setHotFlag(1);
            prodBrief.setKeys("清晰 性价比高");
            prodBrief.setFlags(0);
            prodBrief.setPrdType(1);
            hikProdBriefs.add(prodBrief);
        }
        return hikProdBriefs;
    }

    public int getProdNum() {
        return prodNum;
    }

    public String getUpCode() {
        return upCode;
    }

    public long getUpStatus() {
        return upStatus;
    }

    public boolean isPurchased() {
        // Only status 1 counts. Status 0, which is the default when no status was set, and any
        // other number return false.
        return upStatus == PURCHASED;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public void setUpCode(String upCode) {
        this.upCode = upCode;
    }

    public void setUpStatus(long upStatus) {
        this.upStatus = upStatus;
    }

}
