/*
 * Collects a new user's personal details on a second registration screen, merges them with the
 * account mobile, password and SMS code passed in from the previous screen, and posts everything
 * to the register URL. Tapping the register button checks the required fields and then starts a
 * RegisterTask, which builds the request from the current field values and parses the reply as a
 * LoginResult. The task disables the register button while it runs and re-enables it afterwards.
 * On success it posts a RegisterSuccessEvent on the default EventBus and closes the screen;
 * otherwise it shows a failure toast. Each input field is paired with a clear icon, a
 * ClearButtonFocusListener and a ClearButtonTextWatcher.
 */
package com.hikvision.security.support.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.SpinnerItem;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.event.RegisterSuccessEvent;
import com.hikvision.security.support.json.LoginResult;
import com.hikvision.security.support.json.RegisterReq;
import com.hikvision.security.support.listener.ClearButtonFocusListener;
import com.hikvision.security.support.listener.ClearButtonTextWatcher;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

public class RegisterUserInfoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 姓名
     */
    private EditText usernameEdit;
    /**
     * 所属单位
     */
    private EditText companyEdit;
    /**
     * 电话号码
     */
    private EditText phoneEdit;
    /**
     * 联系地址
     */
    private EditText addressEdit;
    /**
     * 用户角色
     */
    private Spinner userTypeSpinner;

    private Logger logger = Logger.getLogger(RegisterUserInfoActivity.class);

    private ImageView usernameClearButton;
    private ImageView companyClearButton;
    private ImageView phoneClearButton;
    private ImageView addressClearButton;
    private Button registerButton;

    /**
     * Set once in readIntentData and read only in buildRegisterParams, where it supplies the
     * mobile, pwd and smsCode body parameters.
     */
    private RegisterReq registerReq;

    private TitleBar titleBar;

    /**
     * The same TaskManager is handed to every RegisterTask created by this screen through the
     * task's constructor.
     */
    private BaseAsyncTask.TaskManager requestHolder = new BaseAsyncTask.TaskManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_userinfo);
        readIntentData();
        initViews();
    }

    private void readIntentData() {
        Intent intent = this.getIntent();
        // Carries the account mobile, password and SMS code from the previous step; if the extra
        // is absent this stays null, and buildRegisterParams then throws inside register, so the
        // user only sees the generic failure toast.
        registerReq = (RegisterReq) intent.getSerializableExtra("registerReq");
    }

    private void initViews() {
        usernameClearButton = (ImageView) findViewById(R.id.iv_username_del);
        companyClearButton = (ImageView) findViewById(R.id.iv_company_del);
        phoneClearButton = (ImageView) findViewById(R.id.iv_phone_del);
        addressClearButton = (ImageView) findViewById(R.id.iv_address_del);
        registerButton = (Button) findViewById(R.id.btn_register);
        usernameClearButton.setOnClickListener(this);
        companyClearButton.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
        addressClearButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        usernameEdit = (EditText) findViewById(R.id.et_username);
        companyEdit = (EditText) findViewById(R.id.et_company);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);
        userTypeSpinner = (Spinner) findViewById(R.id.sp_usertype);
        // Options come from the user_type string array. attemptRegister checks the selected item's
        // id, but buildRegisterParams sends the item's value as usertype.
        userTypeSpinner.setAdapter(SpinnerItem.SpinnerUitls.createSpinnerAdapter(this,
                SpinnerItem.SpinnerUitls.getItemList(getResources().getStringArray(R.array.user_type))));

        usernameEdit
                .setOnFocusChangeListener(new ClearButtonFocusListener(
                        usernameEdit, usernameClearButton));
        companyEdit.setOnFocusChangeListener(new ClearButtonFocusListener(
                companyEdit, companyClearButton));
        phoneEdit.setOnFocusChangeListener(new ClearButtonFocusListener(
                phoneEdit, phoneClearButton));
        addressEdit.setOnFocusChangeListener(new ClearButtonFocusListener(
                addressEdit, addressClearButton));

        usernameEdit.addTextChangedListener(new ClearButtonTextWatcher(
                usernameEdit, usernameClearButton));
        companyEdit.addTextChangedListener(new ClearButtonTextWatcher(
                companyEdit, companyClearButton));
        phoneEdit.addTextChangedListener(new ClearButtonTextWatcher(phoneEdit,
                phoneClearButton));
        addressEdit.addTextChangedListener(new ClearButtonTextWatcher(
                addressEdit, addressClearButton));

        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitleText(R.string.register);
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Checks run in order: name, phone, address, then user type. The first empty one shows its own
     * toast and returns without starting a task. For example, name "Li" with an empty phone shows
     * typein_phone only. Company is never checked, so an empty company is still sent.
     */
    private void attemptRegister() {
        String username = usernameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String address = addressEdit.getText().toString();

        if (TextUtils2.isEmpty(username)) {
            ToastUtils.showShort(this, R.string.typein_name);
            return;
        }
        if (TextUtils2.isEmpty(phone)) {
            ToastUtils.showShort(this, R.string.typein_phone);
            return;
        }
        if (TextUtils2.isEmpty(address)) {
            ToastUtils.showShort(this, R.string.typein_address);
            return;
        }

        // A selected item whose id is empty counts as no selection, even though the spinner always
        // shows some item.
        if (TextUtils2.isEmpty(SpinnerItem.SpinnerUitls.getSpinnerItemId(userTypeSpinner))) {
            ToastUtils.showShort(this, R.string.typein_user_type);
            return;
        }

        // A new task is created for each accepted click because an AsyncTask-style task can only
        // be executed once.
        new RegisterTask().execute();

    }

    /**
     * Called from register inside the task, so the field texts are read when the request is sent,
     * not when attemptRegister validated them. The first three values come from the previous
     * screen and the rest from this form.
     */
    public RequestParams buildRegisterParams() {
        LocaleRequestParams params = new LocaleRequestParams();
        params.addBodyParameter("mobile", registerReq.getUserName());
        params.addBodyParameter("pwd", registerReq.getPassword());
        params.addBodyParameter("smsCode", registerReq.getVerifyCode());

        params.addBodyParameter("name", usernameEdit.getText().toString());
        params.addBodyParameter("company", companyEdit.getText().toString());
        params.addBodyParameter("phone", phoneEdit.getText().toString());
        params.addBodyParameter("address", addressEdit.getText().toString());
        params.addBodyParameter("usertype", SpinnerItem.SpinnerUitls.getSpinnerItemValue(userTypeSpinner));
        return params;
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Each clear icon empties only its own field. Because setText
        // fires text watchers, each clear also notifies that field's ClearButtonTextWatcher.
        switch (v.getId()) {
            case R.id.iv_username_del:
                usernameEdit.setText("");
                break;
            case R.id.iv_company_del:
                companyEdit.setText("");
                break;
            case R.id.iv_phone_del:
                phoneEdit.setText("");
                break;

            case R.id.iv_address_del:
                addressEdit.setText("");
                break;
            case R.id.btn_register:
                attemptRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Delivers a LoginResult both as progress and as the final result. The constructor ties every
     * instance to the activity's shared requestHolder.
     */
    private class RegisterTask extends BaseAsyncTask<String, LoginResult, LoginResult> {

        public RegisterTask() {
            super(requestHolder);
        }

        /**
         * 注册
         */
        protected LoginResult register(String... params) {
            // Sends a synchronous POST, reads the whole body as a string and parses it into a
            // LoginResult. Any exception is logged and leaves loginResult null, which onFinished
            // reports as the generic failure. This covers a network error, a parse error, or a
            // null registerReq.
            String url = URLs.getRegister();
            HttpUtils httpUtils = new HttpUtils();
            LoginResult loginResult = null;
            try {
                logger.debug("注册", url);
                ResponseStream stream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url,
                        buildRegisterParams());
                String data = stream.readString();
                loginResult = JsonUtils.parseObject(data, LoginResult.class);
                logger.debug("注册-result", data);
            } catch (Exception e) {
                logger.error("注册", e);
            }
            return loginResult;
        }

        @Override
        protected LoginResult runInBackground(String... params) {
            return register(params);
        }

        @Override
        protected void onResult(LoginResult result) {
            super.onResult(result);
            // Re-enables the register button so the user can try again once a result arrives.
            registerButton.setEnabled(true);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // Disabling the button here keeps the user from starting a second submission while
            // this request is pending.
            registerButton.setEnabled(false);
        }

        @Override
        protected void onFinished(LoginResult result) {
            super.onFinished(result);
            // The button is re-enabled before the outcome is handled, so after a failure the form
            // is ready for another attempt.
            registerButton.setEnabled(true);
            // There are three outcomes. A null result means the request or parsing failed, and the
            // generic failure text is shown. A result with isOk shows the success text, notifies
            // subscribers and closes the screen. Any other result shows the server's own message.
            if (result == null) {
                ToastUtils.showLong(RegisterUserInfoActivity.this, R.string.register_failure);
            } else if (result != null && result.isOk()) {
                ToastUtils.showLong(RegisterUserInfoActivity.this, R.string.register_success);
                // Posted before finish so that any RegisterSuccessEvent subscriber learns of the
                // new account while this screen is still closing.
                EventBus.getDefault().post(new RegisterSuccessEvent());
                RegisterUserInfoActivity.this.finish();
            } else {
                // The message comes straight from the server reply and is shown without checking
                // it for null or empty text.
                ToastUtils.showLong(RegisterUserInfoActivity.this, result.getMessage());
            }
        }

    }
}
