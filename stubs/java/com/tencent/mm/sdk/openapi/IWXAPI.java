// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
