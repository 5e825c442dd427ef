/*
 * Maps a JSON response holding a message, a code and a list of banner entries into plain objects
 * with Gson. Each entry has an image URL, a title and a target URL, and objectFromData on either
 * class parses a JSON string into that level.
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

import java.util.List;

public class BannerBean{

    private String message;
    private String code;
    /**
     * Gson fills this from a JSON key named "date", matched by field name since no naming
     * annotation is present.
     */
    private List<DateBean> date;

    /**
     * Creates a new Gson per call. Null or empty input yields null, and text that is not valid
     * JSON of this shape throws JsonSyntaxException.
     */
    public static BannerBean objectFromData(String str) {

        return new Gson().fromJson(str, BannerBean.class);
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public List<DateBean> getDate() {
        return date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(List<DateBean> date) {
        this.date = date;
    }

    public static class DateBean {

        private String imgUrl;
        private String title;
        private String url;

        public static DateBean objectFromData(String str) {

            return new Gson().fromJson(str, DateBean.class);
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
