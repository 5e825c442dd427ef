/*
 * Plain holder for four client description strings (platform name, platform version, client
 * version and device); each getter and setter returns or stores the value as given, null included,
 * and the underscore names carry into the accessor names.
 */
package com.hikvision.bean;

public class LoginInfo {

    private String platform_name;
    private String platform_version;
    private String client_version;
    private String device;

    public String getClient_version() {
        return client_version;
    }

    public String getDevice() {
        return device;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getPlatform_version() {
        return platform_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public void setPlatform_version(String platform_version) {
        this.platform_version = platform_version;
    }
}
