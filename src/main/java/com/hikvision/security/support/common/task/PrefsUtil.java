/*
 * Static wrappers over the application's default SharedPreferences, so callers pass only keys.
 * Reads fall back to a default when the key is absent: an empty string for getString and false for
 * getBoolean. Writes use apply, which stores asynchronously, while clear uses commit, which writes
 * before returning.
 */
package com.hikvision.security.support.common.task;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.hikvision.security.support.main.SecurityApplication;

public class PrefsUtil {
		
	/**
	 * 
	 * 获取String或者默认为空字符串
	 * @param key
	 * @return
	 */
	public static String getString(String key) {
		return getStringOrDefault(key, "");
	}


	/**
	 *
	 * 清除preference中的所有键值对。
	 */
	public static void clear() {
		SharedPreferences.Editor edit = getPreferences().edit();
		edit.clear();
		edit.commit();
	}

	// === Utilities ===

	public static void putString(String key, String value) {
		SharedPreferences.Editor edit = getPreferences().edit();
		edit.putString(key, value);
		edit.apply();
	}

	private static SharedPreferences getPreferences() {

		// Looked up on every call through SecurityApplication's instance rather than cached.
		return PreferenceManager.getDefaultSharedPreferences(SecurityApplication.getInstance());
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = getPreferences().edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

	public static String getStringOrDefault(String key, String defValue) {
		// A key stored with another type makes SharedPreferences throw ClassCastException.
		return getPreferences().getString(key, defValue);
	}
	
	/**
	 * 
	 * 获取Boolen值或者默认值false;
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(String key) {
		return getBooleanOrDefault(key, false);
	}
	
	/**
	 * 
	 * 获取Boolen值或者制定默认值;
	 * @param key
	 * @return
	 */
	public static boolean getBooleanOrDefault(String key, boolean defaultVal) {
		return getPreferences().getBoolean(key, defaultVal);
	}

}
