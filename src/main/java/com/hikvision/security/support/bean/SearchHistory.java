/*
 * Wraps one search keyword; create builds an instance with the key already set.
 */
package com.hikvision.security.support.bean;

public class SearchHistory implements Proguard {

    private String key;

    public static SearchHistory create(String key) {
        SearchHistory shistory = new SearchHistory();
        shistory.setKey(key);
        return shistory;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
