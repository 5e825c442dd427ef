/*
 * Wraps one VersionInfo object alongside the fields inherited from Base. versionInfo stays null
 * until it is set.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.VersionInfo;

public class VersionInfoResult extends Base implements Proguard {

    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
