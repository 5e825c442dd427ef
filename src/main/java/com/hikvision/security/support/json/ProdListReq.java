/*
 * Builds outgoing product-list query data from a type, a sort and two type ids. The converting
 * constructor turns a list of ProdParam filters into nested FilterParam and FilterAttr objects
 * that hold only string ids. For each ProdParam it keeps attId as the FilterParam type and copies
 * the attrId of each of its attributes into a FilterAttr. The int constants name the two query
 * kinds, while the type field itself is a String set by the caller.
 */
package com.hikvision.security.support.json;

import com.hikvision.util.TextUtils2;
import com.hikvision.security.support.bean.Parameter;
import com.hikvision.security.support.bean.ProdParam;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * 产品列表请求数据
 */

public class ProdListReq implements Proguard {

    /** 过滤类型 */
    public static final int TYPE_FILTER = 1;
    /** 关键字检索 */
    public static final int TYPE_QUERY = 2;

    private String type;

    private String sort;

    private String topTypeId;

    private String subTypeId;

    private ArrayList<FilterParam> paramList;

    public ProdListReq() {

    }

    /**
     * The four string fields are assigned first. When TextUtils2.isEmpty reports params as empty,
     * the constructor returns early and paramList stays null rather than becoming an empty list.
     */
    public ProdListReq(String type, String sort, String topTypeId, String subTypeId, ArrayList<ProdParam> params) {
        this.type = type;
        this.sort = sort;
        this.topTypeId = topTypeId;
        this.subTypeId = subTypeId;
        if(TextUtils2.isEmpty(params)) {
           return;
        }
        ArrayList<FilterParam> filterParams = new ArrayList<FilterParam>();
        // Produces one FilterParam per ProdParam in input order, so the output size equals the
        // input size. For example, a ProdParam with attId 5 and attributes 7 and 9 becomes type
        // "5" with attrList ["7", "9"].
        for (int i = 0; i < params.size(); i++) {
            ProdParam param = params.get(i);
            FilterParam filterParam = new FilterParam();
            //参数id
            filterParam.setType(String.valueOf(param.getAttId()));
            ArrayList<Parameter> attrList = param.getAttrList();
            // A param without attributes still gets a FilterParam, but its attrList stays null
            // instead of empty.
            if(TextUtils2.isNotEmpty(attrList)) {
                ArrayList<ProdListReq.FilterAttr> filterAttrs = new ArrayList<ProdListReq.FilterAttr>();
                for(int j = 0; j < attrList.size(); j++) {
                    Parameter attr = attrList.get(j);
                    ProdListReq.FilterAttr filterAttr = new ProdListReq.FilterAttr();
                    //参数下属性
                    filterAttr.setAttrId(String.valueOf(attr.getAttrId()));
                    filterAttrs.add(filterAttr);
                }
                filterParam.setAttrList(filterAttrs);
            }
            filterParams.add(filterParam);
        }
        // Assigned only after the loop ends, so the field never holds a partly built list.
        this.paramList = filterParams;
    }

    public ArrayList<FilterParam> getParamList() {
        return paramList;
    }

    public String getSort() {
        return sort;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public String getTopTypeId() {
        return topTypeId;
    }

    public String getType() {
        return type;
    }

    public void setParamList(ArrayList<FilterParam> paramList) {
        this.paramList = paramList;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
    }

    public void setTopTypeId(String topTypeId) {
        this.topTypeId = topTypeId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Carries one attribute id as a string.
     */
    public static class FilterAttr {
        private String attrId;

        public String getAttrId() {
            return attrId;
        }

        public void setAttrId(String attrId) {
            this.attrId = attrId;
        }
    }

    /**
     * Pairs a parameter id, stored in type, with the list of its attribute ids.
     */
    public static class FilterParam {
        private ArrayList<FilterAttr> attrList;
        private String type;

        public ArrayList<FilterAttr> getAttrList() {
            return attrList;
        }

        public String getType() {
            return type;
        }

        public void setAttrList(ArrayList<FilterAttr> attrList) {
            this.attrList = attrList;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
