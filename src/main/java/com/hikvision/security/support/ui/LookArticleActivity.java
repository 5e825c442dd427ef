/*
 * Shows a web page in a WebView under a header bar, driven by the url, title, className and
 * canshare extras of the launching intent. onCreate must run initWebView first, since
 * readIntentExtras writes to titleText and shareButton and starts the load, and initConfig
 * attaches the button listeners. Back, from either the header button or the hardware key, steps
 * through the WebView history first and closes the activity only when none is left. While a load
 * is in progress a loading layout replaces the page, and onDestroy detaches and destroys the
 * WebView.
 */
package com.hikvision.security.support.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.util.ToastUtils;

public class LookArticleActivity extends BaseActivity {

    private WebView webView;
    private String url;
    /**
     * Shown as the header text, while title is used only in the text copied to the clipboard.
     */
    private String className;
    private String title;
    private boolean canShare;

    private LinearLayout loadingLayout;
    private ImageView backButton;
    private Button shareButton;
    private TextView titleText;
    private RelativeLayout headerLayout;


    private void initConfig() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUrlToClipboard();
            }
        });
    }

    private void copyUrlToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the title in parentheses followed by the URL. Example: title "Guide"
        // and url "page" give "(Guide)page"; a null title gives "(null)page".
        ClipData clipData = ClipData.newPlainText("text", "(" + title + ")" + url);
        clipboard.setPrimaryClip(clipData);
        ToastUtils.show(LookArticleActivity.this, getResources().getString(R.string.copy_success), Toast.LENGTH_LONG);
    }

    private void readIntentExtras() {
        // The intent must carry extras. A missing url leaves the WebView blank, a missing
        // className shows an empty header, and a missing canshare defaults to false, which hides
        // the share button.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        className = extras.getString("className");
        title = extras.getString("title");
        canShare = extras.getBoolean("canshare");

        titleText.setText(className == null ? "" : className);
        shareButton.setVisibility(canShare ? View.VISIBLE : View.GONE);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void initWebView() {
        headerLayout = (RelativeLayout) findViewById(R.id.look_article_header);
        backButton = (ImageView) findViewById(R.id.btn_left);
        shareButton = (Button) findViewById(R.id.btn_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        webView = (WebView) findViewById(R.id.look_article_webView);

        // Needs headerLayout already found. It sets the header's top margin to the status bar
        // height; for example, a 24-pixel bar gives topMargin 24, which pushes the header below
        // the bar.
        adjustHeaderMargin();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // No caching, so each opening fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

        // Together with the wide viewport, this lays the page out at its full width scaled to fit
        // the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // TEXT_AUTOSIZING exists only from KitKat on; older versions fall back to NORMAL.
        webSettings.setLayoutAlgorithm(android.os.Build.VERSION.SDK_INT >= android.os.Build
                .VERSION_CODES.KITKAT ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings
                .LayoutAlgorithm.NORMAL);
        webSettings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handling it as well.
                view.loadUrl(url);
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The page stays hidden until progress reaches 100, and any new navigation hides
                // it again.
                if (100 == newProgress) {
                    view.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void adjustHeaderMargin() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        lp.topMargin = statusBarHeight;
        headerLayout.setLayoutParams(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_article);
        initWebView();
        readIntentExtras();
        initConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before being destroyed, and the field is then
        // set to null.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                webView.clearHistory();
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when there is WebView history to go back to; otherwise
        // default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
