/*
 * Receives the parsed Version from UpgradeFetcher.run, or null.
 */
package com.hikvision.security.support.common.upgrade;

public interface UpgradeCallback {
    void onVersion(Version version);
}
