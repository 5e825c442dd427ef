/*
 * Bridges a Cordova JavaScript call to an Android activity launch. execute stores the caller's
 * callback and passes the action and first argument to startActivityForResult, which builds an
 * implicit Intent with that argument in a Bundle and starts it through the Cordova interface so
 * the result returns to this plugin. Subclasses can change the request code and use noResult to
 * answer the stored callback.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;

public class ActivityPlugin extends CordovaPlugin {

    private static final Logger LOGGER = Logger.getLogger(ActivityPlugin.class);

    public static final String BUNDLE_KEY_DATA_JSON = "key_data_json";

    /**
     * Overwritten on every execute, so later replies always go to the most recent caller's
     * callback.
     */
    protected CallbackContext callbackContext;

    @Override
    public boolean execute(final String action, CordovaArgs args, CallbackContext callbackContext) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "");
        boolean result = true;
        try {
            this.callbackContext = callbackContext;
            if (TextUtils2.isNotEmpty(action)) {
                // The action string becomes the Intent action rather than a class name, and the
                // first argument travels as a string under BUNDLE_KEY_DATA_JSON. A missing
                // argument throws and reports JSON_EXCEPTION. A launch failure is reported to the
                // callback as an error, and execute still returns true.
                this.startActivityForResult(action, args.getString(0));
            } else {
                // Returning false tells Cordova the action is not handled.
                result = false;
            }
        } catch (Exception e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, "JSON Exception"));
            result = false;
        }

        return result;
    }

    protected Activity getActivity() {
        return cordova.getActivity();
    }

    /**
     * Passed to cordova.startActivityForResult and echoed back with the activity result;
     * subclasses override it to tell their requests apart.
     */
    protected int getRequestCode() {
        return 0;
    }

    /**
     * Before any execute the field is null, so nothing is sent; otherwise it reports success with
     * a fixed message rather than an error.
     */
    protected void noResult() {
        if (callbackContext != null) {
            callbackContext.success("未选择");
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        return super.onMessage(id, data);
    }

    public void startActivity(String className) {
        try {
            // Class.forName resolves the name; an unknown class is only logged and no callback is
            // answered.
            Intent intent = new Intent().setClass(this.getActivity(), Class.forName(className));
            LOGGER.debug("Starting activity", className);
            this.getActivity().startActivity(intent);
        } catch (ClassNotFoundException e) {
            LOGGER.error("Error starting activity", e);
        }
    }

    public void startActivityForResult(String action, String dataJson) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_KEY_DATA_JSON, dataJson);
            intent.putExtras(bundle);
            intent.setAction(action);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            cordova.startActivityForResult(this, intent, getRequestCode());
        } catch (Exception e) {
            LOGGER.error("启动className", e);
            callbackContext.error(e.getMessage());
        }
    }

}
