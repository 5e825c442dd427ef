/*
 * Holds a reply listing scheme briefs and purchased products, on top of the base reply fields such
 * as the code. Both lists start empty, so their getters return a non-null list unless a setter is
 * given null. hasProdData and hasSchemeData leave the emptiness test to TextUtils2.
 */
package com.hikvision.security.support.bean;

import com.hikvision.util.TextUtils2;
import com.hikvision.json.Base;

import java.util.ArrayList;

public class ProcurmentListResult extends Base implements Proguard {
    private ArrayList<SchemeBrief> schemeData = new ArrayList<>();
    private ArrayList<ProdPurchase> prodData = new ArrayList<>();

    /**
     * Sets code 0 and fills both lists from the static list builders of SchemeBrief and
     * ProdPurchase.
     */
    public static ProcurmentListResult newTestResult() {
        ProcurmentListResult result = new ProcurmentListResult();
        result.setCode(0);

        result.setSchemeData(SchemeBrief.getTestSchemeList());
        result.setProdData(ProdPurchase.getTestProdPurchaseList());
        return result;
    }

    public ArrayList<ProdPurchase> getProdData() {
        return prodData;
    }

    public ArrayList<SchemeBrief> getSchemeData() {
        return schemeData;
    }

    public boolean hasProdData() {
        return TextUtils2.isNotEmpty(prodData);
    }

    public boolean hasSchemeData() {
        return TextUtils2.isNotEmpty(schemeData);
    }

    public void setProdData(ArrayList<ProdPurchase> prodData) {
        this.prodData = prodData;
    }

    public void setSchemeData(ArrayList<SchemeBrief> schemeData) {
        this.schemeData = schemeData;
    }
}
