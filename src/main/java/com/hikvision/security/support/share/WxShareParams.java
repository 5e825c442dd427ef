/*
 * Mutable holder for a WeChat share's title, description, page URL and image URL; each field stays
 * null until its setter runs.
 */
package com.hikvision.security.support.share;

public class WxShareParams {

    private String title;
    private String description;
    private String url;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
