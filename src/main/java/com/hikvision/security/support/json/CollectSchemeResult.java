/*
 * Holds the collected-scheme list as CollectScheme items, mirroring CollectScheme2Result, which
 * uses RecommandScene. hasData is false for a null or empty list.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.CollectScheme;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * <h2>我的收藏方案返回数据</h2>
 *
 */


public class CollectSchemeResult extends Base implements Proguard {

    private ArrayList<CollectScheme> collectList;

    public ArrayList<CollectScheme> getCollectList() {
        return collectList;
    }

    public boolean hasData() {
        return (collectList != null && collectList.size() > 0);
    }

    public void setCollectList(ArrayList<CollectScheme> collectList) {
        this.collectList = collectList;
    }

}
