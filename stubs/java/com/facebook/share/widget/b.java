// Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget.b, shrunk name of ShareDialog):
// Facebook is absent here, so there is no dialog to show.
package com.facebook.share.widget;

import com.facebook.share.model.ShareLinkContent;

public class b {
    public void show(ShareLinkContent content) {
    }
}
