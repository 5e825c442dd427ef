/*
 * Holds one top-level product category with id, name, image and an optional list of ProdSubType
 * children, serializable as a whole so the nested list travels with it. hasSubTypeList lets
 * callers ask whether a category has children, and getTestTypeList builds a fixed sample tree.
 */
package com.hikvision.security.support.bean;

import com.hikvision.util.TextUtils2;

import java.io.Serializable;
import java.util.ArrayList;

public class ProdTopType implements Proguard, Serializable {

    private static final long serialVersionUID = -1;

    private long id;

    private String typeImg;

    private String typeName;

    /**
     * May be null; the sample data passes null for categories without children.
     */
    private ArrayList<ProdSubType> subTypeList;

    public ProdTopType() {
    }

    public ProdTopType(int id, String typeName, ArrayList<ProdSubType> subTypeList) {
        this.id = id;
        this.typeName = typeName;
        this.subTypeList = subTypeList;
    }

    /**
     * @deprecated for Test.
     */
    @Deprecated
    public static ArrayList<ProdTopType> getTestTypeList() {
        ArrayList<ProdTopType> topTypeList = new ArrayList<>();
        // Only the first sample category (id 1) gets children, the three sub types from
        // ProdSubType; ids 5, 9, 10 and 11 carry null.
        topTypeList.add(new ProdTopType(1, "一级分类1", ProdSubType.getTestTypeList()));
        topTypeList.add(new ProdTopType(5, "一级分类2", null));
        topTypeList.add(new ProdTopType(9, "一级分类3", null));
        topTypeList.add(new ProdTopType(10, "一级分类4", null));
        topTypeList.add(new ProdTopType(11, "一级分类5", null));
        return topTypeList;
    }

    public long getId() {
        return id;
    }

    public ArrayList<ProdSubType> getSubTypeList() {
        // Returns the stored list itself, so changes made by the caller show up in this object.
        return subTypeList;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean hasSubTypeList() {
        // Negates TextUtils2's emptiness check on the child list field.
        return !TextUtils2.isEmpty(subTypeList);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSubTypeList(ArrayList<ProdSubType> subTypeList) {
        this.subTypeList = subTypeList;
    }

    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
