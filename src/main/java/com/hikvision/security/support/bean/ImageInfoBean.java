/*
 * Carries three plain strings: imgUrl, title and url. Each stays null until it is set, and nothing
 * checks their contents.
 */
package com.hikvision.security.support.bean;

public class ImageInfoBean implements Proguard {
    private String imgUrl;
    private String title;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
