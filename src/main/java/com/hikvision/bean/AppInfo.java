/*
 * Serializable holder for system update details: an integer version code, a version name, an intro
 * text, a url and a minimum version code; each field is read and written only through its plain
 * getter and setter, with no checks.
 */
package com.hikvision.bean;

import java.io.Serializable;

/**
 * 系统更新信息
 *
 */
public class AppInfo implements Serializable {

    private static final long serialVersionUID = -1448577266569616195L;

    //系统版本
    private int versioncode;
    //系统版本名称
    private String versionname;
    //简介
    private String intro;
    //url
    private String url;

    /**
     * Stored as a double while versioncode is an int; getMinVersionCode returns it unchanged.
     */
    private double minVersionCode;

    public String getIntro() {
        return intro;
    }

    public double getMinVersionCode() {
        return minVersionCode;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versioncode;
    }

    public String getVersionName() {
        return versionname;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMinVersionCode(double minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public void setUrl(String urlString) {
        url = urlString;
    }

    public void setVersionCode(int versioncode) {
        this.versioncode = versioncode;
    }

    public void setVersionName(String versionName) {
        versionname = versionName;
    }
}
