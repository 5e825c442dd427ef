/*
 * Runs the sign-in screen. It checks the typed username and password, sends them in a background
 * login request, and on success runs a second request that checks the password before the
 * signed-in user is published. LoginTask copies the cookies it ends with into a preferences-backed
 * store kept by SecurityApplication, then passes the returned user and the raw password to
 * CheckPasswordTask. Both tasks share requestQueue and the one loadingDialog field: the first task
 * opens the dialog and, after a successful login, the second closes it. A passing check stores the
 * user, syncs cookies for the action base URL, posts LoginSuccessEvent and finishes with
 * RESULT_OK; a failing check offers to open ModifyPasswordActivity.
 */
package com.hikvision.security.support.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.PasswordEncoder;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.bean.User;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.CookieSync;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.event.LoginSuccessEvent;
import com.hikvision.security.support.json.LoginResult;
import com.hikvision.security.support.listener.ClearButtonFocusListener;
import com.hikvision.security.support.listener.ClearButtonTextWatcher;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private ImageView usernameClearButton;
    private ImageView passwordClearButton;
    private CheckBox showPasswordCheckBox;
    private Button loginButton;
    private Button registerButton;
    private TextView licensePolicyText;
    private TextView forgetPasswordView;

    /**
     * Shared by both tasks. LoginTask shows it in onPreStart, and after a successful login it
     * stays open until CheckPasswordTask.onFinished dismisses it.
     */
    private WaitDialog loadingDialog;

    private Logger logger = Logger.getLogger(LoginActivity.class);

    /**
     * Passed to the constructor of every task, so the login and the password check both register
     * with this one manager.
     */
    private BaseAsyncTask.TaskManager requestQueue = new BaseAsyncTask.TaskManager();


    /**
     * Called only from LoginTask.onFinished after an ok login, while the loading dialog is still
     * showing; this task is what closes it.
     */
    private void checkPassword(User user, String password) {
        new CheckPasswordTask(user).execute(password);
    }

    /**
     * Offered when the password check comes back not ok. The dialog can't be cancelled, so one of
     * the two buttons must be pressed. Only the mf_yes button opens ModifyPasswordActivity,
     * passing the number as the "mobile" extra; mf_cancel just closes the dialog.
     */
    private void showUnsafePasswordDialog(final String mobile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mf_change_password);
        builder.setMessage(R.string.mf_hint_unsafe);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.mf_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.mf_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent authIntent = new Intent(LoginActivity.this, ModifyPasswordActivity.class);
                authIntent.putExtra("mobile", mobile);
                startActivity(authIntent);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A null URL, meaning no address is stored under that preference key, makes the link tap do
     * nothing.
     */
    private void openWebPage(String url, String title) {
        if (url != null) {
            Navigator.startLookArticle(this, title, url, "", false);
        }
    }

    /**
     * Rebuilds login_license as plain text, a clickable user_license span, plain text, a clickable
     * user_policy span, then plain text. Example: "Agree to L and P." splits on L into "Agree to "
     * and " and P.", and the second part splits on P into " and " and ".". Each marker must appear
     * once and some text must follow P, because split drops trailing empty strings and index 1
     * would then be missing. split also reads the markers as regular expressions.
     */
    private void initConfig() {
        // A transparent highlight stops the tapped link from flashing a background color.
        licensePolicyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String agreement = getString(R.string.login_license);
        String[] licenseParts = agreement.split(getString(R.string.user_license));
        String[] policyParts = licenseParts[1].split(getString(R.string.user_policy));

        licensePolicyText.setText(licenseParts[0]);
        SpannableString licenseSpan = new SpannableString(getString(R.string.user_license));
        licenseSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is read at tap time rather than when the text is built, so a value
                // stored later is still used.
                String url = PrefsUtil.getString("userLicense");
                openWebPage(url, getString(R.string.user_license));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the app blue with no underline, overriding the default link
                // style that super applies.
                ds.setColor(getColor(R.color.color_3780fe));
                ds.setUnderlineText(false);
            }
        }, 0, licenseSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        licensePolicyText.append(licenseSpan);
        licensePolicyText.append(policyParts[0]);
        SpannableString policySpan = new SpannableString(getString(R.string.user_policy));
        policySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = PrefsUtil.getString("userPolicy");
                openWebPage(url, getString(R.string.user_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.color_3780fe));
                ds.setUnderlineText(false);
            }
        }, 0, policySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        licensePolicyText.append(policySpan);
        licensePolicyText.append(policyParts[1]);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        licensePolicyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initViews() {
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        usernameClearButton = (ImageView) findViewById(R.id.iv_username_del);
        passwordClearButton = (ImageView) findViewById(R.id.iv_pwd_del);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.cb_show_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        licensePolicyText = (TextView) findViewById(R.id.tv_license_policy);

        usernameClearButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        showPasswordCheckBox.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // 初始化EditText
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);

        // Gives the password field the sans-serif face explicitly instead of the one chosen by its
        // input type.
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        // Each field is paired with its own clear button through both a focus listener and a text
        // watcher.
        usernameEdit.setOnFocusChangeListener(new ClearButtonFocusListener(usernameEdit, usernameClearButton));
        passwordEdit.setOnFocusChangeListener(new ClearButtonFocusListener(passwordEdit, passwordClearButton));
        usernameEdit.addTextChangedListener(new ClearButtonTextWatcher(usernameEdit, usernameClearButton));
        passwordEdit.addTextChangedListener(new ClearButtonTextWatcher(passwordEdit, passwordClearButton));

        // 初始化标题栏
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.login));

        // The title bar's left button closes the screen without setting a result.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置是否显示密码
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // show password
                passwordEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                // move cursor to end of the password text
                Selection.setSelection(passwordEdit.getText(), passwordEdit.getText().length());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViews();
        initConfig();
    }

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        // Checks run in this order: empty username, empty password, then length; the first failure
        // shows a toast and stops. Lengths from 8 to 20 inclusive pass, so 7 or 21 characters are
        // rejected and 20 is accepted.
        String userName = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (TextUtils2.isEmpty(userName)) {
            ToastUtils.showLong(this, R.string.typein_username);
            return;
        }
        if (TextUtils2.isEmpty(password)) {
            ToastUtils.showLong(this, R.string.typein_pwd);
            return;
        }
        if (password.length() < 8 || password.length() > 20) {
            ToastUtils.showLong(this, R.string.pwd_length_rules);
            return;
        }

        // The password goes to the task twice: as a request argument that gets encoded, and stored
        // raw in the task for the later password check.
        new LoginTask(password).execute(userName, password);
    }

    @Override
    public void onClick(View v) {
        // Only the two clear buttons set editText. The login, register and forgot-password ids act
        // directly, and any other id, such as the show-password checkbox, changes nothing here.
        EditText editText = null;
        switch (v.getId()) {
            case R.id.btn_login:
                // 登录
                attemptLogin();
                break;
            case R.id.btn_register:
                // 注册
                Navigator.startRegister(this);
                break;
            case R.id.forget_password:
                // 忘记密码
                Navigator.startForgetPwd(this);
                break;
            case R.id.iv_username_del:
                // 清除用户名
                editText = usernameEdit;
                break;
            case R.id.iv_pwd_del:
                // 清除密码
                editText = passwordEdit;
                break;
        }
        if (null != editText) {
            editText.setText("");
        }
    }

    /**
     * Sends the login request and passes an ok result on to the password check. It holds the raw
     * password until then.
     */
    private class LoginTask extends BaseAsyncTask<String, Void, LoginResult> {

        private String password;

        public LoginTask(String password) {
            super(requestQueue);
            this.password = password;
        }

        @Override
        protected LoginResult runInBackground(String... params) {
            // params[0] is the username and params[1] the password, which PasswordEncoder encodes
            // before URLs.getLogin puts it in the URL. The POST body is an empty
            // LocaleRequestParams.
            String url = URLs.getLogin(params[0], PasswordEncoder.encode(params[1]));
            HttpUtils http = new HttpUtils();
            LocaleRequestParams dummyParams = new LocaleRequestParams();

            LoginResult result = null;
            try {

                // Starts from the application's current cookie store, so existing cookies are sent
                // with the login request.
                http.configCookieStore(SecurityApplication.getInstance().getCookieStore());
                logger.debug("登录", url);
                ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST, url,
                        dummyParams);
                // After the response, every cookie the client holds, including ones this response
                // set, is copied into a new PreferencesCookieStore. That store is installed as the
                // application store, which CheckPasswordTask.onFinished later syncs.
                CookieStore cookieStore = ((DefaultHttpClient) http.getHttpClient()).
                        getCookieStore();
                http.configCookieStore(cookieStore);
                PreferencesCookieStore store = new PreferencesCookieStore(LoginActivity.this);

                List<Cookie> cookies = ((DefaultHttpClient) http.getHttpClient()).getCookieStore
                        ().getCookies();
                for (Cookie cookie : cookies) {
                    store.addCookie(cookie);
                }
                SecurityApplication.getInstance().setCookieStore(store);

                // The body is read after the cookie handling. Any exception from the network, the
                // casts or parsing is logged and leaves result null.
                String responseString = stream.readString();
                result = JsonUtils.parseObject(responseString, LoginResult.class);
                logger.debug("登录-result", responseString);
            } catch (Exception e) {
                logger.error("登录", e);
            }

            return result;
        }

        @Override
        protected void onResult(LoginResult result) {
            super.onResult(result);
            LoadingDialogs.dismissLoadingDialog(LoginActivity.this, loadingDialog);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // Kept in the shared field so CheckPasswordTask can close this same dialog.
            loadingDialog = LoadingDialogs.showLoadingDialog(LoginActivity.this);

        }

        @Override
        protected void onFinished(LoginResult result) {
            super.onFinished(result);
            // Both failure branches close the dialog here because no further task runs. The ok
            // branch leaves it open for the password check.
            if (result == null) {
                LoadingDialogs.dismissLoadingDialog(LoginActivity.this, loadingDialog);
                ToastUtils.showShort(LoginActivity.this, R.string.login_failure);
            } else if (!result.isOk()) {
                LoadingDialogs.dismissLoadingDialog(LoginActivity.this, loadingDialog);
                // Shows the server's own message for a parsed but not-ok result.
                ToastUtils.showShort(LoginActivity.this, result.getMessage());
            } else {
                checkPassword(result.getUser(), password);
            }
        }
    }

    /**
     * Posts the raw password to URLs.checkPassword. The user from the login result is kept so it
     * can be stored once the check finishes.
     */
    private class CheckPasswordTask extends BaseAsyncTask<String, Void, Base> {
        private User user;

        public CheckPasswordTask(User user) {
            super(requestQueue);
            this.user = user;
        }

        @Override
        protected Base runInBackground(String... params) {
            String url = URLs.checkPassword(params[0]);
            HttpUtils http = new HttpUtils();
            LocaleRequestParams dummyParams = new LocaleRequestParams();
            try {
                ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST, url, dummyParams);
                String responseString = stream.readString();
                // Any network or parse exception falls through to return null.
                return JsonUtils.parseObject(responseString, Base.class);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onFinished(Base result) {
            super.onFinished(result);
            Logger.defaultLogger.debug("resultpbp:" + (result == null ? null : result.getCode()) + "/");
            // Closes the dialog LoginTask left open, whatever the outcome.
            LoadingDialogs.dismissLoadingDialog(LoginActivity.this, loadingDialog);
            if (result == null) {
                SecurityApplication.getInstance().setUser(user);
                CookieSync.syncCookies(LoginActivity.this, URLs.getActionBaseUrl(), SecurityApplication.getInstance().getCookieStore().getCookies());
                EventBus.getDefault().post(new LoginSuccessEvent());
                setResult(RESULT_OK);
                finish();
            } else if (result.isOk()) {
                // The user is stored and cookies synced before LoginSuccessEvent is posted, so
                // both are already set when the event goes out.
                SecurityApplication.getInstance().setUser(user);
                CookieSync.syncCookies(LoginActivity.this, URLs.getActionBaseUrl(), SecurityApplication.getInstance().getCookieStore().getCookies());
                //通知其它页面用户登录了
                EventBus.getDefault().post(new LoginSuccessEvent());
                setResult(RESULT_OK);
                finish();
            } else {
                // Reached only for a non-null, not-ok result. The screen stays open with no user
                // stored, and the dialog may open the password change.
                showUnsafePasswordDialog(user.getMobile());
            }
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }
    }
}
