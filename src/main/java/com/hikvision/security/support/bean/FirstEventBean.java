/*
 * Maps a JSON response whose data is a single event object, not a list, into plain objects with
 * Gson through the objectFromData factories. The nested DataBean carries the event's text fields,
 * integer id and time strings. Its status is typed Object so it accepts whatever JSON value
 * arrives.
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

public class FirstEventBean {

    private String message;
    private String code;
    /**
     * A single object, so a JSON array under "data" makes Gson throw JsonSyntaxException.
     */
    private DataBean data;

    /**
     * Creates a new Gson per call; null or empty input yields null.
     */
    public static FirstEventBean objectFromData(String str) {

        return new Gson().fromJson(str, FirstEventBean.class);
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String address;
        private String city;
        private String endTime;
        private String eventsAddress;
        /**
         * A missing key leaves 0.
         */
        private int eventsId;
        private String eventsImg;
        private String eventsTheme;
        private String language;
        private String nation;
        private String startTime;
        /**
         * Declared Object, so Gson stores a JSON string as String, a number as Double, a boolean
         * as Boolean, an object as a map and an array as a list. For example, 1 arrives as 1.0, so
         * callers must check the runtime type before casting.
         */
        private Object status;
        private String topTime;

        /**
         * Parses a bare event object without the message and code wrapper.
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

        public String getStartTime() {
            return startTime;
        }

        public Object getStatus() {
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

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setTopTime(String topTime) {
            this.topTime = topTime;
        }
    }
}
