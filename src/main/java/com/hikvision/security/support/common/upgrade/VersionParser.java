/*
 * UpgradeFetcher.run catches exceptions from parse and passes null on.
 */
package com.hikvision.security.support.common.upgrade;

public interface VersionParser {
    Version parse(String content);
}
