// Stand-in for the Facebook SDK's Messenger dialog (com.facebook.share.widget.a, shrunk name of
// MessageDialog): Messenger is absent here, so there is no dialog to show.
package com.facebook.share.widget;

import com.facebook.share.model.ShareLinkContent;

public class a {
    public void show(ShareLinkContent content) {
    }
}
