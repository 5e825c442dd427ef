/*
 * Pairs a user id string with a SceneProduct list as outgoing data. It stores whatever its setters
 * receive and performs no checks.
 */
package com.hikvision.security.support.json;

import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.SceneProduct;

import java.util.ArrayList;

/**
 * 联系厂商请求数据
 */

public class ProdSubmitReq implements Proguard {

    private ArrayList<SceneProduct> prodList;
    private String userId;

    public ArrayList<SceneProduct> getProdList() {
        return prodList;
    }

    public String getUserId() {
        return userId;
    }

    public void setProdList(ArrayList<SceneProduct> prodList) {
        this.prodList = prodList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
