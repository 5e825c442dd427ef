/*
 * Wraps the collected-scheme list as RecommandScene items. It has the same shape as
 * CollectSchemeResult but a different element type.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.RecommandScene;

import java.util.ArrayList;

/**
 * <h2>我的收藏方案返回数据</h2>
 *
 */


public class CollectScheme2Result extends Base implements Proguard {

    /** 所需的原始数据
     * {"code":0,"msg":"\u6210\u529f","currPage":1,"totalPage":1,"pageSize":10,"totalData":2,
     * "collectList":[{
     * "sceneId":"fc80808052cd406f0152cd43ebf80002",
     * "sceneName":"双目测试"
     * },{
     * "sceneId":"fc80808052cd438a0152cd4441e60002",
     * "sceneName":"双目测试"
     * }]}**/
    private ArrayList<RecommandScene> collectList;

    public ArrayList<RecommandScene> getCollectList() {
        return collectList;
    }

    /**
     * Null and empty lists both count as no data; a list like the sample's two entries gives true.
     */
    public boolean hasData() {
        return (collectList != null && collectList.size() > 0);
    }

    public void setCollectList(ArrayList<RecommandScene> collectList) {
        this.collectList = collectList;
    }

}
