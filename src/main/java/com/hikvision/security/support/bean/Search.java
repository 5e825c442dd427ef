/*
 * Holds one search result: id, type, a numeric urlType, url, title, content and img strings. It
 * also keeps two SpannableString fields that are stored apart from the plain title and content.
 * The spannable fields are protected and filled only through their setters, so they stay null
 * until some code builds styled text and stores it.
 */
package com.hikvision.security.support.bean;

import android.text.SpannableString;

public class Search implements Proguard {
    private String id;
    private String type;
    /**
     * Defaults to 0 when it is never set.
     */
    private int urlType;
    private String url;
    private String title;
    private String content;
    private String img;
    /**
     * setTitle and setContent do not touch these fields. The plain and styled versions stay in
     * step only if the caller sets both.
     */
    protected SpannableString titleSpannable;
    protected SpannableString contentSpannable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public SpannableString getTitleSpannable() {
        return titleSpannable;
    }

    public void setTitleSpannable(SpannableString titleSpannable) {
        this.titleSpannable = titleSpannable;
    }

    public SpannableString getContentSpannable() {
        return contentSpannable;
    }

    public void setContentSpannable(SpannableString contentSpannable) {
        this.contentSpannable = contentSpannable;
    }
}
