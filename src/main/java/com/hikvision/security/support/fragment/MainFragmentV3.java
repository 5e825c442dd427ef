/*
 * Hosts a Cordova web view that loads the question-and-answer page and shows a loading overlay
 * while pages load. onCreateView inflates through a context wrapper that implements
 * CordovaInterface, offsets the content below the status bar, then calls initWebView. initWebView
 * sets the localized loading text, enables JavaScript, parses the Cordova config, loads the URL
 * and installs HikWebViewClient. That client toggles the overlay on page start, finish, errors and
 * SSL failures, makes page images clickable through an injected script, and keeps every link in
 * the same web view.
 */
package com.hikvision.security.support.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.ui.HikJavascript;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 加载问答页面的Cordova Fragment
 */
public class MainFragmentV3 extends BaseFragment {
	/**
	 * webview
	 */
	private SystemWebView webView;
	
	/**
	 * 视图
	 */
	private View rootView;
	/**
	 * loading布局
	 */
	private View loadingView;
	/**
	 * loadingText
	 */
	private TextView loadingText;

	/**
	 * 内容视图
	 */
	private ViewGroup contentView;

	/**
	 * 给内容视图添加状态栏高度的顶部间距
	 *
	 */
	private void applyStatusBarMargin() {
		// Pushes the content below the status bar; for example, a 72-pixel bar gives topMargin 72.
		// The view's layout params must be MarginLayoutParams, or the cast fails.
		int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
		lp.topMargin = statusBarHeight;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 查找内容视图，找到时设置顶部间距
	 */
	private void findContentView(View view) {
		contentView = (ViewGroup) view.findViewById(R.id.article_content);
		// Layouts without an article_content view skip the status-bar margin.
		if (contentView != null) {
			applyStatusBarMargin();
		}
	}

	/**
	 * Created in initWebView and public, so code outside the fragment can reach the Cordova web
	 * view.
	 */
	public CordovaWebView cordovaWebView;

	/**
	 * 设置加载时状态
	 */
	private void setLoadingVisibility(int loadingVisible) {
		// Showing the overlay needs a CordovaWebView attached to webView; without one the method
		// returns and changes nothing. Hiding always applies.
		if (loadingVisible == View.VISIBLE) {
			if(webView.getCordovaWebView() == null){
				return;
			}
			logger.debug("visible", "visible====" + loadingVisible);

		} else {
			logger.debug("visible", "visible====" + loadingVisible);
		}

		loadingView.setVisibility(loadingVisible);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

							 @Nullable Bundle savedInstanceState) {
		// Views inflated from my_cordova_frag receive this wrapper, which implements
		// CordovaInterface, as their context instead of the plain activity.
		final Context context = new MainFragmentV3.CordovaContextWrapper(getActivity());

		// cloneInContext keeps the original inflater's settings while switching its context to the
		// wrapper.
		final LayoutInflater cordovaInflater = inflater.cloneInContext(context);

		rootView = cordovaInflater.inflate(R.layout.my_cordova_frag, container, false);

		// Runs before initWebView, but only needs the inflated root view.
		findContentView(rootView);

		initWebView();

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,

								 Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	class CordovaContextWrapper extends ContextWrapper implements CordovaInterface {

		Activity activity;

		/**
		 * Each wrapper owns a cached thread pool, handed to plugins through getThreadPool.
		 */
		protected final ExecutorService threadPool = Executors.newCachedThreadPool();
		public CordovaContextWrapper(Activity context) {
			// The wrapper wraps the activity's base context, not the activity itself;
			// activity-specific calls go through getActivity().
			super(context.getBaseContext());
			this.activity = context;
		}

		public Activity getActivity() {

			return activity;
		}

		/**
		 * Left empty, so launch requests from plugins through this wrapper are dropped.
		 */
		public void startActivityForResult(CordovaPlugin command,

										   Intent intent, int requestCode) {

		}

		public void setActivityResultCallback(CordovaPlugin plugin) {

		}

		/**
		 * "onPageFinished" hides the loading view and "onPageStarted" shows it; every other id is
		 * ignored, and null is always returned.
		 */
		public Object onMessage(String id, Object data) {

			// 根据页面加载消息切换loading布局
			if ("onPageFinished".equals(id)) {
				loadingView.setVisibility(View.GONE);
				return null;
			}
			if ("onPageStarted".equals(id)) {
				loadingView.setVisibility(View.VISIBLE);
			}

			return null;
		}

		public ExecutorService getThreadPool() {

			return threadPool;
		}

		@Override
		public boolean hasPermission(String permission) {
			// Every permission check answers false, and both request methods do nothing.
			return false;
		}

		@Override
		public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

		}

		@Override
		public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

		}
	}

	/**
	 * 初始化展示页面
	 */
	private void initWebView() {
		// The layout must contain loading_for_view_ll and its loading_for_view_tv child, or the
		// next line fails.
		loadingView = rootView.findViewById(R.id.loading_for_view_ll);

		loadingText = (TextView) loadingView.findViewById(R.id.loading_for_view_tv);

		String lanCode = LocaleManager.getInstance(getActivity()).getLanguage();

		// Only the language codes es, pt, en and in get text here; any other code keeps the
		// layout's own loading text.
		if (lanCode.equals("es")){
			loadingText.setText("Cargando por favor espere");
		}else if (lanCode.equals("pt")){
			loadingText.setText("Carregando, por favor espere.");
		}else if (lanCode.equals("en")){
			loadingText.setText("Loading, please wait");
		}else if (lanCode.equals("in")){
			loadingText.setText("Memuat, silahkan tunggu");
		}

		webView = (SystemWebView) rootView.findViewById(R.id.webview);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持javascript window.open()

		webView.getSettings().setJavaScriptEnabled(true);//启用支持JavaScript
		webView.getSettings().setSupportZoom(true);

		// The transparent colour plus a zero-alpha background lets the container behind the web
		// view show through.
		webView.setBackgroundColor(Color.TRANSPARENT);

		webView.getBackground().setAlpha(0);

		// Exposes a HikJavascript object to page scripts under the name HikJavascript.JS_NAME.
		webView.addJavascriptInterface(new HikJavascript(getActivity()), HikJavascript.JS_NAME);



		ConfigXmlParser parser = new ConfigXmlParser();

		// Reads the app's Cordova config.xml for the plugin entries and preferences used in init
		// below.
		parser.parse(getActivity());

		cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));

		CordovaInterfaceImpl mCordova = new CordovaInterfaceImpl(getActivity());

		// init must come before loadUrl. It receives its own CordovaInterfaceImpl on the activity,
		// separate from the inflation wrapper.
		cordovaWebView.init(mCordova, parser.getPluginEntries(), parser.getPreferences());

		String url = URLs.getAnswerAndQuestionUrl();
		// Loads the question-and-answer address returned by URLs.getAnswerAndQuestionUrl().
		cordovaWebView.loadUrl(url);

		// Replaces the web view's current client with HikWebViewClient bound to the same engine,
		// so later page events go through the overrides below.
		webView.setWebViewClient(new HikWebViewClient((SystemWebViewEngine) cordovaWebView.getEngine()));

	}

	/**
	 * WebViewClient实现类
	 */
	public class HikWebViewClient extends SystemWebViewClient {
		/**
		 * HikWebViewClient
		 * @param parentEngine
		 */
		public HikWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}
		/**
		 * 页面加载结束时一些处理操作
		 * @param url
		 * @param view
		 */
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading overlay once the page has finished.
			setLoadingVisibility(View.GONE);

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.getCookie(url);
			// The script injected next needs JavaScript enabled. It collects every img src into a
			// string such as ['a.png','b.png']. Each image's onclick then calls jsApi.browseImages
			// with that image's index, found by idx (-1 if absent), and the list.
			view.getSettings().setJavaScriptEnabled(true);

			//添加webview上的图片的点击事件
			view.loadUrl("javascript:(function ic(){var is=document.getElementsByTagName(\"img\");var n=is.length,urls=\"\";for(var i=0;i<n;i++){if(i==0){ urls=\"['\"+is[i].src+\"',\"}else{urls=urls+(i>1?\",\":\"\")+\"'\"+is[i].src+\"'\"}};urls=urls+\"]\";for(var i=0;i<n;i++){is[i].onclick=function(){jsApi.browseImages(idx(this,is),urls)}}})(); function idx(elem,array){for (var i=0,length=array.length;i<length;i++ )if (array[i]===elem)return i;return -1;} ");

			logger.debug("onPageFinished()>>url:" + url);
		}

		/**
		 * 页面加载开始时一些处理操作
		 * @param favicon
		 * @param url
		 * @param view
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shows the overlay, but only when a CordovaWebView is attached.
			setLoadingVisibility(View.VISIBLE);
			logger.debug("onPageStarted()>>url:" + url);
		}

		/**
		 * 接收到错误
		 * @param failingUrl
		 * @param description
		 * @param errorCode
		 * @param view
		 */
		public void onReceivedError(WebView view, int errorCode,

									String description, String failingUrl) {

			// Handle the error
			if(errorCode == WebViewClient.ERROR_CONNECT){

				setLoadingVisibility(View.GONE);

			}

			// Every error, connection failures included, hides the overlay so a failed load does
			// not leave it showing.
			setLoadingVisibility(View.GONE);

		}

		@Override

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			logger.debug("shouldOverrideUrlLoading()>>url:" + url);
			// Each URL is loaded in this same web view, and returning true stops the WebView's
			// default handling.
			view.loadUrl(url);
			// 在当前webview中加载该url
			return true;

		}


		/**
		 * 重写onReceivedSslError，证书无效时不继续加载
		 * @param error
		 * @param handler
		 * @param view
		 */
		@SuppressWarnings("deprecation")
		@Override

		public void onReceivedSslError(WebView view, final SslErrorHandler handler,

									   SslError error) {

			// On a certificate error the overlay is hidden and a dialog is shown. Both buttons
			// call handler.cancel(), so the load is aborted whichever one is pressed.
			setLoadingVisibility(View.GONE);

			// The dialog is built on the fragment's activity, so the fragment must still be
			// attached when the error arrives.
			AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());

			dlg.setMessage(R.string.notification_error_ssl_cert_invalid);

			dlg.setPositiveButton("continue", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dlg, int which) {

					handler.cancel();

				}

			});

			dlg.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dlg, int which) {

					handler.cancel();

				};

			});

			final AlertDialog dialog = dlg.create();

			dialog.show();

		}

	}
}
