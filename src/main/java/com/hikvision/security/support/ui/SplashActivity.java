/*
 * Sets no layout. On create it fetches the end-user protocol and privacy policy, then after a 500
 * ms delay opens the language selection screen. The protocol version in the reply is compared with
 * the licensePolicyVersion saved in preferences. A first or changed version stores both texts and
 * the version, and a changed one also clears redPolicyVersion. A matching version, a non-"0" code
 * or a failed request moves on without saving. The back key is swallowed, and onDestroy drops
 * pending delayed runs and cancels the task.
 */
package com.hikvision.security.support.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.hikvision.util.JsonUtils;
import com.hikvision.security.support.bean.ProtocolBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class SplashActivity extends Activity {

    private Handler handler = new Handler();
    private String licenseVersion;
    private BaseAsyncTask.TaskManager taskQueue = new BaseAsyncTask.TaskManager();


    private void checkPolicy() {
        // Null when no version has been saved yet; a successful reply then always stores the
        // texts.
        licenseVersion = PrefsUtil.getString("licensePolicyVersion");
        new PolicyTask().execute();
    }

    private void navigateAfterPolicy() {
        // redPolicyVersion is set to false by handleProtocol when the saved version differs from
        // the server's.
        if (PrefsUtil.getBoolean("redPolicyVersion")) {
            startActivity(new Intent(SplashActivity.this, SplashLanguageActivity.class));
            finish();
        } else {
            openLanguageSelect();
        }
    }

    private void openLanguageSelect() {
        startActivity(new Intent(SplashActivity.this, SplashLanguageActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        checkPolicy();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 500 ms navigation so it cannot start the next screen after this one is
        // gone; handler is null from here on.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        taskQueue.cancelAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back, so it does not close the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class PolicyTask extends AuthTask {


        public PolicyTask() {
            // Registering with taskQueue lets onDestroy cancel this request.
            super(taskQueue, SplashActivity.this, false);
        }

        @Override
        protected Object runInBackground(Object... params) {
            return fetchProtocol(params);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected ProtocolBean fetchProtocol(Object... params) {
            String url = URLs.getProtocol();
            HttpUtils http = new HttpUtils();
            LocaleRequestParams requestParams = new LocaleRequestParams();
            try {
                ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);

                return JsonUtils.parseObject(responseStream.readString(), ProtocolBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onFinished(Object o) {
            handleProtocol((ProtocolBean) o);
        }

        protected void handleProtocol(final ProtocolBean bean) {
            super.onFinished(bean);
            //Use handler to delay execution
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: with "2" saved, a reply of "3" clears redPolicyVersion and saves
                    // the new texts and version, while a reply of "2" navigates at once and saves
                    // nothing.
                    if (bean != null) {
                        if ("0".equals(bean.getCode())) {
                            if (licenseVersion != null) {
                                if (!licenseVersion.equals(bean.getData().getProtocolVersion())) {
                                    PrefsUtil.putBoolean("redPolicyVersion",false);
                                } else {
                                    navigateAfterPolicy();
                                    return;
                                }
                            }
                            // Reached when no version is saved or the saved one differs; the
                            // version stored here is what the next launch compares against.
                            PrefsUtil.putString("userLicense", bean.getData().getEndUserProtocol());
                            PrefsUtil.putString("userPolicy", bean.getData().getPrivacyPolicy());
                            PrefsUtil.putString("licensePolicyVersion", bean.getData().getProtocolVersion());
                            openLanguageSelect();
                        } else if (licenseVersion != null) {
                            navigateAfterPolicy();
                        } else {
                            openLanguageSelect();
                        }
                    } else if (licenseVersion != null) {
                        navigateAfterPolicy();
                    } else {
                        openLanguageSelect();
                    }
                }
            }, 500);
        }
    }


}
