/*
 * Models a list response made of a code string, a message string and a list of DataBean entries.
 * data stays null until setData is called, so code reading getData must handle null as well as an
 * empty list.
 */
package com.hikvision.security.support.bean;

import java.util.List;

public class OneSwipeListBean {
    private String code;
    private String message;
    /**
     * The code is kept as a String, so comparing it with a number needs a parse or a string
     * comparison.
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
     * It is static, so an entry can be created without an OneSwipeListBean instance. All six
     * fields are strings, including date, so no date parsing or checking happens here.
     */
    public static class DataBean {
        private String title;
        private String className;
        private String date;
        private String imgPath;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
