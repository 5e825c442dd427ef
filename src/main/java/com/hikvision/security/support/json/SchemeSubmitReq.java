/*
 * Request body for submitting a scheme: its id, name and list of SchemePoint entries. Unlike the
 * result classes it does not extend Base, and every field starts null until set.
 */
package com.hikvision.security.support.json;

import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.SchemePoint;

import java.util.ArrayList;

public class SchemeSubmitReq implements Proguard {

    private String id;
    private String name;
    private ArrayList<SchemePoint> pointList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SchemePoint> getPointList() {
        return pointList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointList(ArrayList<SchemePoint> pointList) {
        this.pointList = pointList;
    }

}
