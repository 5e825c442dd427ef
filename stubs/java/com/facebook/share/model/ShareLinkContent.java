// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent and its builder (shrunk
// name a: b(title), a(description), a(contentUrl), b(imageUrl), a() builds).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private final String title;
    private final String description;
    private final Uri contentUrl;
    private final Uri imageUrl;

    private ShareLinkContent(a builder) {
        title = builder.title;
        description = builder.description;
        contentUrl = builder.contentUrl;
        imageUrl = builder.imageUrl;
    }

    public String getContentTitle() {
        return title;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class a {
        private String title;
        private String description;
        private Uri contentUrl;
        private Uri imageUrl;

        public a b(String title) {
            this.title = title;
            return this;
        }

        public a a(String description) {
            this.description = description;
            return this;
        }

        public a a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public a b(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent a() {
            return new ShareLinkContent(this);
        }
    }
}
