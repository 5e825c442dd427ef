/*
 * Holds one second-level product category (numeric id, name, image reference), serializable so it
 * can be passed whole, and nested under ProdTopType as its sub type list. Besides plain accessors
 * it offers a fixed three-entry sample list.
 */
package com.hikvision.security.support.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProdSubType implements Proguard, Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -1;
    private long id;
    private String typeImg;
    private String typeName;

    public ProdSubType() {
    }

    /**
     * The int id widens into the long field; typeImg stays null.
     */
    public ProdSubType(int id, String typeName) {
        this.id = id;
        this.typeName = typeName;
    }

    /**
     * @deprecated for Test.
     */
    @Deprecated
    public static ArrayList<ProdSubType> getTestTypeList() {
        // Builds a new list on each call with ids 2, 3 and 4 and no images.
        ArrayList<ProdSubType> subTypeList = new ArrayList<>();
        subTypeList.add(new ProdSubType(2, "二级分类1"));
        subTypeList.add(new ProdSubType(3, "二级分类2"));
        subTypeList.add(new ProdSubType(4, "二级分类3"));
        return subTypeList;
    }

    public long getId() {
        return id;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
