/*
 * Builds a non-cancelable alert that asks the user to upgrade and shows the version description as
 * HTML. The positive button starts the download through DownloadStarter. Both buttons dismiss the
 * dialog. Because the dialog uses the Application context, show turns its window into a system
 * alert.
 */
package com.hikvision.security.support.common.upgrade;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.text.Html;
import android.view.WindowManager;

import com.hikvision.security.ensupport.R;

class UpgradeDialog {
    private final AlertDialog dialog;

    public UpgradeDialog(final Application application, final Version version, final DownloadStarter starter) {
        // A null description becomes empty, so Html.fromHtml always gets a string.
        String description = version.description != null ? version.description : "";

        dialog = new AlertDialog.Builder(application, R.style.Theme_System_Alert)
            .setTitle(application.getString(R.string.upgrade_prompt))
            .setMessage(Html.fromHtml(description))
            .setCancelable(false)
            .setNegativeButton(R.string.dialogNegativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            })
            .setPositiveButton(R.string.dialogPositiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    starter.start(application, version);
                    dialog.cancel();
                }
            })
            .create();
    }

    public void show() {
        // The window type is set before show. If show fails, the exception is rethrown as an
        // IllegalArgumentException naming the SYSTEM_ALERT_WINDOW permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        try {
            dialog.show();
        } catch (Exception e) {
            throw new IllegalArgumentException(
                "Required '<uses-permission android:name=\"android.permission.SYSTEM_ALERT_WINDOW\" />' !");
        }
    }
}
