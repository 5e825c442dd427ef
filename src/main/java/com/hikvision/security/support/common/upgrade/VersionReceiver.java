/*
 * Abstract BroadcastReceiver that adds nothing; subclasses supply onReceive.
 */
package com.hikvision.security.support.common.upgrade;

import android.content.BroadcastReceiver;

public abstract class VersionReceiver extends BroadcastReceiver {
}
