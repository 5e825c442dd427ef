/*
 * Shows a new WaitDialog and returns it so the caller can later dismiss it; dismissing a null
 * dialog does nothing.
 */
package com.hikvision.security.support.common.task;

import android.content.Context;

import com.hikvision.security.support.dialog.WaitDialog;

public class LoadingDialogs {

    public static WaitDialog showLoadingDialog(Context context) {
        WaitDialog loadingDialog = new WaitDialog(context);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void dismissLoadingDialog(Context context, WaitDialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
