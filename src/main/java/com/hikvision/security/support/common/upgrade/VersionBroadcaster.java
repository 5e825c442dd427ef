/*
 * Sends a Version as the "data" extra of an in-process broadcast whose action is ACTION,
 * UpgradeHelper's class name, so receivers filter on that action.
 */
package com.hikvision.security.support.common.upgrade;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class VersionBroadcaster {
    static final String ACTION = UpgradeHelper.class.getName();

    static void broadcast(Application application, Version version) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(application);
        Intent intent = new Intent(ACTION);
        intent.putExtra("data", version);
        manager.sendBroadcast(intent);
    }
}
