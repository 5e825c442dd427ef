/*
 * Maps a JSON product-list reply to Java objects with Gson: a top-level code and message plus a
 * list of DataBean product records. objectFromData parses a whole reply, and
 * DataBean.objectFromData parses a single product object. Gson fills fields by their declared
 * names, so each field name must match its JSON key; keys absent from the JSON leave the field at
 * its default (null, 0 or false).
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

import java.util.List;

public class ProductsBean {

    /**
     * Creates a new Gson per call; Gson returns null for null input and throws JsonSyntaxException
     * for malformed JSON.
     */
    public static ProductsBean objectFromData(String str) {
        return new Gson().fromJson(str, ProductsBean.class);
    }

    private String code;
    private String message;
    /**
     * Gson builds an ArrayList for this List field; it stays null when the reply has no data key.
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

    public static class DataBean {

        /**
         * Same parsing as the outer objectFromData, but for one product object rather than the
         * wrapper.
         */
        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        private int prdType;
        private int topFlag;
        private String prodName;
        /**
         * Prices are kept as strings exactly as sent; no numeric parsing happens here.
         */
        private String lowPrice;
        private int hotFlag;
        private String highPrice;
        /**
         * Gson fills Object-typed fields with its generic form of the JSON value (string, double,
         * map or list), so readers must check the runtime type before casting.
         */
        private Object keys;
        /**
         * The field name is the JSON key Gson matches; the accessors are isHot and setHot, so
         * renaming the field to follow the accessor would stop the value from loading.
         */
        private boolean isHot;
        private String prodMode;
        private String prodImg;
        private int prdClassId;
        private int showPrice;
        private Object comments;
        private Object shareDesc;
        private int urlType;
        private int flag;
        /**
         * Same naming rule as isHot: the JSON key Gson reads is isNew.
         */
        private boolean isNew;
        private Object htmlUrl;

        public int getPrdType() {
            return prdType;
        }

        public void setPrdType(int prdType) {
            this.prdType = prdType;
        }

        public int getTopFlag() {
            return topFlag;
        }

        public void setTopFlag(int topFlag) {
            this.topFlag = topFlag;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(String lowPrice) {
            this.lowPrice = lowPrice;
        }

        public int getHotFlag() {
            return hotFlag;
        }

        public void setHotFlag(int hotFlag) {
            this.hotFlag = hotFlag;
        }

        public String getHighPrice() {
            return highPrice;
        }

        public void setHighPrice(String highPrice) {
            this.highPrice = highPrice;
        }

        public Object getKeys() {
            return keys;
        }

        public void setKeys(Object keys) {
            this.keys = keys;
        }

        public String getProdMode() {
            return prodMode;
        }

        public void setProdMode(String prodMode) {
            this.prodMode = prodMode;
        }

        public String getProdImg() {
            return prodImg;
        }

        public void setProdImg(String prodImg) {
            this.prodImg = prodImg;
        }

        public int getPrdClassId() {
            return prdClassId;
        }

        public void setPrdClassId(int prdClassId) {
            this.prdClassId = prdClassId;
        }

        public int getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(int showPrice) {
            this.showPrice = showPrice;
        }

        public Object getComments() {
            return comments;
        }

        public void setComments(Object comments) {
            this.comments = comments;
        }

        public Object getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(Object shareDesc) {
            this.shareDesc = shareDesc;
        }

        public int getUrlType() {
            return urlType;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public Object getHtmlUrl() {
            return htmlUrl;
        }

        public void setHtmlUrl(Object htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public boolean isHot() {
            return isHot;
        }

        public void setHot(boolean hot) {
            isHot = hot;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }
    }
}
