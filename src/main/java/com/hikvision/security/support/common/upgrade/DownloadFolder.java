/*
 * Returns the download directory under the app's files directory, creating it if needed. It then
 * marks it readable and traversable by every user, not just the owner.
 */
package com.hikvision.security.support.common.upgrade;

import android.content.Context;

import java.io.File;

class DownloadFolder {
    static File of(Context context) {
        File dir = new File(context.getFilesDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
        return dir;
    }
}
