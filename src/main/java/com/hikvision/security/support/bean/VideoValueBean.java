/*
 * Maps a JSON response whose data array holds titled groups, each with a list of video categories,
 * onto nested Java objects through Gson. objectFromData parses the whole envelope, and each nested
 * class has its own objectFromData for parsing a fragment at that level. Each category carries the
 * same fields as VideoSort.DataBean plus a select flag, so the parsed tree can also hold selection
 * state through setSelect and isSelect.
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

import java.util.List;

public class VideoValueBean {

    private String code;
    private String message;
    private List<DataBean> data;

    /**
     * Returns null for null or empty input and throws JsonSyntaxException when the text is not
     * valid JSON; each call creates its own Gson.
     */
    public static VideoValueBean objectFromData(String str) {
        return new Gson().fromJson(str, VideoValueBean.class);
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
        private String title;
        /**
         * Null when the group has no videoCategoryList key, and empty when that key holds an empty
         * array.
         */
        private List<VideoCategoryListBean> videoCategoryList;

        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<VideoCategoryListBean> getVideoCategoryList() {
            return videoCategoryList;
        }

        public void setVideoCategoryList(List<VideoCategoryListBean> videoCategoryList) {
            this.videoCategoryList = videoCategoryList;
        }

        public static class VideoCategoryListBean {
            private String categoryAttribute;
            /**
             * Integer codes; a non-numeric value for either makes parsing throw, and a missing key
             * leaves 0.
             */
            private int categoryId;
            private int categoryType;
            private String createTime;
            private String createUser;
            /**
             * Typed as Object, so Gson stores a String, a Double for numbers, a LinkedTreeMap, an
             * ArrayList or null, depending on what arrives.
             */
            private Object specialHead;
            private Object specialRichtext;
            private String updateTime;
            private String updateUser;
            /**
             * Starts false after parsing unless the JSON has a boolean select key. setSelect
             * changes only this object, so parsing the response again resets every flag.
             */
            private boolean select;

            /**
             * Parses one category object; select is read from a key of the same name if one is
             * present.
             */
            public static VideoCategoryListBean objectFromData(String str) {
                return new Gson().fromJson(str, VideoCategoryListBean.class);
            }

            public String getCategoryAttribute() {
                return categoryAttribute;
            }

            public void setCategoryAttribute(String categoryAttribute) {
                this.categoryAttribute = categoryAttribute;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public int getCategoryType() {
                return categoryType;
            }

            public void setCategoryType(int categoryType) {
                this.categoryType = categoryType;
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

            public Object getSpecialHead() {
                return specialHead;
            }

            public void setSpecialHead(Object specialHead) {
                this.specialHead = specialHead;
            }

            public Object getSpecialRichtext() {
                return specialRichtext;
            }

            public void setSpecialRichtext(Object specialRichtext) {
                this.specialRichtext = specialRichtext;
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

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
