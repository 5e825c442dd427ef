/*
 * Binds an e-mail address to the logged-in user's account. The user first requests a code:
 * sendEmailCode checks the address, starts the button countdown and sends it through
 * EmailCodeTask. bindEmail then checks address and code and runs BindEmailTask, which posts
 * mobile, mail and code to the bind URL and parses a LoginResult. On success the returned user
 * replaces the application's user and the screen closes; both tasks share requestQueue.
 */
package com.hikvision.security.support.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hikvision.json.Base;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.bean.User;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.EmailValidator;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.common.timer.CodeTimer;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.json.LoginResult;
import com.hikvision.security.support.listener.EmailCodeTask;
import com.hikvision.security.support.listener.ResultListener;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 绑定电子邮箱界面
 */
public class BindEamilActivity extends BaseActivity implements
        View.OnClickListener {

    private Button bindButton;
    private Button authCodeButton;

    private EditText emailInput;
    private EditText codeInput;

    /**
     * Read once in onCreate from SecurityApplication; requestBind reads its mobile number, so it
     * must be set before binding.
     */
    private User user;
    private TitleBar titleBar;
    private CodeTimer countdownTimer;
    // 任务管理
    private BaseAsyncTask.TaskManager requestQueue = new BaseAsyncTask.TaskManager();

    private void initConfig() {

        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.bind));
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initViews() {
        bindButton = (Button) findViewById(R.id.bind);
        authCodeButton = (Button) findViewById(R.id.bt_email);
        emailInput = (EditText) findViewById(R.id.enter_email);
        codeInput = (EditText) findViewById(R.id.enter_vertifivation_code);
        emailInput.setTypeface(Typeface.SANS_SERIF);
        codeInput.setTypeface(Typeface.SANS_SERIF);
        bindButton.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);

        countdownTimer = new CodeTimer(authCodeButton, "Get auth code");

    }

    /**
     * 向服务器发送邮箱验证码
     */
    private void sendEmailCode() {

        String emailText = emailInput.getText().toString().trim();

        // Emptiness is checked before format so the user gets the more specific prompt first.
        if(TextUtils2.isEmpty(emailText)) {
            ToastUtils.showShort(this, "Please enter e-mail address!");
            return;
        }


        if (!EmailValidator.isValid(emailText)){
            ToastUtils.showShort(this, R.string.email_address_invalid);
            return;
        }

        // Started once validation passes and before the server answers, so the countdown runs even
        // if sending fails.
        countdownTimer.start();

        // Sends the address plus a fixed second argument; the listener toasts either success or
        // the server's message, using the application context.
        new EmailCodeTask(requestQueue, new ResultListener() {
            @Override
            public void onResult(Object result) {
                Base base = (Base) result;
                if (base.isOk()) {
                    ToastUtils.showLong(getApplicationContext(), R.string.to_eamil_success);
                } else {
                    ToastUtils.show(getApplicationContext(), base.getMessage(), Toast.LENGTH_LONG);
                }
            }
        }).execute(emailText, "2");
    }

    /**
     * 绑定邮箱
     */
    private void bindEmail() {
        String emailText = emailInput.getText().toString().trim();
        // Each check returns early with a toast; the address format is only checked once both
        // fields are non-empty.
        if(TextUtils2.isEmpty(emailInput.getText().toString().trim())) {
            ToastUtils.showLong(this, getResources().getString(R.string.typein_email_address));
            return;
        }

        if(TextUtils2.isEmpty(codeInput.getText().toString().trim())) {
            ToastUtils.showLong(this, getResources().getString(R.string.typein_email_code));
            return;
        }

        if (!EmailValidator.isValid(emailText)){
            ToastUtils.showShort(this, R.string.email_address_invalid);
            return;
        }

        // The code is not passed in; requestBind reads it from codeInput when the task runs.
        BindEmailTask bindEmailTask = new BindEmailTask(requestQueue);
        bindEmailTask.execute(new String[]{emailText});

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind:
                bindEmail();
                break;
            case R.id.bt_email:
                sendEmailCode();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_eamil_activity);
        user = SecurityApplication.getInstance().getUserInfo();
        initConfig();
        initViews();
    }

    /**
     * 该任务负责绑定邮箱的异步网络通信.
     */
    private class BindEmailTask extends BaseAsyncTask {

        /**
         * Set in onPreStart and dismissed in both onLoginResult and onBindResult.
         */
        private WaitDialog loadingDialog;

        /**
         * 构造函数.
         *
         * @param taskManager 任务管理
         */
        public BindEmailTask(TaskManager taskManager) {
            super(taskManager);
        }

        /**
         * do in background.
         *
         * @param info email address.
         * @return LoginResult result.
         */
        protected LoginResult requestBind(String... info) {
            String url = URLs.getBindEmailUrl();
            LocaleRequestParams param = new LocaleRequestParams();
            param.addBodyParameter("mobile", user.getMobile());
            param.addBodyParameter("mail", info[0]);
            param.addBodyParameter("smsCode", codeInput.getText().toString().trim());
            HttpUtils http = new HttpUtils();
            LoginResult result = null;
            // Any exception while sending, reading or parsing leaves result null, which
            // onBindResult reports as a bind failure.
            try {
                ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST, url, param);
                String json = stream.readString();
                result = JsonUtils.parseObject(json, LoginResult.class);
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected Object runInBackground(Object[] info) {
            // The cast needs the task to be started with String arguments, as bindEmail does;
            // info[0] is then the trimmed address.
            return requestBind((String[]) info);
        }

        @Override
        protected void onResult(Object result) {
            // Forwards to onLoginResult, which runs the base handling and closes the loading
            // dialog.
            onLoginResult((LoginResult) result);
        }


        protected void onLoginResult(LoginResult result) {
            super.onResult(result);
            LoadingDialogs.dismissLoadingDialog(BindEamilActivity.this, loadingDialog);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // Shown before the request starts; it is closed again once a result arrives.
            loadingDialog = LoadingDialogs.showLoadingDialog(BindEamilActivity.this);
        }


        @Override
        protected void onFinished(Object result) {
            // Routes the finished result to onBindResult, which picks between failure toast,
            // server message and success.
            onBindResult((LoginResult) result);
        }

        /**
         * 绑定电子邮箱结束.
         *
         * @param result 绑定电子邮箱结果
         */
        protected void onBindResult(LoginResult result) {
            super.onFinished(result);
            LoadingDialogs.dismissLoadingDialog(BindEamilActivity.this, loadingDialog);

            // Example: a network error gives null and the bind_failure toast; a reply with ok
            // false shows its message and keeps the screen open for another try.
            if (result == null) {
                ToastUtils.showShort(BindEamilActivity.this, R.string.bind_failure);
            } else if (!result.isOk()) {
                ToastUtils.showShort(BindEamilActivity.this, result.getMessage());
            } else {
                // The application-wide user is replaced before finish, so screens shown afterwards
                // read the updated account.
                SecurityApplication.getInstance().setUser(result.getUser());
                finish();
            }
        }
    }

}
