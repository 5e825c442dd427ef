/*
 * Wraps one SchemeDetail and exposes its point list through null-tolerant helpers. hasPointList
 * walks schemeDetail and its list, and getPointList relies on it to return either the real list or
 * a new empty one, never null.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.SchemeDetail;
import com.hikvision.security.support.bean.SchemePoint;

import java.util.ArrayList;

/***
 * <h2>采购列表返回结果</h2>
 *
 */
public class ProcurmentResult extends Base implements Proguard {

    private SchemeDetail schemeDetail;

    public static ProcurmentResult newTestResult() {
        ProcurmentResult result = new ProcurmentResult();
        result.setCode(0);
        result.setSchemeDetail(SchemeDetail.newTestData());
        return result;
    }

    /**
     * Returns the detail's own list rather than a copy, so changes made through it affect
     * schemeDetail. The empty fallback is a fresh list on each call.
     */
    public ArrayList<SchemePoint> getPointList() {
        if(hasPointList()) {
            return schemeDetail.getPointList();
        } else {
            return new ArrayList<SchemePoint>(0);
        }
    }

    public SchemeDetail getSchemeDetail() {
        return schemeDetail;
    }

    public boolean hasPointList() {
        // A missing detail and a missing list both leave pointSize at 0, so the result is false in
        // either case.
        int pointSize = 0;
        if(schemeDetail != null) {
            ArrayList<SchemePoint> pointList = schemeDetail.getPointList();
            pointSize = (pointList != null ? pointList.size() : 0);
        }
        return (pointSize > 0);
    }

    public void setSchemeDetail(SchemeDetail schemeDetail) {
        this.schemeDetail = schemeDetail;
    }

}
