/*
 * Carries the home-page image list as ImageInfoBean items under the field name result. hasData is
 * true only when the list exists and is non-empty.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ImageInfoBean;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 *
 *首页图片返回数据
 */


public class MainScrollImgResult extends Base implements Proguard {

    private ArrayList<ImageInfoBean> result;

    public ArrayList<ImageInfoBean> getResult() {
        return result;
    }

    public boolean hasData() {
        return (result != null && result.size() > 0);
    }

    public void setResult(ArrayList<ImageInfoBean> result) {
        this.result = result;
    }

}
