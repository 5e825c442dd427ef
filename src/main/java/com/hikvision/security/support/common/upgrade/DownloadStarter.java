/*
 * Starts DownloadService for a version, passing its url as the "url" extra through the application
 * context.
 */
package com.hikvision.security.support.common.upgrade;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

class DownloadStarter {
    /**
     * DownloadWatcher ignores completion broadcasts whose id is missing here.
     */
    static final Set<Long> downloadIds = new HashSet<>();

    public void start(Context context, Version version) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url",version.url);
        context.startService(intent);
    }
}
