/*
 * Immutable release record of name, description, url and code. UpgradeHelper compares code with
 * the installed versionCode.
 */
package com.hikvision.security.support.common.upgrade;

import java.io.Serializable;

public class Version implements Serializable {
    final String name;
    final String description;
    final String url;
    final int code;

    public Version(String name, String description, String url, int code) {
        this.name = name;
        this.description = description;
        this.url = url;
        this.code = code;
    }
}
