/*
 * Stub plugin that accepts every action without doing anything. It allows every request and
 * returns null from the bridge-access check, which gives no verdict either way.
 */
package com.hikvision.security.support.cordova;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class MyCordovaPlugin extends CordovaPlugin {
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {

        return null;
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        return true;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        return true;
    }
}
