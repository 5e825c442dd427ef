/*
 * Holds one search keyword. fastjson fills searchKey from either a "searchKey" or a "hotWord" JSON
 * property.
 */
package com.hikvision.security.support.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HotWord implements Proguard {
    @JSONField(alternateNames = {"hotWord"})
    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
