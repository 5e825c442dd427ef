/*
 * Connects page scripts to native image browsing. OPEN_IMAGE_JS, injected after a page loads,
 * attaches a click handler to every img that calls browseImages on the object registered as
 * JS_NAME, passing the clicked index and a list of all image sources. browseImages parses that
 * list and opens the image pager. MyWebViewClient is a standalone client that injects the same
 * script on every page finish.
 */
package com.hikvision.security.support.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.common.Navigator;

import java.util.ArrayList;

public class HikJavascript implements Proguard {

	public static final String JS_NAME = "jsApi";

	/**
	 * The script builds a single-quoted array literal: two images a and b give "['a','b']". idx
	 * returns the clicked element's position in the img collection, or -1.
	 */
	public static final String OPEN_IMAGE_JS = "javascript:(function ic(){var is=document.getElementsByTagName(\"img\");var n=is.length,urls=\"\";for(var i=0;i<n;i++){if(i==0){ urls=\"['\"+is[i].src+\"',\"}else{urls=urls+(i>1?\",\":\"\")+\"'\"+is[i].src+\"'\"}};urls=urls+\"]\";for(var i=0;i<n;i++){is[i].onclick=function(){jsApi.browseImages(idx(this,is),urls)}}})(); function idx(elem,array){for (var i=0,length=array.length;i<length;i++ )if (array[i]===elem)return i;return -1;} ";

	private static final Logger LOGGER = Logger.getLogger(HikJavascript.class);

	private Context context;

	public HikJavascript(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void browseImages(int pos, String jsonUrls) {

		LOGGER.debug("pos:" + pos + ",javascript传进来的jsonUrls", jsonUrls);

		ArrayList<String> urls = (ArrayList<String>) JsonUtils.parseArray(jsonUrls, String.class);

		// An index of -1 from idx, or a null or empty parsed list, opens nothing.
		if (TextUtils2.isNotEmpty(urls) && pos >= 0) {
			Navigator.startImagePager(context, pos, urls);
		}
	}

	public static class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on before the javascript: URL is loaded, because the injected
			// script needs it to run.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			view.loadUrl(OPEN_IMAGE_JS);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
