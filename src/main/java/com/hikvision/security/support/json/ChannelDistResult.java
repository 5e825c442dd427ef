/*
 * Holds a response whose payload is a list of ChannelDist entries, grouped by province per the
 * class comment. The deprecated factory builds a code-0 instance from ChannelDist test data.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ChannelDist;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

/**
 * 渠道商分布返回数据，按省份分组
 */

public class ChannelDistResult extends Base implements Proguard {

    /** 有数据 */
    private ArrayList<ChannelDist> provinceList;

    @Deprecated
    public static ChannelDistResult newTestResult() {
        ChannelDistResult result = new ChannelDistResult();
        result.setCode(0);
        result.setProvinceList(ChannelDist.newTestData());
        return result;
    }

    public ArrayList<ChannelDist> getProvinceList() {
        return provinceList;
    }

    /**
     * True only when the list is non-null and has at least one element, so callers need one check
     * for both the missing and the empty case.
     */
    public boolean hasData() {
        return (provinceList != null && provinceList.size() > 0);
    }

    public void setProvinceList(ArrayList<ChannelDist> provinceList) {
        this.provinceList = provinceList;
    }

}
