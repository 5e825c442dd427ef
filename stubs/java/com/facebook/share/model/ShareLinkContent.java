// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent and its Builder.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Not a subclass of ShareContent here, as the SDK's ShareLinkContent is.
 */
public final class ShareLinkContent {
    private final String title;
    private final String description;
    private final Uri contentUrl;
    private final Uri imageUrl;

    private ShareLinkContent(Builder builder) {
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

    public static class Builder {
        private String title;
        private String description;
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
