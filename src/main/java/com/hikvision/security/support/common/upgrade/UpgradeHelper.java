/*
 * Checks a configured address for a newer app version and tells the user with a dialog or a
 * broadcast. init must run first because it creates the singleton and registers a DownloadWatcher,
 * and getInstance returns null before that. check runs a UrlUpgradeFetcher on a new thread,
 * compares the parsed version code with the installed one, and posts the notice to the main thread
 * through handler.
 */
package com.hikvision.security.support.common.upgrade;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UpgradeHelper {
    private static UpgradeHelper instance;
    private final Application application;
    private final VersionParser parser;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;

    private UpgradeHelper(Application application, VersionParser parser) {
        this.application = application;
        this.parser = parser;
    }

    public static void init(Application application, VersionParser parser) {
        instance = new UpgradeHelper(application, parser);
        new DownloadWatcher().register(application);
    }

    public static UpgradeHelper getInstance() {
        return instance;
    }

    /**
     * url is read when check runs, so set it before calling check.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void check(final UpgradeNotifyMode mode) {
        UpgradeFetcher fetcher = new UrlUpgradeFetcher();
        fetcher.init(url, parser, new UpgradeCallback() {
            @Override
            public void onVersion(final Version version) {
                // A null version or one whose code is not higher is dropped silently, so an equal
                // code counts as not newer.
                if (version == null || version.code <= installedVersionCode()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mode == UpgradeNotifyMode.Dialog) {
                            new UpgradeDialog(application, version, new DownloadStarter()).show();
                        } else {
                            VersionBroadcaster.broadcast(application, version);
                        }
                    }
                });
            }
        });
        new Thread(fetcher).start();
    }

    private int installedVersionCode() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning the maximum value makes every remote version look older, so no prompt
            // appears when package info cannot be read.
            return Integer.MAX_VALUE;
        }
    }
}
