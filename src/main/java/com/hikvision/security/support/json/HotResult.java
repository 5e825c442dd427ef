/*
 * Wraps the hot keyword list as HotWord items, matching the sample where each hotList entry has a
 * hotWord field. hasData guards against both a missing and an empty list.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.HotWord;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * <h2>热点方案或产品关键字</h2>
 *
 */

public class HotResult extends Base implements Proguard {

    /** 有数据
     * {"code":"0","msg":"成功","hotList":[{"hotWord":"摄像机"},{"hotWord":"硬盘录像机"},{"hotWord":"显示"}]}
     * */
    private ArrayList<HotWord> hotList;

    public ArrayList<HotWord> getHotList() {
        return hotList;
    }

    public boolean hasData() {
        return (hotList != null && hotList.size() > 0);
    }

    public void setHotList(ArrayList<HotWord> hotList) {
        this.hotList = hotList;
    }

}
