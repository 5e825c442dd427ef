/*
 * Shows a fixed remote page in a WebView, with a loading view that is visible while pages load.
 * onCreateView finds the views, configures the WebView and starts loading the page, so each newly
 * created view loads the page again. The webClient shows the loading view when any page starts. It
 * hides the view when the page finishes or fails with a network or certificate error. It also
 * keeps link navigation inside the WebView.
 */
package com.hikvision.security.support.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;

/**
 * 维修状态查询Fragment
 */
public class RepairStatusFragment extends Fragment {

    private static final String WEB_URL = "http://www.vendor.example/mobile/wxztcx.html";
    private Logger logger = Logger.getLogger(RepairStatusFragment.class);
    private WebView webView;
    private View loadingView = null;
    private RelativeLayout statusContainer;


    /**
     * Set on the WebView in initWebView; every callback here touches loadingView, which initViews
     * finds before the client is attached.
     */
    WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setLoadingVisibility(View.GONE);
            logger.error("onPageFinished()>>url:" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            setLoadingVisibility(View.VISIBLE);
            logger.error("onPageStarted()>>url:" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logger.error("shouldOverrideUrlLoading()>>url:" + url);

            // Returning false lets the WebView load each clicked URL itself instead of handing it
            // to another app.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the loading view on a load error too, so it does not stay on screen when a
            // page fails.
            setLoadingVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // 证书无效时交由系统默认处理
            setLoadingVisibility(View.GONE);
            super.onReceivedSslError(view, handler, error);
        }

    };

    private void loadStatusPage() {
        webView.loadUrl(WEB_URL);
    }

    private void setLoadingVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    private void initViews(View root) {
        statusContainer = (RelativeLayout) root.findViewById(R.id.repair_status_container);
        loadingView = root.findViewById(R.id.loading_for_view_ll);
        // Runs after loadingView is found, because the client callbacks use it as soon as loading
        // begins.
        initWebView(root);
    }

    private void initWebView(View root) {
        webView = (WebView) root.findViewById(R.id.wv_repair_status);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Wide viewport with overview mode scales the page to fit the screen width when it first
        // appears.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript and DOM storage are on, so page scripts can run and keep local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webClient);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View repairStatusView = inflater.inflate(R.layout.repair_status_view, container, false);

        initViews(repairStatusView);
        // Called after initViews, since loading needs the configured WebView and the client that
        // hides the loading view.
        loadStatusPage();

        return repairStatusView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
