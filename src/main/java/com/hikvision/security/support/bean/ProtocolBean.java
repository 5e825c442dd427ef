/*
 * Maps a JSON reply carrying one protocol record to Java objects with Gson: code, message and a
 * single DataBean holding the agreement texts, area, language, version and audit fields. Parsing
 * goes through the static objectFromData methods, and each field is matched to the JSON key of the
 * same name, so renaming a field stops it from loading.
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

public class ProtocolBean {

    public static ProtocolBean objectFromData(String str) {
        // New Gson per call; null input yields null and malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(str, ProtocolBean.class);
    }

    private String message;
    private String code;
    /**
     * A single object here, unlike the list in ProductsBean; null when the reply has no data key.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        private String area;
        /**
         * Stored as a plain int code; this class attaches no meaning to it.
         */
        private int language;
        private String endUserProtocol;
        private String protocolVersion;
        private String createUser;
        /**
         * Kept as long so values beyond int range still fit; a missing key leaves 0.
         */
        private long updateTime;
        private long createTime;
        private int protocolId;
        private String updateUser;
        private String privacyPolicy;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public String getEndUserProtocol() {
            return endUserProtocol;
        }

        public void setEndUserProtocol(String endUserProtocol) {
            this.endUserProtocol = endUserProtocol;
        }

        public String getProtocolVersion() {
            return protocolVersion;
        }

        public void setProtocolVersion(String protocolVersion) {
            this.protocolVersion = protocolVersion;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getProtocolId() {
            return protocolId;
        }

        public void setProtocolId(int protocolId) {
            this.protocolId = protocolId;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }

        public void setPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
        }
    }
}
