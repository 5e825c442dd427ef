/*
 * Shows an about screen with the app name, the installed version and three tappable rows. The
 * license and policy rows open in-app article pages whose addresses are read from preferences, and
 * the upgrade row asks the store app for this package's listing. onCreate builds the title bar,
 * finds the views, then attaches this activity as their one click listener, so initViews must run
 * before initConfig or the listeners would be set on null views.
 */
package com.hikvision.security.support.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.widget.TitleBar;

/**
 *
 *  关于界面模块
 *
 * */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionText;
    private TextView licenseView;
    private TextView policyView;
    private TextView upgradeView;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initTitleBar();
        initViews();
        initConfig();
    }

    private void initViews() {
        versionText = (TextView) findViewById(R.id.tv_version_code);
        licenseView = (TextView) findViewById(R.id.tv_license);
        policyView = (TextView) findViewById(R.id.tv_policy);
        upgradeView = (TextView) findViewById(R.id.tv_upgrade);
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // The label is the app name, a space, then the installed versionName; if the package
            // lookup fails, the text stays as the layout set it.
            versionText.setText(getString(org.apache.cordova.R.string.app_name) + " " + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBar(getWindow());
        titleBar.setTitleBackground(R.drawable.logo);
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void initConfig() {
        licenseView.setOnClickListener(this);
        policyView.setOnClickListener(this);
        upgradeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because one listener serves all three rows.
        switch (v.getId()){
            case R.id.tv_license:
                openWebPage(PrefsUtil.getString("userLicense"), getString(R.string.user_license));
                break;
            case R.id.tv_policy:
                openWebPage(PrefsUtil.getString("userPolicy"), getString(R.string.user_policy));
                break;
            case R.id.tv_upgrade:
                openAppStore(this, getPackageName());
                break;
            default:break;
        }
    }

    private void openWebPage(String url, String title) {
        // A null address does nothing; any non-null value, even an empty one, opens the article
        // page with the given title.
        if (url!=null) {
            Navigator.startLookArticle(this, title, url, "", false);
        }
    }

    public void openAppStore(Context context, String marketPackageName) {
        try {
            if(TextUtils.isEmpty(marketPackageName)){
                return;
            }
            // Builds a market: URI naming the package passed in, here this app's own package name.
            Uri uri = Uri.parse("market://details?id="+marketPackageName);
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Limits the intent to the store app with this package, so no chooser appears; if that
            // app is missing, startActivity throws and the empty catch makes the tap do nothing.
            goMarket.setPackage("com.android.vending");
            // NEW_TASK lets the start succeed even when the context passed in is not an activity.
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goMarket);
        } catch(Exception e){

        }
    }
}
