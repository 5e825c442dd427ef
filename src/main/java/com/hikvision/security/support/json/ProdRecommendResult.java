package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.ProdRecommend;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * <h2>首页产品推荐数据</h2>
 * <p>过滤数据中无产品推荐类型</p>
 *
 */


public class ProdRecommendResult extends Base implements Proguard {

    private ArrayList<ProdRecommend> recommendList;

    /**
     * Starts empty, not null.
     */
    private ArrayList<ProdRecommend> prodRecommendList = new ArrayList<ProdRecommend>();

    /**
     * Refills prodRecommendList with only the recommendations whose product list is non-empty,
     * keeping their order, and returns that list. The result is null only if
     * setProdRecommendList was given null and there is no data.
     */
    public ArrayList<ProdRecommend> getList() {
        if (hasData()) {
            prodRecommendList.clear();
            for (ProdRecommend recommend  : recommendList) {
                ArrayList<ProdBrief> list = recommend.getPrdList();
                if(list != null && list.size() > 0) {
                    prodRecommendList.add(recommend);
                }
            }
        }
        return prodRecommendList;
    }

    public ArrayList<ProdRecommend> getProdRecommendList() {
        return prodRecommendList;
    }

    public ArrayList<ProdRecommend> getRecommendList() {
        return recommendList;
    }

    public boolean hasData() {
        return (recommendList != null && recommendList.size() > 0);
    }

    public void setProdRecommendList(ArrayList<ProdRecommend> prodRecommendList) {
        this.prodRecommendList = prodRecommendList;
    }

    public void setRecommendList(ArrayList<ProdRecommend> recommendList) {
        this.recommendList = recommendList;
    }

}
