/*
 * Hosts the app's four bottom-tab screens in one container, keeping each fragment alive once
 * created, and on every resume asks the server for a web update time to decide whether to badge
 * the technical tab. onCreate reads its launch extras, prepares the badge and the first-launch
 * logout, wires the footer and selects the home tab, then starts the upgrade check. The footer
 * listener calls switchFragment, which creates fragments lazily through createFragment and records
 * the visible one in currentTag. WebUpdateTask fetches and parses the update time off the main
 * thread, then hands the result to updateBadge, which compares it with the time stored in
 * preferences.
 */
package com.hikvision.security.support.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.LanguageBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.common.upgrade.UpgradeHelper;
import com.hikvision.security.support.common.upgrade.UpgradeNotifyMode;
import com.hikvision.security.support.fragment.BaseFragment;
import com.hikvision.security.support.fragment.HomeFragment;
import com.hikvision.security.support.fragment.MainFragmentV3;
import com.hikvision.security.support.fragment.MarketFragment;
import com.hikvision.security.support.fragment.ProdCenterFragment;
import com.hikvision.security.support.json.UpdateWebResult;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.BadgeView;
import com.hikvision.security.support.widget.NestRadioGroup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class MainActivity extends BaseActivity implements CordovaInterface {
    private final static Logger logger = Logger.getLogger(MainActivity.class);

    /**
     * Set when tab "1" is created, or when ProdCenterFragment sends message 200 through handler.
     */
    private boolean webReady;
    private boolean resumed = false;

    private NestRadioGroup footerGroup;
    private BadgeView badgeView;
    /**
     * Passed to every WebUpdateTask through its constructor, so all update checks share this one
     * manager.
     */
    private BaseAsyncTask.TaskManager taskHost = new BaseAsyncTask.TaskManager();
    /**
     * Tag of the fragment now shown. It is null until the first tab switch, so the first call to
     * switchFragment never returns early.
     */
    private String currentTag;
    private String area;
    private LanguageBean languageItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.area = getIntent().getStringExtra("area");
        this.languageItem = (LanguageBean)getIntent().getSerializableExtra("item");
        // Order matters here: initBadge must assign badgeView before initFooter selects a tab,
        // because the footer listener reads the badge's visibility.
        initBadge();
        initFooter();
        checkUpgrade();
    }

    /**
     * Shows the badge only when the server's time string differs from the one last stored, and
     * stores the new value at once, so each change is flagged a single time. For example, with "A"
     * saved and "B" returned, "B" is stored and the badge shown; the next check returns "B" again
     * and hides it. An empty result leaves both the badge and the stored value untouched.
     */
    private void updateBadge(UpdateWebResult updateWeb) {
        String savedTime = PrefsUtil.getString("keyWebUpdateTime");
        if (!TextUtils.isEmpty(updateWeb.getResult())) {
            if (!updateWeb.getResult().equals(savedTime)) {
                PrefsUtil.putString("keyWebUpdateTime", updateWeb.getResult());
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void switchFragment(String tab) {
        // Reselecting the tab already shown does nothing, so no duplicate transaction is
        // committed.
        if (tab.equals(currentTag)) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are looked up by their tab string as tag, so each tab is created once and
        // reused, with its state, on later switches.
        Fragment fragment = fm.findFragmentByTag(tab);
        if (fragment == null) {
            fragment = createFragment(tab);
            ft.add(R.id.id_main_content, fragment, tab);
        }
        // The old fragment is hidden rather than replaced, which keeps it alive for a quick return
        // to that tab.
        Fragment oldFragment = fm.findFragmentByTag(currentTag);
        if (oldFragment != null) {
            ft.hide(oldFragment);
        }
        ft.show(fragment);
        ft.commit();
        // Recorded after the commit so that the next switch hides this fragment.
        currentTag = tab;
    }

    /**
     * The default constructor binds to the looper of the thread that creates the activity, so
     * messages posted by ProdCenterFragment are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    webReady = true;
                    break;
            }
        }
    };

    /**
     * 处理菜单中的Fragment
     */
    private BaseFragment createFragment(String tab) {
        // Maps the tab strings used by the footer listener to fragments: "1" technical, "2"
        // products, "3" market, "4" home. Any other string yields null.
        BaseFragment fragment = null;
        if (TextUtils.equals(tab, "1")) {
            webReady = true;
            fragment = new MainFragmentV3();
        } else if (TextUtils.equals(tab, "2")) {
            // This is the only fragment given the handler; it reports readiness by sending message
            // 200.
            fragment = new ProdCenterFragment();
            ((ProdCenterFragment) fragment).setCallbackHandler(handler);
        } else if (TextUtils.equals(tab, "3")) {
            fragment = new MarketFragment();
        } else if (TextUtils.equals(tab, "4")) {
            fragment = new HomeFragment();
        }
        return fragment;
    }

    private void initBadge() {
        badgeView = (BadgeView) findViewById(R.id.web_url_badge);
        badgeView.hide();
        // The "isFirstout" flag reads false on a fresh install, so the first launch logs out any
        // user still held by SecurityApplication. The flag is then set so that this runs only
        // once.
        boolean launchedBefore = PrefsUtil.getBoolean("isFirstout");
        if (!launchedBefore) {   //如果第一次安装
            if (SecurityApplication.getInstance().hasUser()) {
                SecurityApplication.getInstance().logout();
            }
            PrefsUtil.putBoolean("isFirstout",true);
        }
    }

    /**
     * 初始化底部导航栏
     */
    private void initFooter() {
        footerGroup = (NestRadioGroup) findViewById(R.id.main_footer);
        footerGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                LocaleManager localeManager = LocaleManager.getInstance(MainActivity.this);
                // On Android 7.0 and later the stored language, language ID and area ID are
                // applied again before every tab switch, so the fragment about to be shown uses
                // the chosen locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   // 7.0以上的机型
                    LocaleManager.getInstance(MainActivity.this).setLanguage(localeManager.getLanguage(), localeManager.getLanguageId(), localeManager.getAreaId());
                }

                switch (checkedId) {
                    case R.id.footer_main_technical:
                        // Opening the technical tab counts as seeing the update, so its badge is
                        // cleared.
                        if (badgeView.getVisibility() == View.VISIBLE) {
                            badgeView.setVisibility(View.INVISIBLE);
                        }
                        switchFragment("1");
                        break;
                    case R.id.footer_main_prod:
                        switchFragment("2");
                        break;
                    case R.id.footer_main_market:
                        switchFragment("3");
                        break;
                    case R.id.footer_main_home:
                        switchFragment("4");
                        break;
                    default:
                        return;
                }

            }
        });
        // default to front page
        selectHomeTab();
    }

    /**
     * Checking the radio button fires the footer listener, so the home fragment "4" is the first
     * one added. It must run after the listener is set, or nothing would be shown.
     */
    private void selectHomeTab() {
        ((RadioButton) footerGroup.findViewById(R.id.footer_main_home)).setChecked(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to handleBackPress. Returning false skips the base class handling
        // for that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id) || "onPageFinished".equals(id)) {
            Log.d("hahah", "hahah");
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
        }
        // Runs on every resume, not only the first, so returning to this screen checks the web
        // update time again.
        startWebUpdateCheck();
    }

    private class WebUpdateTask extends BaseAsyncTask<Void, Void, UpdateWebResult> {

        public WebUpdateTask() {
            super(taskHost);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected UpdateWebResult runInBackground(Void... params) {
            // Sends a synchronous POST with locale parameters on the background thread and parses
            // the JSON reply. Any network or parsing exception is logged and yields null.
            String webValUrl = URLs.getUpdateWebTimeUrl();
            UpdateWebResult updateWeb = null;
            try {
                HttpUtils httpUtils = new HttpUtils();
                LocaleRequestParams httpParams = new LocaleRequestParams();
                ResponseStream response = httpUtils.sendSync(HttpRequest.HttpMethod.POST, webValUrl, httpParams);
                String result = response.readString();
                updateWeb = JsonUtils.parseObject(result, UpdateWebResult.class);
            } catch (Exception e) {
                logger.error("更新web", e);
            }
            return updateWeb;
        }

        @Override
        protected void onResult(UpdateWebResult result) {
            super.onResult(result);
        }

        @Override
        protected void onFinished(UpdateWebResult result) {
            // Three outcomes are possible. A null result shows a generic failure toast, an ok
            // result updates the badge, and any other result shows the server's message.
            if (result == null) {
                ToastUtils.showShort(MainActivity.this, getString(R.string.get_web_update_failed));
            } else if (result.isOk()) {
                updateBadge(result);
            } else {
                ToastUtils.showShort(MainActivity.this, result.getMessage());
            }
        }

    }

    private void startWebUpdateCheck() {
        // Creates and starts a new task on every call.
        new WebUpdateTask().execute();
    }

    private void checkUpgrade() {
        // The URL must be set on the shared helper before check runs, which reports a newer
        // version in dialog form.
        UpgradeHelper checker = UpgradeHelper.getInstance();
        checker.setUrl(URLs.getUpgradeUrl());
        checker.check(UpgradeNotifyMode.Dialog);
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void requestPermission(CordovaPlugin cordovaPlugin, int requestCode, String permission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin cordovaPlugin, int requestCode, String[] permissions) {

    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
