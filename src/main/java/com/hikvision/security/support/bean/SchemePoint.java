/*
 * Names one point within a scheme and lists the SceneProduct entries placed there; SchemeDetail
 * holds a list of these, and newTestList supplies sample points.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class SchemePoint implements Proguard {

    private String pointId;
    private String pointName;
    private ArrayList<SceneProduct> prodList;

    /**
     * @deprecated for Test.
     */
    @Deprecated
    public static final ArrayList<SchemePoint> newTestList() {
        ArrayList<SchemePoint> testList = new ArrayList<>();
        // Ten points with ids "0" to "9"; each gets a fresh two-product list from
        // SceneProduct.newTestList, so changing one point's products leaves the others untouched.
        for (int i = 0; i < 10; i++) {
            SchemePoint testPoint = new SchemePoint();
            testPoint.setPointId(String.valueOf(i));
            testPoint.setPointName("收银台" + i);
            testPoint.setProdList(SceneProduct.newTestList());
            testList.add(testPoint);
        }
        return testList;
    }

    public String getPointId() {
        return this.pointId;
    }

    public String getPointName() {
        return this.pointName;
    }

    public ArrayList<SceneProduct> getProdList() {
        return this.prodList;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setProdList(ArrayList<SceneProduct> prodList) {
        this.prodList = prodList;
    }
}
