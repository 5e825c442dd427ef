/*
 * Pairs a cart id with a list of SceneProduct entries; unlike RecommandScene it holds products
 * directly and has no parcel support.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class RecommandSceneN implements Proguard {
    private String cartId;
    private ArrayList<SceneProduct> solutList;

    public String getCartId() {
        return this.cartId;
    }

    public ArrayList<SceneProduct> getSolutList() {
        return this.solutList;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setSolutList(ArrayList<SceneProduct> solutList) {
        this.solutList = solutList;
    }
}
