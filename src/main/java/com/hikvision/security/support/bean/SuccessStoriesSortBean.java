/*
 * Models a list response of industries: a code string, a message string and a list of DataBean
 * entries, each with a numeric id, a name and a select flag.
 */
package com.hikvision.security.support.bean;

import java.util.List;

public class SuccessStoriesSortBean {
    private String code;
    private String message;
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

    public static class DataBean {
        /**
         * Defaults to 0 when it is never set.
         */
        private int industryId;
        private String industryName;
        /**
         * Defaults to false and changes only through setSelect. Nothing here clears the flag on
         * other entries, so keeping a single choice is up to the caller.
         */
        private boolean select;

        public int getIndustryId() {
            return industryId;
        }

        public void setIndustryId(int industryId) {
            this.industryId = industryId;
        }

        public String getIndustryName() {
            return industryName;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
