/*
 * Lets the user change the password through three password fields, each with a clear icon and a
 * show-password checkbox, a confirm button, and a line of text whose license and privacy names
 * open web pages. Confirm runs validateAndSubmit, which checks the fields locally and either shows
 * one toast for the first failed rule or starts UpdatePasswordTask. The task shows a loading
 * dialog and sends a synchronous POST built by URLs.updatePassword off the main thread. Back on
 * the main thread it dismisses the dialog, shows the server message and closes the screen on
 * success. onCreate must call initViews before initConfig, because initConfig styles licenseText,
 * which initViews assigns.
 */
package com.hikvision.security.support.ui;

import android.graphics.Typeface;
import android.os.AsyncTask;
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
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.listener.ClearButtonFocusListener;
import com.hikvision.security.support.listener.ClearButtonTextWatcher;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPwdInput;
    private EditText pwdInput;
    private EditText rePwdInput;
    private ImageView oldPwdClear;
    private ImageView pwdClear;
    private ImageView rePwdClear;
    private CheckBox showOldPwdBox;
    private CheckBox showPwdBox;
    private CheckBox showRePwdBox;
    private TitleBar titleBar;
    private Button enterButton;
    private TextView licenseText;

    /**
     * Does nothing when no URL is stored. Otherwise it opens the page in the article viewer under
     * the given title.
     */
    private void openWebPage(String url, String title) {
        if (url != null) {
            Navigator.startLookArticle(this, title, url, "", false);
        }
    }

    private void initConfig() {
        // A transparent highlight stops a colored background from flashing on a tapped link.
        licenseText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String content = getString(R.string.login_license);
        // 协议
        String sLicense = getString(R.string.user_license);
        // 隐私政策
        String sPolicy = getString(R.string.user_policy);

        // 协议
        final String[] licenseParts = content.split(sLicense);
        // Builds the text as a plain prefix, the license link, the middle text, the policy link
        // and the tail, by splitting the template around the two names. For example, "Agree to L
        // and P." with names L and P gives licenseParts "Agree to " and " and P.", then
        // policyParts " and " and ".". The template must contain the license name, then the policy
        // name, then more text, or the [1] lookups throw.
        final String[] policyParts = licenseParts[1].split(sPolicy);
        // 普通显示
        licenseText.setText(licenseParts[0]);
        // 协议
        SpannableString sLic = new SpannableString(getString(R.string.user_license));
        // 设置点击事件
        ClickableSpan licenseClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The URL is read from preferences when the link is tapped, so a value stored
                // after the screen opened is still used.
                final String licenseUrl = PrefsUtil.getString("userLicense");
                openWebPage(licenseUrl, getString(R.string.user_license));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The default underline is dropped, so the link stands out by color alone.
                ds.setColor(getColor(R.color.color_3780fe));  // 设置文字颜色
                ds.setUnderlineText(false);
            }
        };
        sLic.setSpan(licenseClick, 0, sLic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        licenseText.append(sLic);
        licenseText.append(policyParts[0]);
        // 隐私政策
        SpannableString sPol = new SpannableString(getString(R.string.user_policy));
        // 设置点击事件
        ClickableSpan policyClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                final String policyUrl = PrefsUtil.getString("userPolicy");
                openWebPage(policyUrl, getString(R.string.user_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.color_3780fe));  // 设置文字颜色
                ds.setUnderlineText(false);
            }
        };
        sPol.setSpan(policyClick, 0, sPol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        licenseText.append(sPol);
        licenseText.append(policyParts[1]);
        // LinkMovementMethod routes taps to the ClickableSpans. Without it the links are colored
        // but do nothing.
        licenseText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 初始化界面元素
     *
     */
    private void initViews() {
        oldPwdClear = (ImageView) findViewById(R.id.iv_oldpwd_del);
        pwdClear = (ImageView) findViewById(R.id.iv_pwd_del);
        rePwdClear = (ImageView) findViewById(R.id.iv_repwd_del);
        showOldPwdBox = (CheckBox) findViewById(R.id.cb_show_oldpwd);
        showPwdBox = (CheckBox) findViewById(R.id.cb_show_pwd);
        showRePwdBox = (CheckBox) findViewById(R.id.cb_show_repwd);
        enterButton = (Button) findViewById(R.id.btn_Enter);
        licenseText = (TextView) findViewById(R.id.tv_license_policy);

        // 清除按钮的点击监听
        oldPwdClear.setOnClickListener(this);
        pwdClear.setOnClickListener(this);
        rePwdClear.setOnClickListener(this);

        // 密码显示复选框监听
        showOldPwdBox.setOnClickListener(this);
        // Checkbox clicks also reach onClick, whose switch has no case for them. Showing and
        // hiding the passwords is done by the checked-change listeners set below.
        showPwdBox.setOnClickListener(this);
        showRePwdBox.setOnClickListener(this);

        // 确认
        enterButton.setOnClickListener(this);

        // 密码编辑框
        oldPwdInput = (EditText) findViewById(R.id.et_oldpwd);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        pwdInput.setTypeface(Typeface.SANS_SERIF);
        rePwdInput = (EditText) findViewById(R.id.et_repwd);
        rePwdInput.setTypeface(Typeface.SANS_SERIF);

        // 设置编辑框的焦点监听
        oldPwdInput.setOnFocusChangeListener(new ClearButtonFocusListener(oldPwdInput, oldPwdClear));
        pwdInput.setOnFocusChangeListener(new ClearButtonFocusListener(pwdInput, pwdClear));
        rePwdInput.setOnFocusChangeListener(new ClearButtonFocusListener(rePwdInput, rePwdClear));

        // 设置编辑框的字符改变监听
        oldPwdInput.addTextChangedListener(new ClearButtonTextWatcher(oldPwdInput, oldPwdClear));
        pwdInput.addTextChangedListener(new ClearButtonTextWatcher(pwdInput, pwdClear));
        rePwdInput.addTextChangedListener(new ClearButtonTextWatcher(rePwdInput, rePwdClear));

        // 初始化和设置标题栏
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.mf_change_password));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showOldPwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the text plainly and unchecked masks it again. The selection is
                // then set to the end of the text, so typing continues after the last character.
                if (isChecked) {
                    oldPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                Selection.setSelection(oldPwdInput.getText(), oldPwdInput.getText().length());
            }
        });

        showPwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                Selection.setSelection(pwdInput.getText(), pwdInput.getText().length());
            }
        });


        showRePwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rePwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    rePwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                Selection.setSelection(rePwdInput.getText(), rePwdInput.getText().length());
            }
        });
    }

    /**
     * 校验并提交
     */
    private void validateAndSubmit() {
        // The checks run in order and only the first failure is reported: empty old password,
        // empty new password, new password length outside 8 to 20, then a mismatch with the
        // repeated entry. A 7-character new password shows pwd_length_rules, while 8 or 20
        // characters pass and 21 fails. Only when every check passes is the change submitted, and
        // the method returns before reaching the toast.
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = pwdInput.getText().toString();
        String rePwd = rePwdInput.getText().toString();
        // The value 0 is never shown, because every branch that reaches the toast first sets a
        // string resource.
        int toastInfo = 0;
        if (TextUtils2.isEmpty(oldPwd)) {
            toastInfo = R.string.mf_incorrect_old_password;
        } else if (TextUtils2.isEmpty(newPwd)) {
            toastInfo = R.string.typein_pwd;
        } else if (newPwd.length() < 8 || newPwd.length() > 20) {
            toastInfo = R.string.pwd_length_rules;
        } else if (!newPwd.equals(rePwd)) {
            toastInfo = R.string.mf_unsame_password;
        } else {
            // 提交
            submitPasswordChange(oldPwd, newPwd);
            return;
        }
        ToastUtils.showLong(this, toastInfo);
    }

    /**
     * 点击事件监听器
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 清除按钮
            case R.id.iv_oldpwd_del:
                oldPwdInput.setText("");
                break;
            case R.id.iv_pwd_del:
                pwdInput.setText("");
                break;
            case R.id.iv_repwd_del:
                rePwdInput.setText("");
                break;

            // 确认
            case R.id.btn_Enter:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initViews();
        initConfig();
    }

    private void submitPasswordChange(String oldPwd, String newPwd) {
        // The old and new passwords become params[0] and params[1], in that order.
        new UpdatePasswordTask().execute(oldPwd, newPwd);
    }

    private class UpdatePasswordTask extends AsyncTask<String, Void, Base> {

        /**
         * Created in onPreExecute and dismissed in handlePasswordResult, both on the main thread.
         */
        private WaitDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = LoadingDialogs.showLoadingDialog(ModifyPasswordActivity.this);
        }

        @Override
        protected Base doInBackground(String... params) {
            return requestPasswordChange(params);
        }

        @Override
        protected void onPostExecute(Base base) {
            handlePasswordResult(base);
        }

        /**
         * The dialog is dismissed before any toast. When there is a result, the server message is
         * always shown and the screen closes only if it is ok. A null result, which covers every
         * failed request, shows modify_pwd_failure instead.
         */
        protected void handlePasswordResult(Base base) {
            if (base != null) {
                Logger.defaultLogger.debug("resultpm:" + base.getCode() + "/" + base.getMessage());
            }
            LoadingDialogs.dismissLoadingDialog(ModifyPasswordActivity.this, loadingDialog);
            if (base != null) {
                ToastUtils.showShort(ModifyPasswordActivity.this, base.getMessage());
                if (base.isOk()) {
                    finish();
                }
            } else {
                ToastUtils.showShort(ModifyPasswordActivity.this, R.string.modify_pwd_failure);
            }
        }

        /**
         * @param params old password and new password
         * @return result of password change
         */
        protected Base requestPasswordChange(String... params) {
            // The account number comes from the launching intent's "mobile" extra.
            String mobile = getIntent().getStringExtra("mobile");
            String oldPassword = params[0];
            // The old password goes through PasswordEncoder before it is put into the URL.
            oldPassword = PasswordEncoder.encode(oldPassword);
            String newPassword = params[1];
            String language = LocaleManager.getInstance(ModifyPasswordActivity.this).getLanguageId();
            // Both passwords and the language ID travel in the URL; the POST body carries only
            // LocaleRequestParams.
            String url = URLs.updatePassword(mobile, oldPassword, newPassword, language);
            HttpUtils httpUtils = new HttpUtils();
            LocaleRequestParams httpParams = new LocaleRequestParams();
            Base base = null;
            try {
                // Any exception leaves base null, which handlePasswordResult reports as a failure.
                ResponseStream response = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, httpParams);
                String result = response.readString();
                base = JsonUtils.parseObject(result, Base.class);
            } catch (Exception e) {
            }
            return base;
        }

    }

}
