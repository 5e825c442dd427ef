/*
 * Mutable holder for a QQ share's title, summary, target URL and image URL list, filled through
 * setters; the list is stored as given, not copied.
 */
package com.hikvision.security.support.share;

import java.util.ArrayList;

public class QqShareParams {

    // 分享类型
    private int shareType = 1;


    private String title;
    private String summary;
    private String targetUrl;
    private ArrayList<String> imageUrls;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

}
