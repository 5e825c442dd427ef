/*
 * Holds the ProdContrastParam list used to compare product parameters. newTestData returns a
 * code-0 instance filled from ProdContrastParam.newTestData. There is no hasData check, so callers
 * must handle a null list.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ProdContrastParam;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * 产品参数对比
 */

public class ProdContrastParamResult extends Base implements Proguard {

    private ArrayList<ProdContrastParam> paramList;

    public static ProdContrastParamResult newTestData() {
        ProdContrastParamResult result = new ProdContrastParamResult();
        result.setCode(0);
        result.setParamList(ProdContrastParam.newTestData());
        return result;
    }

    public ArrayList<ProdContrastParam> getParamList() {
        return paramList;
    }

    public void setParamList(ArrayList<ProdContrastParam> paramList) {
        this.paramList = paramList;
    }

}
