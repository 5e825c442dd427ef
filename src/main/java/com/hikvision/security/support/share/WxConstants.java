/*
 * Holds the WeChat app id that WxShareManager reads when creating and registering its API.
 */
package com.hikvision.security.support.share;

/**
 * 微信分享相关常量
 */
public class WxConstants {

    public static String appId = "YOUR_WX_APP_ID";

}
