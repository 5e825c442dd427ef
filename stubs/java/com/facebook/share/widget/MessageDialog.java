// Stand-in for the Facebook SDK's Messenger dialog (com.facebook.share.widget.MessageDialog): it stands
// in for the Messenger app and shows link content as the share dialog does.
package com.facebook.share.widget;

import android.app.Activity;

/**
 * Extends ShareDialog here, whereas in the SDK both dialogs derive from a common dialog base
 * instead.
 */
public class MessageDialog extends ShareDialog {
    public MessageDialog(Activity activity) {
        super(activity, "Messenger");
    }
}
