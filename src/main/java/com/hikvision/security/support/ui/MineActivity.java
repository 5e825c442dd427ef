/*
 * Shows the user's profile page: the account name or a login prompt, the app version, and buttons
 * for favourites, email binding, language, about and logout. onCreate builds the title bar, finds
 * the views and then registers this activity as the single click listener. onClick dispatches by
 * view ID to other screens through Navigator or explicit intents. The login-dependent views are
 * refreshed in onResume, because login, logout and email binding happen in other screens and the
 * user returns here afterwards.
 */
package com.hikvision.security.support.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.util.MaskUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.dialog.CustomDialog;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.widget.CustomImageView;
import com.hikvision.security.support.widget.TitleBar;

public class MineActivity extends BaseActivity implements
        View.OnClickListener {

    private Button collectButton;
    private Button bindEmailButton;
    private TextView versionText;
    private TitleBar titleBar;
    private Button languageButton;
    private Button logoutButton;
    private Button aboutButton;
    private TextView userNameText;
    private CustomImageView headerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initTitleBar();
        initConfig();
        // bindListeners must follow initConfig, which assigns every view it registers.
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLoginState();
        // The bind-email button appears only for a signed-in user whose mail is empty. It stays
        // hidden when nobody is signed in.
        if (SecurityApplication.getInstance().hasUser() && TextUtils2.isEmpty(SecurityApplication.getInstance().getUserInfo().getMail())) {
            bindEmailButton.setVisibility(View.VISIBLE);
        } else {
            bindEmailButton.setVisibility(View.GONE);
        }

    }

    private void initConfig() {
        languageButton = (Button) findViewById(R.id.btn_setting_language);
        bindEmailButton = (Button) findViewById(R.id.bind_email);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        headerImage = (CustomImageView) findViewById(R.id.iv_my_header);
        collectButton = (Button) findViewById(R.id.btn_menu_collect);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        versionText = (TextView) findViewById(R.id.tv_version_code);
        aboutButton = (Button) findViewById(R.id.btn_about);
        try {
            // The label shows the localized "version" string followed by the installed package's
            // versionName. If the package lookup fails, the label keeps its layout text.
            PackageInfo info = MineActivity.this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionText.setText(getString(R.string.version) + " " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void initTitleBar() {
        titleBar = new TitleBar(getWindow());
        titleBar.setTitleBackground(R.drawable.logo);
        titleBar.setExtraBackground(R.drawable.search_icon);
        titleBar.setLeftBackground(R.drawable.back);

        // The back arrow closes only this screen.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The search action has a listener, but it is hidden with GONE below, so it takes no space
        // and cannot be tapped.
        titleBar.setExtraClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Navigator.startSearch(MineActivity.this);
            }
        });
        titleBar.setExtraVisibility(View.GONE);
        titleBar.setRightBackground(R.drawable.ic_contact_us);
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Navigator.startContactUs(MineActivity.this);
            }
        });
    }

    private void bindListeners() {
        collectButton.setOnClickListener(this);
        languageButton.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        bindEmailButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
    }

    /**
     * Logout uses INVISIBLE rather than GONE, so the layout keeps its space when nobody is signed
     * in.
     */
    private void refreshLoginState() {
        if (SecurityApplication.getInstance().hasUser()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.INVISIBLE);
        }
        if (SecurityApplication.getInstance().hasUser()) {
            String account = SecurityApplication.getInstance().getMobile();
            // The stored mobile number is passed through MaskUtils.mask with 4 instead of being
            // shown as is.
            userNameText.setText(MaskUtils.mask(account,4));
        } else {
            userNameText.setText(getString(R.string.click_to_login));
        }
    }

    /**
     * Confirming logs out, dismisses the dialog and closes this screen. Cancel only dismisses the
     * dialog.
     */
    private void showLogoutDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessageTextSize(20);
        builder.setMessage(getString(R.string.logout_prompt_content));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SecurityApplication.getInstance().logout();
                dialog.dismiss();
                MineActivity.this.finish();

            }
        });

        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bind_email:
                Navigator.startBindEmail(MineActivity.this);
                break;
            case R.id.btn_menu_collect:
                Navigator.startCollectPrd(MineActivity.this);
                break;
            case R.id.btn_setting_language:
                // Reopens SplashLanguageActivity with "isSkipSeleteLanguage" set to true.
                intent = new Intent();
                intent.putExtra("isSkipSeleteLanguage",true);
                intent.setClass(this,SplashLanguageActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_my_header:
                // The header starts login, with request code 1000, only when nobody is signed in.
                // Tapping it while signed in does nothing.
                if (!SecurityApplication.getInstance().hasUser()) {
                    Navigator.startLogin(MineActivity.this, 1000);
                }
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.btn_about:
                intent = new Intent(this,UpdateActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
