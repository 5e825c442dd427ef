// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent: the client for one QQ app id; QQ is absent
// here, so nothing is signed in.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }
}
