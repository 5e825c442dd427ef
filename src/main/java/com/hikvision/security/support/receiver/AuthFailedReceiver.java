/*
 * Answers the auth-failed broadcast by showing a short toast and opening LoginActivity; broadcasts
 * with any other action are only logged.
 */
package com.hikvision.security.support.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hikvision.log.Logger;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.ui.LoginActivity;

public class AuthFailedReceiver extends BroadcastReceiver {

    private static final Logger logger = Logger.getLogger(AuthFailedReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("[AuthFailedReceiver] onReceive - " + intent.getAction());
        // Calling equals on the literal means a null action simply fails the match instead of
        // throwing.
        if ("com.hikvision.security.support.intent.action.AUTH_FAILED".equals(intent.getAction())) {
            ToastUtils.showShort(context, R.string.auth_failed);
            Intent login = new Intent();
            // NEW_TASK is required to start an activity from a non-Activity context such as a
            // receiver's; CLEAR_TOP drops activities above an existing LoginActivity.
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            login.setClass(context, LoginActivity.class);
            context.startActivity(login);
        }
    }
}
