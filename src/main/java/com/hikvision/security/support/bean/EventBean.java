/*
 * Maps a JSON response with a message, a code and a list of event entries into plain objects
 * through Gson. objectFromData parses a JSON string into either the whole response or one entry.
 * Times, addresses and status stay as raw strings from the JSON, and no field is validated or
 * converted beyond what Gson does.
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

import java.util.List;

public class EventBean {

    private String message;
    private String code;
    /**
     * Stays null when the JSON has no "data" key, since Gson leaves absent reference fields unset.
     */
    private List<DataBean> data;

    /**
     * Creates a fresh Gson per call and matches JSON keys to fields by exact field name. Null or
     * empty input returns null, and malformed JSON throws JsonSyntaxException.
     */
    public static EventBean objectFromData(String str) {

        return new Gson().fromJson(str, EventBean.class);
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One event entry. Start, end and top times are kept as the strings sent, with no date parsing
     * here.
     */
    public static class DataBean {

        private String address;
        private String city;
        private String endTime;
        private String eventsAddress;
        /**
         * Read from a JSON number; a missing key leaves 0.
         */
        private int eventsId;
        private String eventsImg;
        private String eventsTheme;
        private String language;
        private String nation;
        private String outUrl;
        /**
         * A missing key leaves false.
         */
        private boolean recommend;
        private String startTime;
        /**
         * Typed as String, so a JSON number under this key is stored as its text.
         */
        private String status;
        private String topTime;

        /**
         * Parses one event object on its own, without the message and code wrapper, using the same
         * Gson rules.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEventsAddress() {
            return eventsAddress;
        }

        public int getEventsId() {
            return eventsId;
        }

        public String getEventsImg() {
            return eventsImg;
        }

        public String getEventsTheme() {
            return eventsTheme;
        }

        public String getLanguage() {
            return language;
        }

        public String getNation() {
            return nation;
        }

        public String getOutUrl() {
            return outUrl;
        }

        public boolean isRecommend() {
            return recommend;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public String getTopTime() {
            return topTime;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setEventsAddress(String eventsAddress) {
            this.eventsAddress = eventsAddress;
        }

        public void setEventsId(int eventsId) {
            this.eventsId = eventsId;
        }

        public void setEventsImg(String eventsImg) {
            this.eventsImg = eventsImg;
        }

        public void setEventsTheme(String eventsTheme) {
            this.eventsTheme = eventsTheme;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setOutUrl(String outUrl) {
            this.outUrl = outUrl;
        }

        public void setRecommend(boolean recommend) {
            this.recommend = recommend;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTopTime(String topTime) {
            this.topTime = topTime;
        }
    }
}
