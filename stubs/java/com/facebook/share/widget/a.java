// Stand-in for the Facebook SDK's Messenger dialog (com.facebook.share.widget.a, shrunk name of
// MessageDialog): it stands in for the Messenger app and shows link content as the share dialog does.
package com.facebook.share.widget;

import android.app.Activity;

public class a extends b {
    public a(Activity activity) {
        super(activity, "Messenger");
    }
}
