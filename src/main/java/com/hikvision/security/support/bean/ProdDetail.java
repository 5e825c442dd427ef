/*
 * Extends a product brief with a description, an image list, a collected mark, share text and its
 * own htmlUrl. All the image helpers read the images list. getImageUrl gives the first image's
 * resPath, getImageFile maps that path through FileNameHasher to a file under
 * FileUtils.getImagesDir(), and getImageUrls collects every path. Each helper returns an empty
 * string or list when there are no images.
 */
package com.hikvision.security.support.bean;

import com.hikvision.util.FileNameHasher;
import com.hikvision.util.FileUtils;
import com.hikvision.util.TextUtils2;

import java.util.ArrayList;

public class ProdDetail extends ProdBrief {
    /**
     * Holds the same value, 0, as the inherited constant.
     */
    public static final int SUPPORT_NONE = ProdBrief.SUPPORT_NONE;

    /**
     * Hides ProdBrief's htmlUrl. The overriding getter and setter below use this field, so the
     * inherited one is left untouched for ProdDetail objects.
     */
    private String htmlUrl;
    private String prodDesc;// 产品型号描述
    private ArrayList<ProdImg> images;
    private boolean isCollected;
    private String shareDesc;   // 分享描述信息

    @Deprecated
    public static ArrayList<ProdDetail> getTestProdList() {
        ArrayList<ProdDetail> prodList = new ArrayList<>();
        // Twenty entries, each given its own three-image list from ProdImg.newTestList. prdType is
        // not set, so it stays 0.
        for (int i = 0; i < 20; i++) {
            ProdDetail prodBrief = new ProdDetail();
            prodBrief.setProdMode("DS-XXXX-XX");
            prodBrief.setProdName("");
            prodBrief.setImages(ProdImg.newTestList());
            prodBrief.setLowPrice("300.00");
            prodBrief.setHighPrice("300.00");
            prodBrief.setTopFlag(1);
            prodBrief.setHotFlag(1);
            prodBrief.setKeys("清晰 性价比高");
            prodBrief.setFlags(0);
            prodList.add(prodBrief);
        }
        return prodList;
    }

    @Override
    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getImageFile() {
        // A null list counts as size 0, so both a null and an empty list fall to the empty-string
        // branch.
        if ((images != null ? images.size() : 0) > 0) {
            String hashed = FileNameHasher.hash(images.get(0).getResPath());
            // An empty hash yields an empty string instead of a bare images directory path.
            if (TextUtils2.isNotEmpty(hashed)) {
                return FileUtils.getChildPath(FileUtils.getImagesDir(), hashed);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getImageUrl() {
        if ((images != null ? images.size() : 0) > 0) {
            return images.get(0).getResPath();
        } else {
            return "";
        }
    }

    /**
     * resPath of every image; empty when images is null.
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> imgUrls = new ArrayList<>();
        if (images == null) {
            return imgUrls;
        }
        for (ProdImg prodImg : images) {
            imgUrls.add(prodImg.getResPath());
        }
        return imgUrls;
    }

    public ArrayList<ProdImg> getImages() {
        return images;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean mark) {
        isCollected = mark;
    }

    @Override
    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setImages(ArrayList<ProdImg> images) {
        this.images = images;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

}
