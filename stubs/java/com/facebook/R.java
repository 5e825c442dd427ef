// Stand-in for the Facebook SDK's resource class com.facebook.R: the one id the app reads is the app's
// own textView id.
package com.facebook;

public final class R {
    public static final class id {
        public static final int textView = com.hikvision.security.ensupport.R.id.textView;
    }
}
