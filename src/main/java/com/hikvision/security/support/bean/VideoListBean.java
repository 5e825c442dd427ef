/*
 * Models a list response: a code string, a message string and a list of DataBean entries, each
 * holding title, image path, url and className strings.
 */
package com.hikvision.security.support.bean;

import java.util.List;

public class VideoListBean {
    private String code;
    private String message;
    /**
     * Stays null until setData runs, so callers must check before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Has the same fields as OneSwipeListBean.DataBean except date and content. They are separate
     * types, so one cannot be used where the other is expected.
     */
    public static class DataBean {
        private String title;
        private String imgPath;
        private String url;
        private String className;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
