/*
 * Wraps the list of top-level product types (ProdTopType). hasList passes the emptiness test to
 * TextUtils2.isNotEmpty. The deprecated factory builds a code-0 instance from
 * ProdTopType.getTestTypeList.
 */
package com.hikvision.security.support.json;

import com.hikvision.util.TextUtils2;
import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ProdTopType;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * <h2>产品类型返回数据</h2>
 *
 */

public class ProdTypeResult extends Base implements Proguard {

    private ArrayList<ProdTopType> prodTypeList;

    @Deprecated
    public static ProdTypeResult getTestProdTypeList() {
        ProdTypeResult result = new ProdTypeResult();
        result.setCode(0);
        result.setProdTypeList(ProdTopType.getTestTypeList());
        return result;
    }

    public ArrayList<ProdTopType> getProdTypeList() {
        return prodTypeList;
    }

    /**
     * Returns exactly what TextUtils2.isNotEmpty reports for prodTypeList. It is named hasList
     * rather than hasData, unlike most result classes here.
     */
    public boolean hasList() {
        if (TextUtils2.isNotEmpty(prodTypeList)) {
            return true;
        } else {
            return false;
        }
    }

    public void setProdTypeList(ArrayList<ProdTopType> prodTypeList) {
        this.prodTypeList = prodTypeList;
    }

}
