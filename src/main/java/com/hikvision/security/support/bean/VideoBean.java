/*
 * Maps a JSON response with code, message and a data array of video records onto Java objects
 * through Gson. objectFromData parses the whole envelope and fills data with DataBean entries, and
 * DataBean.objectFromData parses one record on its own. Gson matches JSON keys to field names by
 * reflection, so renaming a field breaks the mapping for that key. Keys missing from the JSON
 * leave fields at null or 0, and unknown keys are ignored.
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

import java.util.List;

public class VideoBean {

    private String code;
    private String message;
    /**
     * Null when the response has no data key; an empty JSON array gives an empty list.
     */
    private List<DataBean> data;

    /**
     * A new Gson is created on each call. It returns null for null or empty input and throws
     * JsonSyntaxException on malformed JSON, so callers need to handle both.
     */
    public static VideoBean objectFromData(String str) {
        return new Gson().fromJson(str, VideoBean.class);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        private String area;
        /**
         * Timestamps are kept as the raw strings from the response; nothing here parses them.
         */
        private String createTime;
        private String createUser;
        /**
         * Numeric codes are parsed as ints. A non-numeric JSON value makes parsing throw, and a
         * missing key leaves 0, which looks the same as an explicit 0.
         */
        private int language;
        private int lensType;
        private int modelType;
        private int pixelType;
        private int placeType;
        private String productId;
        private int sceneType;
        private int timeType;
        private String updateTime;
        private String updateUser;
        /**
         * An integer id, while productId stays a string as received.
         */
        private int videoId;
        private String videoImg;
        private String videoLink;

        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public int getLensType() {
            return lensType;
        }

        public void setLensType(int lensType) {
            this.lensType = lensType;
        }

        public int getModelType() {
            return modelType;
        }

        public void setModelType(int modelType) {
            this.modelType = modelType;
        }

        public int getPixelType() {
            return pixelType;
        }

        public void setPixelType(int pixelType) {
            this.pixelType = pixelType;
        }

        public int getPlaceType() {
            return placeType;
        }

        public void setPlaceType(int placeType) {
            this.placeType = placeType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getSceneType() {
            return sceneType;
        }

        public void setSceneType(int sceneType) {
            this.sceneType = sceneType;
        }

        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }
    }
}
