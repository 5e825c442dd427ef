/*
 * Describes a recommended scene (id, name, description, image, collected flag, share text, cart
 * id, user id, html link and solution list) and lets Android pass it between components as a
 * Parcelable. writeToParcel packs only six of the fields into a Bundle and the Parcel constructor
 * reads the same keys back, so cartId, htmlUrl, userId and solutList arrive as null on the
 * receiving side. getImageFile turns the image URL into a local file path by hashing it.
 */
package com.hikvision.security.support.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.hikvision.bean.Bean;
import com.hikvision.util.FileNameHasher;
import com.hikvision.util.FileUtils;
import com.hikvision.util.TextUtils2;

import java.util.ArrayList;

public class RecommandScene implements Parcelable, Bean {

    /**
     * Android looks up this static field to rebuild instances from a Parcel; createFromParcel
     * defers to the Parcel constructor.
     */
    public static Creator<RecommandScene> CREATOR = new Creator<RecommandScene>() {
        public RecommandScene createFromParcel(Parcel source) {
            return new RecommandScene(source);
        }

        public RecommandScene[] newArray(int size) {
            return new RecommandScene[size];
        }
    };

    private String cartId;
    private boolean isCollected;
    private String sceneId;
    private String sceneName;
    private String sceneDesc;
    private String imgUrl;
    private String htmlUrl;
    private String userId;
    private String shareDesc;
    private ArrayList<SceneSolution> solutList;

    public RecommandScene() {
    }

    public RecommandScene(Parcel source) {
        // A null parcel leaves every field at its default instead of throwing.
        if (source == null) {
            return;
        }
        // Keys read here must match those written in writeToParcel; a missing key gives null, or
        // false for isCollected.
        Bundle bundle = source.readBundle();
        this.sceneId = bundle.getString("sceneId");
        this.sceneName = bundle.getString("sceneName");
        this.sceneDesc = bundle.getString("sceneDesc");
        this.imgUrl = bundle.getString("imgUrl");
        this.isCollected = bundle.getBoolean("isCollected");
        this.shareDesc = bundle.getString("shareDesc");
    }

    public RecommandScene(String id, String name) {
        this.sceneId = id;
        this.sceneName = name;
    }

    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getCartId() {
        return this.cartId;
    }

    public String getHtmlUrl() {
        return this.htmlUrl;
    }

    public String getImageFile() {
        // With no image URL there is no file to name, so an empty string is returned.
        if (!TextUtils2.isNotEmpty(this.imgUrl)) {
            return "";
        }
        // The hash of the URL becomes the file name inside FileUtils.getImagesDir(); an empty hash
        // also yields an empty string.
        String hashKey = FileNameHasher.hash(this.imgUrl);
        if (TextUtils2.isNotEmpty(hashKey)) {
            return FileUtils.getChildPath(FileUtils.getImagesDir(), hashKey);
        }
        return "";
    }

    public ArrayList<String> getImageUrls() {
        // Always a one-element list, even when imgUrl is null.
        ArrayList<String> tmpImgUrls = new ArrayList<String>(1);
        tmpImgUrls.add(this.imgUrl);
        return tmpImgUrls;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getSceneDesc() {
        return this.sceneDesc;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public String getShareDesc() {
        return this.shareDesc;
    }

    public ArrayList<SceneSolution> getSolutList() {
        return this.solutList;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isCollected() {
        return this.isCollected;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setCollected(boolean collected) {
        this.isCollected = collected;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSceneDesc(String sceneDesc) {
        this.sceneDesc = sceneDesc;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setSolutList(ArrayList<SceneSolution> solutList) {
        this.solutList = solutList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Wrapping the fields in a Bundle lets the reader look them up by key, so order does not
        // matter; any field added here must also be read in the Parcel constructor.
        Bundle bundle = new Bundle();
        bundle.putString("sceneId", this.sceneId);
        bundle.putString("sceneName", this.sceneName);
        bundle.putString("sceneDesc", this.sceneDesc);
        bundle.putString("imgUrl", this.imgUrl);
        bundle.putBoolean("isCollected", this.isCollected);
        bundle.putString("shareDesc", this.shareDesc);
        dest.writeBundle(bundle);
    }
}
