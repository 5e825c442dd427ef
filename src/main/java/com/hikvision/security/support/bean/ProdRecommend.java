/*
 * Groups recommended product briefs under a category name and id. The two static builders work
 * together: getTestRecommend makes four categories and calls getTestProdBrief for each one.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class ProdRecommend implements Proguard {
    private ArrayList<ProdBrief> prdList;
    private String prdType;
    /**
     * Stored as a String even though the builder derives it from an int index.
     */
    private String prdTypeId;

    @Deprecated
    public static ArrayList<ProdBrief> getTestProdBrief() {
        ArrayList<ProdBrief> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ProdBrief brief = new ProdBrief();
            // Only the model is set, so the other fields keep their defaults: prdType is 0 and
            // isHikProd is false.
            brief.setProdMode("DS_" + i);
            list.add(brief);
        }
        return list;
    }

    @Deprecated
    public static ArrayList<ProdRecommend> getTestRecommend() {
        ArrayList<ProdRecommend> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ProdRecommend prdRecommend = new ProdRecommend();
            prdRecommend.setPrdTypeId("" + i);
            prdRecommend.setPrdType("产品分类" + i);
            // Each category gets a new three-brief list, so the four categories share no list
            // object.
            prdRecommend.setPrdList(getTestProdBrief());
            list.add(prdRecommend);
        }
        return list;
    }

    public ArrayList<ProdBrief> getPrdList() {
        return prdList;
    }

    public String getPrdType() {
        return prdType;
    }

    public String getPrdTypeId() {
        return prdTypeId;
    }

    public void setPrdList(ArrayList<ProdBrief> prdInfoList) {
        this.prdList = prdInfoList;
    }

    public void setPrdType(String prdType) {
        this.prdType = prdType;
    }

    public void setPrdTypeId(String prdTypeId) {
        this.prdTypeId = prdTypeId;
    }
}
