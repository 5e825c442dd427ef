/*
 * Empties the shared DownloadStarter.downloadIds collection.
 */
package com.hikvision.security.support.common.upgrade;

class DownloadSetup {
    static void init() {
        DownloadStarter.downloadIds.clear();
    }
}
