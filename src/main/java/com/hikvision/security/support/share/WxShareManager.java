/*
 * Creates a WeChat API handle for WxConstants.appId and registers the app with it during
 * construction; the context and share parameters are kept in fields.
 */
package com.hikvision.security.support.share;

import android.content.Context;

import com.hikvision.log.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WxShareManager {

    private static Logger logger = Logger.getLogger(WxShareManager.class);
    private IWXAPI api;
    private Context context;
    private WxShareParams shareInfo;


    public WxShareManager(Context context, WxShareParams shareInfo) {
        this.context = context;
        this.shareInfo = shareInfo;
        register();
    }

    /**
     * 注册微信分享
     */
    public void register() {
        // Calling register again replaces api with a fresh handle and registers once more.
        api = WXAPIFactory.createWXAPI(context, WxConstants.appId);
        api.registerApp(WxConstants.appId);
    }


}
