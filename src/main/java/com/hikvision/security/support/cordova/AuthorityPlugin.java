/*
 * Answers login-related calls from the Cordova web layer. It reports whether the application
 * currently holds a user, accepts a user-info request without replying, and opens the login
 * screen. Any other action returns false, so Cordova treats it as not handled.
 */
package com.hikvision.security.support.cordova;

import android.app.Activity;

import com.hikvision.log.Logger;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.main.SecurityApplication;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录逻辑处理的聚合插件
 * 
 */
public class AuthorityPlugin extends CordovaPlugin {
	/** log */
	private Logger LOGGER = Logger.getLogger(AuthorityPlugin.class);

	@Override
	public boolean execute(String action, String args,
			CallbackContext callbackContext) throws JSONException {

		// Replies at once with an OK result whose JSON is {"isLogin": true} or {"isLogin": false},
		// taken from the application singleton's hasUser().
		if (action.equals("isLogin")) {
			JSONObject json = new JSONObject();
			json.put("isLogin", SecurityApplication.getInstance().hasUser());
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.OK, json));
		}
		else if (action.equals("getUserInfo")) {
			// getUserInfo 不做处理，直接返回 true
		}
		else if (action.equals("android.intent.authority.login")) {
			// Starts the login screen from the hosting activity; the web page gets no result back
			// for this action.
			Navigator.startLoginWithLog(getActivity());
		}
		else {
			return false;
		}
		// Reached by all three known actions. Only isLogin sends a plugin result; the other two
		// return true without sending anything.
		return true;
	}

	protected Activity getActivity() {
		return this.cordova.getActivity();
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}
}
