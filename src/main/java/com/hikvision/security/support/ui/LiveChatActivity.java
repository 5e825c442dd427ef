/*
 * Opens a live chat page in a plain WebView, with a back button that finishes the activity.
 * setupWebView configures scripting, storage, zoom, no-cache loading and file access. It then
 * sends every link the page navigates to into another screen: URLs ending in .pdf go to the PDF
 * reader and all others to the article viewer, so the chat page itself stays loaded. A progress
 * listener swaps the web view for a loading layout until progress reaches 100.
 */
package com.hikvision.security.support.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.Navigator;

public class LiveChatActivity extends Activity {

	/**
	 * Fixed address loaded once at the end of setupWebView; nothing reads it from the intent.
	 */
	private String url = "https://livechat.example/webchat/index_h5.html?appKey=YOUR_APP_KEY";
	private WebView webView;
	private LinearLayout loadingLayout;
	private ImageView backButton;
	private TextView titleView;

	private void setupBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void setupWebView() {

		webView = (WebView) findViewById(R.id.live_chat_webView);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.btn_left);
		WebSettings webSettings = webView.getSettings();
		// 设置js可用
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// On API 21 and later, pages loaded over HTTPS may also load HTTP resources.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置显示网页的默认编码
		webSettings.setDefaultTextEncodingName("utf-8");
		// 支持LocalStorage
		webSettings.setDomStorageEnabled(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// 隐藏缩放按钮
		webSettings.setDisplayZoomControls(false);
		// 设置缓存模式(重要)
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// With LOAD_NO_CACHE and the app cache turned off, each load is fetched from the network.
		webSettings.setAppCacheEnabled(false);
		// 设置网页自适应屏幕大小(重要)
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// TEXT_AUTOSIZING is available from KitKat onward, so older devices fall back to NORMAL.
		webSettings.setLayoutAlgorithm(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
				: WebSettings.LayoutAlgorithm.NORMAL);

		// 设置webView可以访问本地文件
		webSettings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(true);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The same url is passed as all three string arguments to the Navigator call;
				// returning true keeps the chat WebView from navigating away.
				if (url.endsWith(".pdf")) {
					// 加载pdf
					Navigator.startReadPdf(LiveChatActivity.this, url, url, url, false);
				} else {
					// 加载网页
					Navigator.startLookArticle(LiveChatActivity.this, url, url, url, false);
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Any progress below 100 hides the web view, so it stays hidden during later loads
				// too until they complete.
				if (100 == newProgress) {
					view.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_chat);
		// setupWebView must run first, because it looks up backButton, which setupBackButton
		// dereferences.
		setupWebView();
		setupBackButton();
	}
}
