/*
 * Copies Apache HttpClient cookies into the WebView CookieManager for one URL.
 */
package com.hikvision.security.support.common.task;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 将cookie同步到WebView
 */
public class CookieSync {
	
	/**
	 * <p>清除WebView中已有的cookie，并写入给定的cookie</p>
	 * @param c Context
	 * @param url String
	 */
	public static void syncCookies(Context c, String url, List<Cookie> cookies) {

		// An empty url returns before anything is cleared.
		if(TextUtils2.isEmpty(url)){
			return;
		}
		CookieSyncManager.createInstance(c);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();// 移除
		// Every stored cookie for all hosts is removed, not only those for url, so a null list
		// leaves the store empty.
		cookieManager.removeAllCookie();

		if (cookies != null) {
			for (Cookie cookie : cookies) {
				String oldCookie = cookieManager.getCookie(url);// 获取

				if (oldCookie != null) {
					Logger.defaultLogger.debug("Nat: webView.syncCookieOutter.oldCookie", oldCookie);
				}
				// Each cookie becomes one string such as name=v; domain=d; path=p, set against url
				// and synced at once.
				cookieManager.setCookie(url,
						String.format("%s=%s", cookie.getName(), cookie.getValue())
								+ String.format("; domain=%s", cookie.getDomain())
								+ String.format("; path=%s", cookie.getPath()));
				CookieSyncManager.getInstance().sync();// 同步

				String newCookie = cookieManager.getCookie(url);

				if (newCookie != null) {
					Logger.defaultLogger.debug("Nat: webView.syncCookie.newCookie", newCookie);
				}
			}
		}
	}
}
