/*
 * Turns a JSON reply into a code, a message and a list of category entries using Gson.
 * objectFromData, on either level, parses a whole string into a new object. Gson fills fields by
 * matching JSON keys to field names, not through the setters, so renaming a field changes which
 * key it reads. Keys absent from the JSON leave int fields at 0 and String or list fields null.
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

import java.util.List;

public class PressClassBean {
    private String code;
    private String message;
    /**
     * Stays null when the JSON has no data key, so callers must check it before iterating.
     */
    private List<DataBean> data;

    /**
     * Creates a new Gson on every call. A null or empty string yields null, and malformed JSON
     * makes Gson throw JsonSyntaxException rather than return a partial object.
     */
    public static PressClassBean objectFromData(String str) {
        return new Gson().fromJson(str, PressClassBean.class);
    }

    public String getCode() {
        return this.code;
    }

    public List<DataBean> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Being static, it needs no enclosing PressClassBean instance, so Gson can build each element
     * of the data array directly.
     */
    public static class DataBean {
        private int classId;
        private int classIndex;
        private int classLevel;
        private String className;
        private int classOrder;
        private int classParentId;
        private int classType;
        private String imgPath;
        private int isIndustry;

        /**
         * Parses a single category object on its own, with the same null and exception behaviour
         * as the outer objectFromData.
         */
        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        public int getClassId() {
            return this.classId;
        }

        public int getClassIndex() {
            return this.classIndex;
        }

        public int getClassLevel() {
            return this.classLevel;
        }

        public String getClassName() {
            return this.className;
        }

        public int getClassOrder() {
            return this.classOrder;
        }

        public int getClassParentId() {
            return this.classParentId;
        }

        public int getClassType() {
            return this.classType;
        }

        public String getImgPath() {
            return this.imgPath;
        }

        public int getIsIndustry() {
            return this.isIndustry;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setClassIndex(int classIndex) {
            this.classIndex = classIndex;
        }

        public void setClassLevel(int classLevel) {
            this.classLevel = classLevel;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setClassOrder(int classOrder) {
            this.classOrder = classOrder;
        }

        public void setClassParentId(int classParentId) {
            this.classParentId = classParentId;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public void setIsIndustry(int isIndustry) {
            this.isIndustry = isIndustry;
        }
    }
}
