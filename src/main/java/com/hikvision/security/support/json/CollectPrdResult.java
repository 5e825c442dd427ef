/*
 * Wraps the list of ProdBrief items returned for the user's collected products. hasData is true
 * only for a non-null, non-empty list.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * 我的收藏产品返回结果
 */

public class CollectPrdResult extends Base implements Proguard {

    private ArrayList<ProdBrief> collectList;

    public ArrayList<ProdBrief> getCollectList() {
        return collectList;
    }

    public boolean hasData() {
        return (collectList != null && collectList.size() > 0);
    }

    public void setCollectList(ArrayList<ProdBrief> collectList) {
        this.collectList = collectList;
    }

}
