/*
 * Bundles an int status with lists of ProdBuyReq and SchemeBuyReq entries as outgoing data. It
 * only stores values, so each field holds whatever its setter last received.
 */
package com.hikvision.security.support.json;

import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * 联系渠道商请求数据
 *
 */

public class ContactDistributorReq implements Proguard {

    /**
     * Defaults to 0 when setUclStatus is never called.
     */
    private int uclStatus;

    private ArrayList<ProdBuyReq> userProducts;

    private ArrayList<SchemeBuyReq> userSchemes;

    public int getUclStatus() {
        return uclStatus;
    }

    public ArrayList<ProdBuyReq> getUserProducts() {
        return userProducts;
    }

    public ArrayList<SchemeBuyReq> getUserSchemes() {
        return userSchemes;
    }

    public void setUclStatus(int uclStatus) {
        this.uclStatus = uclStatus;
    }

    public void setUserProducts(ArrayList<ProdBuyReq> userProducts) {
        this.userProducts = userProducts;
    }

    public void setUserSchemes(ArrayList<SchemeBuyReq> userSchemes) {
        this.userSchemes = userSchemes;
    }

}
