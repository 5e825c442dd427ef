/*
 * Opens an in-app web page described by a JSON string {url, title, isHeader}, parsed with fastjson
 * and passed to Navigator to show with or without a custom header. Parse failures are only logged,
 * so the caller is never told.
 */
package com.hikvision.security.support.cordova;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.support.common.Navigator;

import org.apache.cordova.ActivityPlugin;

/**
 * 打开带自定义头部信息的网页
 */
public class WebViewPlugin extends ActivityPlugin {
    /**
     * 日志
     */
    private Logger LOGGER = Logger.getLogger(WebViewPlugin.class);
    @Override
    public void startActivityForResult(String action, String jsonArg) {
        try {
            if(TextUtils2.isNotEmpty(jsonArg)) {
                JSONObject jsonObject = JSON.parseObject(jsonArg);
                String url = jsonObject.getString("url");
                String title =  jsonObject.getString("title");
                // fastjson's getBoolean returns a Boolean. If "isHeader" is absent, unboxing null
                // throws, and the catch logs it without opening the page.
                boolean isHeader = jsonObject.getBoolean("isHeader");
                Navigator.startHikCordovaWebWithHeader(getActivity(),isHeader,title,url);
            }
        }catch (Exception e) {
            LOGGER.error("webviewPlugin",e);
        }

    }
}
