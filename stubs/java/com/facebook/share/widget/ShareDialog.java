// Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget.ShareDialog): it stands in for
// the Facebook app, which can show link content, by presenting the content's title and link to the user
// in a plain dialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;
    private final String app;

    public ShareDialog(Activity activity) {
        this(activity, "Facebook");
    }

    ShareDialog(Activity activity, String app) {
        this.activity = activity;
        this.app = app;
    }

    /**
     * True for link content whatever is installed, whereas the SDK's canShow also checks for the
     * Facebook app or a web fallback.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void show(ShareLinkContent content) {
        new AlertDialog.Builder(activity).setTitle(app)
                .setMessage(content.getContentTitle() + "\n" + content.getContentUrl())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
