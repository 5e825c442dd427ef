/*
 * Holds the ProdDetailParam list for a product's parameters, in the same shape as
 * ProdContrastParamResult. newTestData builds a code-0 instance from ProdDetailParam.newTestData.
 * Nothing here checks paramList, so it may reach callers as null.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ProdDetailParam;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * 产品参数
 */

public class ProdDetailParamResult extends Base implements Proguard {

    private ArrayList<ProdDetailParam> paramList;

    public static ProdDetailParamResult newTestData() {
        ProdDetailParamResult result = new ProdDetailParamResult();
        result.setCode(0);
        result.setParamList(ProdDetailParam.newTestData());
        return result;
    }

    public ArrayList<ProdDetailParam> getParamList() {
        return paramList;
    }

    public void setParamList(ArrayList<ProdDetailParam> paramList) {
        this.paramList = paramList;
    }

}
