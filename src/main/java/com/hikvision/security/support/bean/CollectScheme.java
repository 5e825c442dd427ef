/*
 * Carries one collected scheme as a Parcelable: its id, name, image and page URLs, share text,
 * price string and a showPrice int. writeToParcel packs every field into one Bundle keyed by field
 * name, and the Parcel constructor reads that Bundle back with the same keys, so both sides must
 * keep identical key sets. isPriceEmpty interprets the raw price string.
 */
package com.hikvision.security.support.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.hikvision.bean.Bean;
import com.hikvision.util.TextUtils2;

public class CollectScheme implements Parcelable,Bean {

    private String schId;

    private String schName;
    private String imgUrl;
    private String htmlUrl;
    private String shareDesc;

    private String price;
    private int showPrice;


    public CollectScheme() {

    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel; a null Parcel leaves every
     * field at its default.
     */
    public CollectScheme(Parcel in) {
        if (in == null) {
            return;
        }
        // Reads the single Bundle that writeToParcel wrote; a missing string key comes back null
        // and a missing showPrice comes back 0.
        Bundle bundle = in.readBundle();
        schId = bundle.getString("schId");
        schName = bundle.getString("schName");
        imgUrl = bundle.getString("imgUrl");
        htmlUrl = bundle.getString("htmlUrl");
        shareDesc = bundle.getString("shareDesc");
        price = bundle.getString("price");
        showPrice = bundle.getInt("showPrice");
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel through the Parcel
     * constructor.
     */
    public static Creator<CollectScheme> CREATOR = new Creator<CollectScheme>() {
        @Override
        public CollectScheme createFromParcel(Parcel source) {
            return new CollectScheme(source);
        }

        @Override
        public CollectScheme[] newArray(int size) {
            return null;
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSchId() {
        return schId;
    }

    public String getSchName() {
        return schName;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public int getShowPrice() {
        return showPrice;
    }

    /**
     * True when TextUtils2 reports price empty or price is exactly "0". For example, "0" gives
     * true while "0.00" or "00" gives false, because the test compares strings, not numbers.
     */
    public boolean isPriceEmpty(){
        return TextUtils2.isEmpty(price) || "0".equals(price);
    }


    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public void setSchName(String schName) {
        this.schName = schName;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wrapping all fields in one Bundle makes the format keyed by name rather than by write
        // order, so the reader's key order does not matter.
        Bundle bundle = new Bundle();
        bundle.putString("schId", schId);
        bundle.putString("schName", schName);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("htmlUrl", htmlUrl);
        bundle.putString("shareDesc", shareDesc);
        bundle.putString("price", price);
        bundle.putInt("showPrice", showPrice);
        dest.writeBundle(bundle);
    }
}
