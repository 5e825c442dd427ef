/*
 * Launches another app from a web page. The Cordova action string becomes the Intent action, and
 * the first argument, a JSON object, supplies a data URI, a MIME type and string extras. execute
 * stores the callback in a field before delegating, because startActivity reports success or the
 * exception message through that stored context. A failure while reading the arguments replies
 * with a JSON_EXCEPTION status; a failure while building or starting the Intent is logged and
 * reported through callbackContext.error.
 */
package com.hikvision.security.support.cordova;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;

import org.apache.cordova.ActivityPlugin;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用来启动第三方app,用户将需要使用的功能请求封装到第三方app中来实现
 */
public class ThirdAppPlugin extends CordovaPlugin {

    /** 日志 */
    private static final Logger LOGGER = Logger.getLogger(ActivityPlugin.class);


    /**
     * 启动第三方APP所传参数的JSON格式：
     * {
     * "uri": "", // uri地址
     * "mimetype": "", // mimetype类型
     * "extras": [{key:"xxx", value:"xxx"}, .....] // 附加数据
     * }
     */
    public static final String BUNDLE_KEY_DATA_JSON = "key_data_json";

    /**
     * Overwritten on every execute call. startActivity reports through it, so it must have been
     * set before startActivity runs.
     */
    protected CallbackContext callbackContext;

    @Override
    public boolean execute(String action,
                           CordovaArgs args, CallbackContext callbackContext) {
        PluginResult result = new PluginResult(PluginResult.Status.OK, "");
        try {
            this.callbackContext = callbackContext;
            if (TextUtils2.isNotEmpty(action)) {
                // args.getJSONObject(0) throws when the first argument is missing or is not an
                // object. That exception is caught below and answered with JSON_EXCEPTION.
                this.startActivity(action, args.getJSONObject(0));

            }
            else {
                // When TextUtils2.isNotEmpty rejects the action, returning false tells Cordova the
                // action was not handled.
                return false;
            }
        } catch (Exception e) {
            callbackContext
                    .sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION,
                            "JSON Exception"));
            return false;
        }

        return true;
    }

    /**
     * 获得当前Activity对象
     *
     * @return Activity
     */
    protected Activity getActivity() {
        return this.cordova.getActivity();
    }

    /**
     * 启动第三方APP
     *
     * @param action        要启动的Intent action
     * @param jsonData      参数列表
     */
    public void startActivity(String action, JSONObject jsonData) {
        try {
            final Intent intent = new Intent();
            // 添加action
            intent.setAction(action);
            // org.json getString and getJSONArray throw when a key is absent. So "uri", "mimetype"
            // and "extras" must all be present, even if empty; otherwise the catch below sends the
            // error callback.
            if (jsonData != null) {
                final String uri = jsonData.getString("uri");
                if (TextUtils2.isNotEmpty(uri))
                    intent.setData(Uri.parse(uri));
                final String mimetype = jsonData.getString("mimetype");
                if (TextUtils2.isNotEmpty(mimetype)) {
                	intent.setDataAndType(intent.getData(), mimetype);
                }
                final JSONArray extras = jsonData.getJSONArray("extras");
                if (extras != null) {
                    final int extrasCount = extras.length();
                    for (int i = 0; i < extrasCount; i++) {
                        final JSONObject extra = extras.getJSONObject(i);
                        if (extra != null) {
                            // Each element must be {"key":..., "value":...}; both are read as
                            // strings, so a numeric value 5 is stored as the extra "5". If a key
                            // repeats, the later entry overwrites the earlier one.
                            intent.putExtra(extra.getString("key"),
                                    extra.getString("value"));
                        }
                    }
                }
            }
            this.getActivity().startActivity(intent);
            // Success is sent only if startActivity returned without throwing. When no app handles
            // the Intent, the exception goes to the error callback with its message.
            callbackContext.success("");
        } catch (Exception e) {
            LOGGER.error("启动className", e);
            callbackContext.error(e.getMessage());
        }
    }
}
