/*
 * Holds one area record as a Serializable bean, with an id, a name, a description, a type value
 * and the list of LanguageBean entries offered for that area.
 */
package com.hikvision.security.support.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 区域
 */
public class AreaBean implements Serializable {

    /**
     * areaId : 6
     * areaName : Americas
     * desc : Canada
     */

    private int areaId;
    private String areaName;
    private String desc;
    private ArrayList<LanguageBean> languages;
    /**
     * Starts at 0 unless setType changes it.
     */
    private int type=0;
    private String firstChar;
    
    /**
     * Derives the letter from desc rather than from the firstChar field. For example, desc
     * "Canada" gives "C". A null desc throws NullPointerException and an empty one throws
     * StringIndexOutOfBoundsException.
     */
    public String getFirstChar() {
		return String.valueOf(desc.charAt(0));
	}

	public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<LanguageBean> getLanguages() {
        return languages;
    }

    public int getType() {
        return type;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLanguages(ArrayList<LanguageBean> languages) {
        this.languages = languages;
    }

    public void setType(int type) {
        this.type = type;
    }

}
