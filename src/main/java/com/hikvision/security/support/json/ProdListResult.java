/*
 * Holds a product list and a filter-parameter list from a product-list response, with helpers that
 * report whether each list has content. getGroupParams splits the parameters for display into a
 * group shown by default under key "1" and a group shown when expanded under key "2". Two
 * factories build code-0 instances from test product and filter data.
 */
package com.hikvision.security.support.json;

import com.hikvision.util.TextUtils2;
import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.ProdParam;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h2>产品列表返回数据</h2>
 * 方法介绍：<ul>
 * <li>hasProdList, hasParamList方法向页面告知数据情况
 * <li>getGroupParams 将参数分组展示，分为默认展示和打开后展示
 * </ul>
 *
 */

public class ProdListResult extends Base implements Proguard {

    /** 参数筛别标志，"1"--默认现实，"2"--展开时显示 */
    public static final String KEY_PARAM = "1";
    /**
     * Keys the parameters after the first three when there are more than four.
     */
    public static final String MORE_PARAM = "2";

    private ArrayList<ProdParam> paramList;

    private ArrayList<ProdBrief> prodList;

    public static ProdListResult getTestEzvizProdList() {
        ProdListResult result = new ProdListResult();
        result.setCode(0);
        result.setProdList(ProdBrief.getTestEzvizProdList());
        result.setParamList(ProdParam.getTestFilters());
        return result;
    }

    public static ProdListResult getTestHikProdList() {
        ProdListResult result = new ProdListResult();
        result.setCode(0);
        result.setProdList(ProdBrief.getTestHikProdList());
        result.setParamList(ProdParam.getTestFilters());
        return result;
    }

    /**
     * Returns an empty map when there are no parameters, so callers never receive null.
     */
    public HashMap<String, ArrayList<ProdParam>> getGroupParams() {
        if (TextUtils2.isEmpty(paramList)) {
            return new HashMap<String, ArrayList<ProdParam>>(0);
        }
        HashMap<String, ArrayList<ProdParam>> result = new HashMap<String, ArrayList<ProdParam>>();
        // Lists of up to four parameters go entirely into the first group; longer lists show three
        // and move the rest to the second. For example, 4 params give first=4 and only key "1"; 6
        // params give first=3 and second=3.
        int showIndex = paramList.size() <= 4 ? paramList.size() : 3;
        ArrayList<ProdParam> first = new ArrayList<ProdParam>();
        ArrayList<ProdParam> second = new ArrayList<ProdParam>();
        for (int i = 0; i < paramList.size(); i++) {
            if (i < showIndex) {
                first.add(paramList.get(i));
                continue;
            }
            second.add(paramList.get(i));
        }
        // A key is added only for a non-empty group, so a missing "2" key means there is nothing
        // to expand.
        if (TextUtils2.isNotEmpty(first)) {
            result.put(KEY_PARAM, first);
        }
        if (TextUtils2.isNotEmpty(second)) {
            result.put(MORE_PARAM, second);
        }
        return result;
    }

    public ArrayList<ProdParam> getParamList() {
        return paramList;
    }

    public ArrayList<ProdBrief> getProdList() {
        return prodList;
    }

    public boolean hasParamList() {
        if (TextUtils2.isNotEmpty(paramList)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasProdList() {
        if (TextUtils2.isNotEmpty(prodList)) {
            return true;
        } else {
            return false;
        }
    }

    public void setParamList(ArrayList<ProdParam> paramList) {
        this.paramList = paramList;
    }

    public void setProdList(ArrayList<ProdBrief> prodList) {
        this.prodList = prodList;
    }

}
