/*
 * Describes one product image resource by id, index, name and path. ProdDetail reads resPath to
 * build image URLs and cached file paths. It is Serializable so that a ProdDetail, which inherits
 * Serializable from ProdBrief, can serialize its image list.
 */
package com.hikvision.security.support.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProdImg implements Proguard,Serializable{
    private int resId;
    private String resIndex;
    private String resName;
    private String resPath;

    public static ArrayList<ProdImg> newTestList() {
        ArrayList<ProdImg> list=new ArrayList<>();
        // Three images with resId and resIndex 0 to 2, all sharing one name and one relative path.
        for (int i=0;i<3;i++){
            ProdImg prodImg=new ProdImg();
            prodImg.setResId(i);
            prodImg.setResIndex(String.valueOf(i));
            prodImg.setResName("1.jpg");
            prodImg.setResPath("xxx/1.jpg");
            list.add(prodImg);
        }

        return list;
    }

    public int getResId() {
        return resId;
    }

    public String getResIndex() {
        return resIndex;
    }

    public String getResName() {
        return resName;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResIndex(String resIndex) {
        this.resIndex = resIndex;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }
}
