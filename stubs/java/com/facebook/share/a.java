// Stand-in for the Facebook SDK's direct share API (com.facebook.share.a, shrunk name of ShareApi):
// Facebook is absent here, so every share fails through the callback.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public final class a {
    private a() {
    }

    public static void a(ShareLinkContent content, FacebookCallback<com.facebook.share.b.a> callback) {
        if (callback != null) {
            callback.onError(new IllegalStateException("Facebook is not available"));
        }
    }
}
