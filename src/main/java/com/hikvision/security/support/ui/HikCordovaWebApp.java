/*
 * Hosts a Cordova web view in an activity that opens a URL (by GET or POST) or inline HTML passed
 * in the launching intent, with an optional title bar. onCreate reads the intent extras, then
 * configures the SystemWebView and wraps it in a CordovaWebViewImpl with plugins from the parsed
 * config. It also installs HikWebViewClient, and the first onResume syncs cookies and starts the
 * load. The client toggles a loading overlay and, when a header is requested, injects the
 * image-click script that calls back into HikJavascript. Back navigation walks web history first;
 * otherwise it finishes with RESULT_CANCELED and forwards the result through a PendingIntent taken
 * from the launching intent.
 */
package com.hikvision.security.support.ui;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.common.task.CookieSync;
import com.hikvision.security.support.util.AppInitializer;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.widget.TitleBar;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class HikCordovaWebApp extends CordovaActivity {

	// --------------------------------static final----------------------------------

	private static final String CLASS_NAME = HikCordovaWebApp.class.getName();

	/**
	 * Extra key under which finishWithResult stores a non-empty result string in the result
	 * intent; the class-name prefix keeps it distinct from other extras.
	 */
	public static final String JS_RESULT = CLASS_NAME + ".js_result";

	// 处理结果传递的pendingIntent
	public static final String PENDING_INTENT_OK = CLASS_NAME + ".pending_intent_ok";
	/**
	 * Extra key for the PendingIntent that finishWithResult fires for every result code other than
	 * 2.
	 */
	public static final String PENDING_INTENT_CANCELLED = CLASS_NAME + ".pending_intent_cancelled";
	/**
	 * Extra key for the PendingIntent fired when the result code is 2.
	 */
	public static final String PENDING_INTENT_FORGOT_PATTERN = CLASS_NAME + ".pending_intent_forgot_pattern";

	// --------------------------------private----------------------------------
	//
	private Logger logger = Logger.getLogger(HikCordovaWebApp.class);
	private SystemWebView systemWebView;
	private LinearLayout loadingLayout;
	/**
	 * Read from the "isHeader" extra; HikWebViewClient checks it after each page finishes to
	 * decide whether to inject OPEN_IMAGE_JS.
	 */
	private boolean isHeader;

	/**
	 * Read from the same "isHeader" extra; readIntentExtras uses it to choose between showing the
	 * title bar and pushing the content below the status bar.
	 */
	private boolean isHeaderShown;
	/**
	 * Page address from the "url" extra; when it is empty, onResume falls back to the HTML in
	 * data.
	 */
	private String url;
	private String data;
	private CordovaInterfaceImpl cordovaInterface;
	/**
	 * When true, onResume posts postData to url instead of loading it with GET.
	 */
	private boolean methodPost;
	private String postData;
	/**
	 * Created in initWebView around systemWebView's engine; onResume loads GET URLs through it
	 * rather than through the raw WebView.
	 */
	public CordovaWebView cordovaWebView;

	// 仅在首次 onResume 时加载页面
	public boolean needsLoad = true;

	/**
	 * Reused by finishWithResult both for setResult and as the fill-in intent sent with the
	 * PendingIntent.
	 */
	Intent resultIntent = new Intent();

	// --------------------------------init----------------------------------

	private void initWebView() {
		// These views come from R.layout.webview, so setContentView must run before this method,
		// as onCreate ensures.
		systemWebView = (SystemWebView) findViewById(R.id.wv_page);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_for_view_ll);
		TextView loadingView = (TextView) findViewById(R.id.loading_for_view_tv);
		// Only es, pt and en replace the loading text; any other language keeps the text defined
		// in the layout.
		String language = LocaleManager.getInstance(this).getLanguage();
		if (language.equals("es")) {
			loadingView.setText("Cargando por favor espere");
		} else if (language.equals("pt")) {
			loadingView.setText("Carregando, por favor espere");
		} else if (language.equals("en")) {
			loadingView.setText("Loading, please wait");
		}
		systemWebView.getSettings().setSupportZoom(true);
		systemWebView.getSettings().setBuiltInZoomControls(true);
		systemWebView.getSettings().setDisplayZoomControls(true);

		systemWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
		// 开启 DOM storage API 功能
		systemWebView.getSettings().setAllowFileAccess(false);
		systemWebView.getSettings().setDatabaseEnabled(true);
		systemWebView.getSettings().setDomStorageEnabled(true);

		// 图片自适应
		systemWebView.getSettings().setLoadsImagesAutomatically(true);
		systemWebView.getSettings().setBlockNetworkImage(false);
		// 支持自由视图
		systemWebView.getSettings().setUseWideViewPort(true);
		systemWebView.getSettings().setLoadWithOverviewMode(true);
		// 设置为单列布局
		systemWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 支持javascript
		systemWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		systemWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		// 支持地理位置
		systemWebView.getSettings().setGeolocationEnabled(true);
		systemWebView.getSettings().setJavaScriptEnabled(true);
		// The parser supplies the plugin entries and preferences for cordovaWebView.init, and
		// onConfigWebView registers the JavaScript bridges before Cordova initializes the engine.
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(this);
		onConfigWebView();

		cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(systemWebView));
		cordovaInterface = new CordovaInterfaceImpl(this);
		cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
		// Set after cordovaWebView.init and built with the same engine, so this
		// SystemWebViewClient subclass is the client in place when onResume starts loading.
		systemWebView.setWebViewClient(new HikWebViewClient((SystemWebViewEngine) cordovaWebView.getEngine()));
	}

	/**
	 * 设置顶部栏
	 */
	private void setupHeader(String title) {
		// Makes the header visible and wires its back icon to the same history-or-cancel logic as
		// the hardware back key; a null or empty title is shown as blank.
		findViewById(R.id.main_header).setVisibility(View.VISIBLE);
		TitleBar titleBar = new TitleBar(getWindow());
		titleBar.setLeftBackground(R.drawable.back);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (systemWebView.getCordovaWebView().canGoBack()) {
					systemWebView.getCordovaWebView().backHistory();
				} else {
					finishWithResult(RESULT_CANCELED, null);
				}

			}
		});
		titleBar.setTitle(TextUtils2.isNotEmpty(title) ? title : "");
	}

	private void applyLanguage() {
		LocaleManager localeManager = LocaleManager.getInstance(this);
		// 设置系统语言
		LocaleManager.getInstance(this).setLanguage(localeManager.getLanguage(), localeManager.getLanguageId(), localeManager.getAreaId());
	}

	/**
	 * 读取启动参数
	 */
	public void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		// With no extras, every field keeps its default: url and data stay null, so onResume loads
		// nothing.
		if (extras != null) {
			isHeader = extras.getBoolean("isHeader");
			isHeaderShown = extras.getBoolean("isHeader");
			if (isHeaderShown) {
				setupHeader(extras.getString("title"));
			} else {
				// Without a header, the content's top margin is set to the status bar height so
				// the page starts below it.
				RelativeLayout mWebContentLayout = (RelativeLayout) findViewById(R.id.webview_content);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mWebContentLayout.getLayoutParams();
				layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
				mWebContentLayout.setLayoutParams(layoutParams);
			}
			url = extras.getString("url");
			data = extras.getString("data");
			this.methodPost = extras.getBoolean("methodPost");
			this.postData = extras.getString("postData");
		}

	}

	// --------------------------------override(CordovaActivity)----------------------------------
	/**
	 * 结束前移除窗口中的所有视图
	 */
	@Override
	public void finish() {
		// runOnUiThread removes the views at once when called on the UI thread; when called from
		// the JavaScript bridge thread (as back() is), the removal is queued and may run after
		// super.finish.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((ViewGroup) getWindow().getDecorView()).removeAllViews();
			}
		});
		super.finish();
	}

	/**
	 * Exposes two objects to page scripts: "android" with back(), and HikJavascript under JS_NAME.
	 * The null check makes a call made before systemWebView is assigned do nothing.
	 */
	protected void onConfigWebView() {
		if (systemWebView != null) {
			systemWebView.addJavascriptInterface(new BackJavascriptInterface(), "android");
			systemWebView.addJavascriptInterface(new HikJavascript(this), HikJavascript.JS_NAME);
		}
	}

	// --------------------------------override(Activity)----------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: the layout must exist before readIntentExtras looks up header views,
		// and the extras are read before the web view is built. The page itself is loaded later,
		// in onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		AppInitializer.init(this);
		readIntentExtras();
		initWebView();
		applyLanguage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception during teardown is shown as a long toast and logged instead of
		// propagating.
		try {
			if (null != systemWebView) {
				systemWebView.destroy();
				systemWebView.getCordovaWebView().handleDestroy();
				// Nulled so a later pass skips this block; appView, the CordovaActivity field, is
				// torn down separately below.
				systemWebView = null;
			}
			if (appView != null) {
				appView.handleDestroy();
			}
		} catch (Exception e) {
			ToastUtils.showLong(getApplicationContext(), e.toString());
			Log.i("webview", e.toString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns true: it steps back through web history, or finishes with
		// RESULT_CANCELED when there is none, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (systemWebView.getCordovaWebView().canGoBack()) {
				systemWebView.getCordovaWebView().backHistory();
				return true;
			} else {
				finishWithResult(RESULT_CANCELED, null);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsLoad) {
			Log.e("hikcordova", "errms===");
			// Cleared before loading, so returning to the activity later does not reload the page.
			needsLoad = false;
			// Cookies from the app's cookie store are copied for url before the request is made.
			CookieSync.syncCookies(systemWebView.getContext(), url, SecurityApplication.getInstance().getCookieStore().getCookies());
			if (TextUtils2.isNotEmpty(url)) {
				if (methodPost) {// post
					// POST goes straight to systemWebView with postData encoded in the platform
					// default charset, or a null body when it is empty; GET goes through
					// cordovaWebView.
					systemWebView.postUrl(url, TextUtils2.isNotEmpty(postData) ? postData.getBytes() : null);
				} else {// get
					Log.e("hikcordova", "errms===" + url);
					cordovaWebView.loadUrl(url);
				}
			} else {// local web res
				if (TextUtils2.isNotEmpty(data)) {
					systemWebView.loadDataWithBaseURL("html://", data, "text/html", "utf-8", null);
				}
			}
		}
	}

	// --------------------------------inner classes----------------------------------

	public class HikWebViewClient extends SystemWebViewClient {
		/**
		 * Page start shows the loading overlay; page finish, load errors and SSL errors hide it.
		 */
		public HikWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			setLoadingVisibility(View.GONE);
			CookieManager.getInstance().getCookie(url);
			// Only when a header was requested is OPEN_IMAGE_JS run, which makes each img open the
			// image pager through jsApi.
			if (isHeader) {
				view.getSettings().setJavaScriptEnabled(true);
				view.loadUrl(HikJavascript.OPEN_IMAGE_JS);
				logger.error("onPageFinished()>>url:" + url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			setLoadingVisibility(View.VISIBLE);
			logger.error("onPageStarted()>>url:" + url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (ERROR_CONNECT == errorCode) {
				setLoadingVisibility(View.GONE);
			}
			setLoadingVisibility(View.GONE);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// Both dialog buttons call handler.cancel(), so a request with a certificate error is
			// never continued.
			setLoadingVisibility(View.GONE);
			AlertDialog.Builder dlg = new AlertDialog.Builder(HikCordovaWebApp.this);
			dlg.setMessage(R.string.notification_error_ssl_cert_invalid);
			dlg.setPositiveButton("continue", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int which) {
					handler.cancel();
				}
			});
			dlg.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int which) {
					handler.cancel();
				}
			});
			dlg.create().show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded in this same view and reported as handled, so links stay
			// inside this activity.
			logger.error("shouldOverrideUrlLoading()>>url:" + url);
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Exposed to page scripts as "android"; back() finishes without setting a result or firing a
	 * PendingIntent, unlike the back key.
	 */
	private class BackJavascriptInterface {

		@JavascriptInterface
		public void back() {
			finish();
		}
	}

	/**
	 * Example: code 2 fires the PENDING_INTENT_FORGOT_PATTERN intent and RESULT_CANCELED (0) fires
	 * PENDING_INTENT_CANCELLED. If the extra is missing, only setResult reports back, and a null
	 * or empty resultStr leaves JS_RESULT unset.
	 */
	private void finishWithResult(int resultCode, String resultStr) {
		if (TextUtils2.isNotEmpty(resultStr)) {
			resultIntent.putExtra(JS_RESULT, resultStr);
		}
		setResult(resultCode, resultIntent);
		PendingIntent pendingIntent = null;
		if (resultCode == 2) {
			pendingIntent = (PendingIntent) getIntent().getParcelableExtra(PENDING_INTENT_FORGOT_PATTERN);
		} else {
			pendingIntent = (PendingIntent) getIntent().getParcelableExtra(PENDING_INTENT_CANCELLED);
		}
		if (pendingIntent != null) {
			try {
				// Any failure from send is swallowed so that finish still runs.
				pendingIntent.send(HikCordovaWebApp.this, resultCode, resultIntent);
			} catch (Throwable e) {
				// ignored
			}
		}
		finish();
	}

	/**
	 * Showing the overlay is skipped while the SystemWebView has no CordovaWebView attached;
	 * hiding is always applied.
	 */
	private void setLoadingVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			if (systemWebView.getCordovaWebView() == null) {
				return;
			}
			logger.error("visible", "visible====" + visibility);
		} else {
			logger.error("visible", "visible====" + visibility);
		}
		loadingLayout.setVisibility(visibility);
	}

}
