// Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk): there is no Facebook service
// here, so there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Does nothing, while the SDK's version initializes it.
     */
    public static void sdkInitialize(Context context) {
    }
}
