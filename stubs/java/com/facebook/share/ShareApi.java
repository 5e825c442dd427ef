// Stand-in for the Facebook SDK's direct share API (com.facebook.share.ShareApi):
// Facebook is absent here, so every share fails through the callback.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        if (callback != null) {
            // Always fails, even with valid content, whereas the SDK posts through the Graph API.
            callback.onError(new IllegalStateException("Facebook is not available"));
        }
    }
}
