/*
 * Listens for DownloadManager completion broadcasts, and for ids in DownloadStarter.downloadIds it
 * queries that download. When the download succeeded and its local file ends in ".apk", it opens
 * the package installer. register attaches the receiver to the application context, so it stays
 * registered after the caller goes away.
 */
package com.hikvision.security.support.common.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

class DownloadWatcher {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which the membership check drops unless -1 is in the set.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (!DownloadStarter.downloadIds.contains(downloadId)) return;

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = manager.query(query);
            try {
                // An empty cursor or any status other than successful skips the install; the
                // cursor is closed in finally either way.
                if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    if (fileName != null && fileName.endsWith(".apk")) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");

                        // NEW_TASK is required because a receiver's context is not an activity.
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);
                    }
                }
            } finally {
                c.close();
            }
        }
    };

    public void register(Context context) {
        DownloadSetup.init();

        Context app = context.getApplicationContext();
        app.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
