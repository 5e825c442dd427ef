/*
 * Describes a product for listing: model, name, image, price range, feature keys and flag fields,
 * with checks derived from them. flags is a bit field read through SUPPORT_MASK, so isAudio and
 * isWifi can never both be true. Prices are kept as strings, and "0" means there is no high price.
 * The two SpannableString fields carry display text and are transient, so Java serialization and
 * Gson's defaults skip them.
 */
package com.hikvision.security.support.bean;

import android.text.SpannableString;

import com.hikvision.util.TextUtils2;

import java.io.Serializable;
import java.util.ArrayList;

public class ProdBrief implements Proguard, Serializable {
    public static final int SUPPORT_AUDIO = 4;
    /**
     * The mask covers bits 4 and 8 together (4 | 8 = 12). Only those two bits decide the support
     * type, and any other bits in flags are ignored.
     */
    public static final int SUPPORT_MASK = 12;
    public static final int SUPPORT_NONE = 0;
    public static final int SUPPORT_WIFI = 8;

    protected String highPrice;//高套价
    protected String keys;//特征关键字
    protected String lowPrice;//低套价
    private int prdClassId;

    protected int prdType;//产品类型
    protected String prodImg;
    protected String prodMode;//产品型号
    protected String prodName;//产品名称
    protected String range;
    protected int showPrice;
    /**
     * Boxed, so a missing value stays null. Both support checks treat null as unsupported.
     */
    protected Integer flags;//标识  0:无，4：音频，8：WIFI
    protected Integer hotFlag;//热点标识
    protected Integer topFlag;//置顶标识

    protected boolean isNew;//是否最新产品
    protected String htmlUrl;
    protected boolean isHot;
    protected int urlType;
    /**
     * Transient because SpannableString is not Serializable. The text is lost when the object is
     * serialized and has to be set again afterwards.
     */
    protected transient SpannableString prodModeSpannable;
    protected transient SpannableString prodNameSpannable;

    @Deprecated
    public static ArrayList<ProdBrief> getTestEzvizProdList() {
        // Ten identical entries with prdType 2, so isHikProd is false for each. The "300.00"
        // prices make isHighPriceEmpty false.
        ArrayList<ProdBrief> prodBriefs = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ProdBrief prodBrief = new ProdBrief();
            prodBrief.setProdMode("ds11xx_31xx");
            prodBrief.setProdName("");
            prodBrief.setProdImg("");
            prodBrief.setLowPrice("300.00");
            prodBrief.setHighPrice("300.00");
            prodBrief.setTopFlag(1);
            prodBrief.setHotFlag(1);
            prodBrief.setKeys("清晰 性价比高");
            prodBrief.setFlags(0);
            prodBrief.setPrdType(2);
            prodBriefs.add(prodBrief);
        }
        return prodBriefs;
    }

    @Deprecated
    public static ArrayList<ProdBrief> getTestHikProdList() {
        // Ten entries whose model and name end in the loop index. prdType 1 makes isHikProd true,
        // and flags 0 means neither audio nor Wi-Fi applies.
        ArrayList<ProdBrief> hikProdBriefs = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ProdBrief prodBrief = new ProdBrief();
            prodBrief.setProdMode("DS-XXXX-X" + i);
            prodBrief.setProdName("超低照度ICR红外变焦半球型摄像机" + i);
            prodBrief.setProdImg("http://serviceapp.vendor.example:8081/upload/app/product/20150611115156_398.jpg ");
            prodBrief.setLowPrice("300.00");
            prodBrief.setHighPrice("300.00");
            prodBrief.setTopFlag(1);
            prodBrief.setHotFlag(1);
            prodBrief.setKeys("清晰 性价比高");
            prodBrief.setFlags(0);
            prodBrief.setPrdType(1);
            hikProdBriefs.add(prodBrief);
        }
        return hikProdBriefs;
    }

    public Integer getFlags() {
        return flags;
    }

    /**
     * Maps the string "0" to an empty string for display. Null and all other values pass through
     * unchanged, so a null highPrice still returns null.
     */
    public String getHighPrice() {
        if ("0".equals(highPrice)) {
            return "";
        } else {
            return highPrice;
        }
    }

    public Integer getHotFlag() {
        return hotFlag;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getKeys() {
        return keys;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public int getPrdClassId() {
        return prdClassId;
    }

    public int getPrdType() {
        return prdType;
    }

    public String getProdImg() {
        return prodImg;
    }

    public String getProdMode() {
        return prodMode;
    }

    public SpannableString getProdModeSpannable() {
        return prodModeSpannable;
    }

    public String getProdName() {
        return prodName;
    }

    public SpannableString getProdNameSpannable() {
        return prodNameSpannable;
    }

    public String getRange() {
        return range;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public Integer getTopFlag() {
        return topFlag;
    }

    public int getUrlType() {
        return urlType;
    }

    public boolean isAudio() {
        // Masks first, then compares. flags 5 gives 5 & 12 = 4, so it counts as audio; flags 12
        // gives 12, which matches neither audio nor Wi-Fi.
        return (flags != null) && ((flags & SUPPORT_MASK) == SUPPORT_AUDIO);
    }

    public boolean isHighPriceEmpty() {
        // Besides "0", it counts the price as missing whenever TextUtils2.isEmpty reports it
        // empty.
        return TextUtils2.isEmpty(highPrice) || "0".equals(highPrice);
    }

    public boolean isHikProd() {
        // Type 1 is the only value counted. setPrdType maps null to 1, so an absent type also
        // counts.
        return prdType == 1;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isWifi() {
        // Uses the same masking as isAudio: flags 9 gives 9 & 12 = 8, so it counts as Wi-Fi, while
        // flags 4 counts as audio instead.
        return (flags != null) && ((flags & SUPPORT_MASK) == SUPPORT_WIFI);
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public void setHotFlag(Integer hotFlag) {
        this.hotFlag = hotFlag;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPrdClassId(int prdClassId) {
        this.prdClassId = prdClassId;
    }

    public void setPrdType(Integer prdType) {
        // Null becomes 1, which isHikProd then reports as true.
        this.prdType = (prdType != null) ? prdType : 1;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public void setProdMode(String prodMode) {
        this.prodMode = prodMode;
    }

    public void setProdModeSpannable(SpannableString productModelSpan) {
        this.prodModeSpannable = productModelSpan;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdNameSpannable(SpannableString productNameSpan) {
        this.prodNameSpannable = productNameSpan;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public void setTopFlag(Integer topFlag) {
        this.topFlag = topFlag;
    }

    public void setUrlType(Integer urlType) {
        // A null argument stores 1, while a field that is never set stays at the int default 0.
        this.urlType = (urlType != null) ? urlType : 1;
    }

}
