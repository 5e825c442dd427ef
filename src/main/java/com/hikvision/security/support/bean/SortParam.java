/*
 * Describes one product sort option as a numeric type code plus a display label, and builds the
 * fixed list of four options. getSortParams adds them in code order (0, 1, 2, 3), so in that list
 * the item at index i has type i, and a selected position maps straight to a type code.
 */
package com.hikvision.security.support.bean;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.task.EmailValidator;

import java.util.ArrayList;

public class SortParam implements Proguard {
    public static final int PRICE_L2H = 1; // 价格从低到高
    public static final int PRICE_H2L = 2; // 价格从高到低
    public static final int POPULARITY = 3; // 人气
    public static final int DEFAULT = 0; // 综合排序
    /**
     * Type code, normally one of the four constants above; setType and the constructor accept any
     * int without checking.
     */
    private int type;
    private String value;

    public SortParam() {
    }

    public SortParam(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public static ArrayList<SortParam> getSortParams() {
        ArrayList<SortParam> list = new ArrayList<SortParam>();
        // Labels come from string resources through EmailValidator.getString and are looked up
        // again each time the list is built.
        list.add(new SortParam(SortParam.DEFAULT, EmailValidator.getString(R.string.sort_default)));
        list.add(new SortParam(SortParam.PRICE_L2H, EmailValidator.getString(R.string.sort_price_l2h)));
        list.add(new SortParam(SortParam.PRICE_H2L, EmailValidator.getString(R.string.sort_price_h2l)));
        list.add(new SortParam(SortParam.POPULARITY, EmailValidator.getString(R.string.sort_popularity)));
        return list;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
