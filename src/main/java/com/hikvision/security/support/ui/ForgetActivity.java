/*
 * Resets a password using a phone number or an email address, plus a verification code sent to it.
 * A RadioGroup switches registerMode between 0 (phone) and 1 (email). The mode sets the username
 * hint, which code request the code button starts, and which checks submitReset applies. The code
 * button starts the CodeTimer countdown and launches SmsCodeTask or EmailCodeTask. The confirm
 * button checks input and starts ForgetTask, which posts the username, password and code, stores
 * the returned user on success and closes the screen. All tasks share requestHolder.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hikvision.json.Base;
import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.timer.CodeTimer;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.common.task.EmailValidator;
import com.hikvision.security.support.json.LoginResult;
import com.hikvision.security.support.listener.ClearButtonFocusListener;
import com.hikvision.security.support.listener.ClearButtonTextWatcher;
import com.hikvision.security.support.listener.EmailCodeTask;
import com.hikvision.security.support.listener.ResultListener;
import com.hikvision.security.support.listener.SmsCodeTask;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 忘记密码页面，根据手机号、验证码、邮箱、重置密码
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each icon is tied to its field twice: onClick empties the field, and the focus listener and
     * text watcher set up in initConfig get the same icon and field.
     */
    private ImageView clearUsernameIcon, clearPasswordIcon, clearCodeIcon;// 清除按钮
    private CheckBox showPasswordCheck;// 显示密码
    private Button confirmButton, sendCodeButton;// 确定、获取短信验证码
    private TitleBar titleBar;
    private EditText usernameEdit, passwordEdit, codeEdit;
    private RadioGroup modeRadioGroup;
    private RadioButton phoneOptionButton, emailOptionButton;// 手机和邮箱单选按钮
    /**
     * Built around sendCodeButton in initConfig, and started just before each code request is
     * queued.
     */
    private CodeTimer countdownTimer;//创建验证码计时器
    private Logger LOG = Logger.getLogger(ForgetActivity.class);
    /**
     * Given alike to ForgetTask, SmsCodeTask and EmailCodeTask.
     */
    private TaskManager requestHolder = new TaskManager();
    // 0：手机，1：邮箱
    private int registerMode = 0;

    /**
     * Any value other than 0 or 1 leaves the current hint unchanged.
     */
    private void setHintForMode(int registerMode) {
        switch (registerMode) {
            case 0:
                usernameEdit.setHint(R.string.hint_username_phone);
                break;
            case 1:
                usernameEdit.setHint(R.string.hint_username_email);
                break;
        }
    }

    private void initConfig() {
        sendCodeButton = (Button) findViewById(R.id.btn_code);
        clearUsernameIcon = (ImageView) findViewById(R.id.iv_username_del);
        clearPasswordIcon = (ImageView) findViewById(R.id.iv_pwd_del);
        clearCodeIcon = (ImageView) findViewById(R.id.iv_sms_del);
        showPasswordCheck = (CheckBox) findViewById(R.id.cb_show_pwd);
        confirmButton = (Button) findViewById(R.id.btn_sure);

        clearUsernameIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        clearCodeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        codeEdit = (EditText) findViewById(R.id.et_code);

        // 设置焦点事件变化
        usernameEdit.setOnFocusChangeListener(new ClearButtonFocusListener(
                usernameEdit, clearUsernameIcon));
        usernameEdit.addTextChangedListener(new ClearButtonTextWatcher(usernameEdit,
                clearUsernameIcon));
        passwordEdit.setOnFocusChangeListener(new ClearButtonFocusListener(
                passwordEdit, clearPasswordIcon));
        passwordEdit.addTextChangedListener(new ClearButtonTextWatcher(passwordEdit,
                clearPasswordIcon));
        codeEdit.setOnFocusChangeListener(new ClearButtonFocusListener(
                codeEdit, clearCodeIcon));
        codeEdit.addTextChangedListener(new ClearButtonTextWatcher(codeEdit,
                clearCodeIcon));

        // 标题栏设置
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.forget_pwd));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 显示密码点击事件
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the password characters in plain text;
                    // PasswordTransformationMethod masks them again.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // 获取短信验证码
        countdownTimer = new CodeTimer(sendCodeButton, getString(R.string.get_code));
        sendCodeButton.setOnClickListener(this);

        // 邮箱和手机选择点击事件
        modeRadioGroup = (RadioGroup) findViewById(R.id.rg_register_option);
        // The listener is set before phoneOptionButton.setChecked(true) below, so that first
        // selection can reach it and set the phone hint.
        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id returns early, keeping both registerMode and the hint.
                switch (checkedId) {
                    case R.id.rb_phone_option:
                        registerMode = 0;
                        break;
                    case R.id.rb_email_option:
                        registerMode = 1;
                        break;
                    default:
                        return;
                }
                setHintForMode(registerMode);
            }
        });
        phoneOptionButton = (RadioButton) findViewById(R.id.rb_phone_option);
        emailOptionButton = (RadioButton) findViewById(R.id.rb_email_option);
        // Starts the screen in phone mode.
        phoneOptionButton.setChecked(true);
    }

    /**
     * 点击确定按钮，检验手机号与验证码，校验成功后提交密码修改申请
     */
    private void submitReset() {
        // Checks run in a fixed order and stop at the first failure, each with its own toast.
        // Phone mode needs a username and a code. Email mode needs a username, an address that
        // EmailValidator accepts, then a code. Both modes then need a password of at least six
        // characters: "abc12" fails the length check and "abc123" passes.
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (registerMode == 0) {
            if (TextUtils2.isEmpty(username)) {
                ToastUtils.showShort(this, R.string.typein_phone_no);
                return;
            }
            if (TextUtils2.isEmpty(code)) {
                ToastUtils.showShort(this, R.string.typein_sms_code);
                return;
            }
        } else if (registerMode == 1) {
            if (TextUtils2.isEmpty(username)) {
                ToastUtils.showShort(this, R.string.typein_email_address);
                return;
            }
            // Format is checked only in email mode; in phone mode the number only has to be
            // non-empty.
            if (!EmailValidator.isValid(username)) {
                ToastUtils.showShort(this, R.string.email_address_invalid);
                return;
            }
            if (TextUtils2.isEmpty(code)) {
                ToastUtils.showShort(this, R.string.typein_email_code);
                return;
            }
        }
        if (TextUtils2.isEmpty(password)) {
            ToastUtils.showShort(this, R.string.typein_pwd);
            return;
        }
        // Counts chars, so 5 is rejected and 6 accepted; no upper limit is checked here.
        if (password.length() < 6) {
            ToastUtils.showShort(this, R.string.pwd_length_rules);
            return;
        }
        // Array order matters: requestReset reads index 0 as the username, 1 as the password and 2
        // as the code.
        new ForgetTask().execute(new String[]{username, password, code});
    }

    /**
     * 获取短信验证码
     */
    private void sendPhoneCode() {
        String phone = usernameEdit.getText().toString();
        if (TextUtils2.isEmpty(phone)) {
            ToastUtils.showShort(this, R.string.typein_phone_no);
            return;
        }

        // 倒计时
        countdownTimer.start();

        // The countdown has already started at this point, once the number was found non-empty.
        new SmsCodeTask(requestHolder).execute(new String[]{phone});
    }

    /**
     * 获取邮箱验证码
     */
    private void sendEmailCode() {
        String email = usernameEdit.getText().toString();
        if (TextUtils2.isEmpty(email)) {
            ToastUtils.showShort(this, R.string.typein_email_address);
            return;
        }
        // 倒计时
        countdownTimer.start();

        // The listener only turns the result into a toast. A non-null Base with isOk gives the
        // success message; null, a non-Base result or a failed Base gives the failure message.
        EmailCodeTask emailCodeTask = new EmailCodeTask(requestHolder, new ResultListener() {
            @Override
            public void onResult(Object result) {
                if (result != null && result instanceof Base && ((Base) result).isOk()) {
                    ToastUtils.showShort(ForgetActivity.this, R.string.email_code_send_success);
                } else {
                    ToastUtils.showShort(ForgetActivity.this,
                            R.string.email_code_send_failed);
                }
            }
        });
        // Passes the address and the fixed second argument "1" to EmailCodeTask.
        emailCodeTask.execute(new String[]{email, "1"});
    }

    @Override
    public void onClick(View v) {
        // Stays null for the code and confirm buttons, which return early, and for any unlisted
        // id. Only the three clear icons empty a field.
        EditText editText = null;
        switch (v.getId()) {
            case R.id.btn_code:
                // In phone mode the SMS code is requested and in email mode the email code; any
                // other mode value does nothing.
                if (registerMode == 0) {
                    // 手机方式，点击获取短信验证码
                    sendPhoneCode();
                    return;
                } else if (registerMode == 1) {
                    // 邮箱方式，点击发送邮件验证码
                    sendEmailCode();
                    return;
                }
                return;
            case R.id.btn_sure:// 确定按钮点击后，校验输入并提交
                submitReset();
                return;
            case R.id.iv_username_del:
                editText = usernameEdit;
                break;
            case R.id.iv_pwd_del:
                editText = passwordEdit;
                break;
            case R.id.iv_sms_del:
                editText = codeEdit;
                break;
        }
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forget);

        initConfig();
    }

    /**
     * 重置密码任务
     */
    private class ForgetTask extends BaseAsyncTask {

        public ForgetTask() {
            super(requestHolder);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return requestReset((String[]) params);
        }

        /**
         * Typed overload reached from onResult(Object) after a cast; it only forwards to the base
         * class.
         */
        protected void onResult(LoginResult loginResult) {
            super.onResult(loginResult);
        }

        @Override
        protected void onResult(Object result) {
            onResult((LoginResult) result);
        }

        /**
         * The base onFinished runs before onResetDone decides what to show.
         */
        protected void onResetFinished(LoginResult loginResult) {
            super.onFinished(loginResult);

            onResetDone(loginResult);
        }

        @Override
        protected void onFinished(Object result) {
            // The cast holds because requestReset returns a LoginResult or null.
            onResetFinished((LoginResult) result);
        }


        /**
         * 完成重置密码
         */
        protected void onResetDone(LoginResult loginResult) {
            // On success the returned user is stored on SecurityApplication, a success toast shows
            // and the screen finishes. A failed result with a non-empty message shows that
            // message. A null result, or a failure with an empty message, falls through to the
            // generic failure toast.
            if (loginResult != null) {
                if (loginResult.isOk()) {// 处理密码修改成功
                    SecurityApplication.getInstance().setUser(loginResult.getUser());
                    ToastUtils.showLong(ForgetActivity.this, R.string.modify_pwd_success);
                    finish();
                    return;
                } else {// 处理服务器返回消息
                    String message = loginResult.getMessage();
                    if (TextUtils2.isNotEmpty(message)) {
                        ToastUtils.showLong(ForgetActivity.this, message);
                        return;
                    }
                }
            }
            ToastUtils.showLong(ForgetActivity.this, R.string.modify_pwd_failure);
        }

        /**
         * 请求重置密码
         */
        protected LoginResult requestReset(String... params) {
            // Relies on the order set in submitReset: username, password, code.
            String username = params[0];
            String password = params[1];
            String code = params[2];

            LoginResult loginResult = null;

            String url = URLs.getChangePwd();
            HttpUtils httpUtils = new HttpUtils();
            LocaleRequestParams requestParams = new LocaleRequestParams();
            // In both modes the username is sent under "mobile" and the code under "smsCode".
            requestParams.addBodyParameter("mobile", username);
            requestParams.addBodyParameter("pwd", password);
            requestParams.addBodyParameter("smsCode", code);

            try {
                LOG.debug("忘记密码");
                String result =
                        httpUtils.sendSync(HttpRequest.HttpMethod.POST, url,
                                requestParams).readString();
                // Parsing is inside the try, so a parse error also leaves loginResult null.
                loginResult = JsonUtils.parseObject(result, LoginResult.class);
                LOG.debug("忘记密码-result", result);
            } catch (Exception e) {
                LOG.error("忘记密码", e);
            }

            // Null when the request or the parsing threw; onResetDone then shows the generic
            // failure toast.
            return loginResult;
        }
    }
}
