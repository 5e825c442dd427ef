/*
 * Three modes named after broadcast, dialog and callback delivery.
 */
package com.hikvision.security.support.common.upgrade;

public enum UpgradeNotifyMode {
    Broadcast,
    Dialog,
    Callback
}
