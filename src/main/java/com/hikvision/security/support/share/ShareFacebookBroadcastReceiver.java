/*
 * Receives the Facebook SDK's app-call results and logs success or failure with the call id under
 * the HelloFacebook tag; the action and extras are not read.
 */
package com.hikvision.security.support.share;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookBroadcastReceiver;

public class ShareFacebookBroadcastReceiver extends FacebookBroadcastReceiver {
    @Override
    protected void onFailedAppCall(
            String appCallId,
            String action,
            Bundle extras) {
        Log.d(
                "HelloFacebook",
                String.format("Photo uploaded by call " + appCallId + " failed."));
    }

    @Override
    protected void onSuccessfulAppCall(
            String appCallId,
            String action,
            Bundle extras) {
        Log.d(
                "HelloFacebook",
                String.format("Photo uploaded by call " + appCallId + " succeeded."));
    }
}
