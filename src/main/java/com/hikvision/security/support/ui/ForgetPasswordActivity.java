/*
 * Lets a user reset a password in one of two modes: an e-mail verification code or a security
 * question. Two checkboxes switch between the modes by setting accountType and showing the
 * matching input layout. In e-mail mode, sendEmailCode starts a countdown on the code button and
 * runs EmailCodeTask. In question mode, GetQuestionTask must first fetch the user's question and
 * store its id in questionId. Submit checks the fields for the current mode and that the two new
 * passwords match, then ChangePasswordTask posts the reset form; all three tasks share one
 * TaskManager.
 */
package com.hikvision.security.support.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.timer.CodeTimer;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.listener.EmailCodeTask;
import com.hikvision.security.support.listener.ResultListener;
import com.hikvision.security.support.json.QuestionResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/** 忘记密码 */
public class ForgetPasswordActivity extends BaseActivity implements
        OnClickListener {
    private CheckBox emailCheckBox, questionCheckBox;
    private LinearLayout emailLayout, questionLayout;
    private Button getQuestionButton, emailCodeButton,submitButton;
    private EditText emailEditText, verificationCodeEdit,usernameEdit,answerEdit,newPasswordEdit,newPasswordAgainEdit;
    private TextView questionTextView;
    private TitleBar titleBar;
    /**
     * Set only by GetQuestionTask on a successful reply, from the first question in the returned
     * list. Question-mode submit refuses to continue while it is null or empty, so the question
     * must be fetched before submitting.
     */
    private String questionId;

    private Logger logger = Logger.getLogger(ForgetPasswordActivity.class);
    /**
     * Holds "e-mail" or "question" and starts in e-mail mode, matching the initial checkbox
     * backgrounds. submitReset uses it to choose which fields must be filled, and
     * ChangePasswordTask uses it to choose which body parameters to send.
     */
    private String accountType="e-mail";
    /**
     * Created in initViews around emailCodeButton and started by sendEmailCode each time a code is
     * requested.
     */
    private CodeTimer codeTimer;
    /**
     * Passed to the constructor of every task this screen starts, so all requests share one
     * manager.
     */
    private BaseAsyncTask.TaskManager taskHolder = new BaseAsyncTask.TaskManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up its widgets in this layout, so the content view must be set before it
        // runs.
        setContentView(R.layout.activity_forget_pwd);
        initConfig();
        initViews();
    }

    private void initConfig(){
        titleBar=new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.forget_pwd));
        titleBar.setLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取密保问题
     */
    private void requestQuestion() {
        // The username is trimmed first, so text made only of spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            ToastUtils.show(
                    getApplicationContext(),
                    getResources().getString(R.string.confrim_username),
                    Toast.LENGTH_LONG);
            return;
        }

        GetQuestionTask task = new GetQuestionTask(taskHolder);
        task.execute();
    }
    private void initViews() {
        emailCheckBox = (CheckBox) findViewById(R.id.iv_email);
        questionCheckBox = (CheckBox) findViewById(R.id.iv_question);
        // The checked look is drawn through the backgrounds, so onClick swaps the two drawables
        // itself whenever the mode changes.
        emailCheckBox.setBackgroundResource(R.drawable.rb_checked);
        questionCheckBox.setBackgroundResource(R.drawable.rb_unchecked);

        emailLayout = (LinearLayout) findViewById(R.id.ll_forget_pwd_email);
        questionLayout = (LinearLayout) findViewById(R.id.ll_forget_pwd_question);

        getQuestionButton = (Button) findViewById(R.id.bt_get_question);

        emailEditText = (EditText) findViewById(R.id.enter_email);
        emailCodeButton = (Button) findViewById(R.id.bt_email_getcode);

        verificationCodeEdit = (EditText) findViewById(R.id.enter_vertifivation_code);
        usernameEdit = (EditText) findViewById(R.id.forget_pwd_username);

        questionTextView= (TextView) findViewById(R.id.forget_pwd_select_question);

        answerEdit = (EditText) findViewById(R.id.forget_pwd_answer);

        newPasswordEdit = (EditText) findViewById(R.id.enter_new_pwd);

        newPasswordAgainEdit= (EditText) findViewById(R.id.enter_new_pwd_again);

        usernameEdit.setTypeface(Typeface.SANS_SERIF);
        questionTextView.setTypeface(Typeface.SANS_SERIF);
        answerEdit.setTypeface(Typeface.SANS_SERIF);
        verificationCodeEdit.setTypeface(Typeface.SANS_SERIF);
        emailEditText.setTypeface(Typeface.SANS_SERIF);
        newPasswordEdit.setTypeface(Typeface.SANS_SERIF);
        newPasswordAgainEdit.setTypeface(Typeface.SANS_SERIF);

        submitButton= (Button) findViewById(R.id.forget_pwd_submit);

        emailCheckBox.setOnClickListener(this);
        questionCheckBox.setOnClickListener(this);
        emailCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        getQuestionButton.setOnClickListener(this);

        // The timer is given the code button and its label; sendEmailCode calls start() on it.
        codeTimer = new CodeTimer(emailCodeButton, "Get auth code");
    }

    private void submitReset() {
        // The required fields depend on the mode. In question mode, a submit before the question
        // has been fetched leaves questionId null, TextUtils.isEmpty(null) is true, and the user
        // sees complete_information.
        if (accountType.equals("e-mail")) {
            if (TextUtils.isEmpty(emailEditText.getText().toString().trim())
                    || TextUtils.isEmpty(verificationCodeEdit.getText()
                    .toString().trim())
                    || TextUtils.isEmpty(newPasswordEdit.getText().toString()
                    .trim())
                    || TextUtils.isEmpty(newPasswordAgainEdit.getText()
                    .toString().trim())) {
                ToastUtils.show(
                        getApplicationContext(),
                        getResources().getString(R.string.complete_information),
                        Toast.LENGTH_LONG);
                return;
            }
        } else if (accountType.equals("question")) {
            if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())
                    || TextUtils.isEmpty(questionId)
                    || TextUtils.isEmpty(answerEdit.getText().toString().trim())
                    || TextUtils.isEmpty(newPasswordEdit.getText().toString()
                    .trim())
                    || TextUtils.isEmpty(newPasswordAgainEdit.getText()
                    .toString().trim())) {
                ToastUtils.show(
                        getApplicationContext(),
                        getResources().getString(R.string.complete_information),
                        Toast.LENGTH_LONG);
                return;
            }
        }

        // Both passwords are compared after trimming, so "abc " and "abc" count as a match. The
        // trimmed value is also what ChangePasswordTask sends as pwd.
        if (!newPasswordEdit.getText().toString().trim()
                .equals(newPasswordAgainEdit.getText().toString().trim())) {
            ToastUtils.show(
                    getApplicationContext(),
                    getResources().getString(R.string.pwds_match),
                    Toast.LENGTH_LONG);
            return;
        }
        ChangePasswordTask task = new ChangePasswordTask(taskHolder);
        task.execute();
    }

    private void sendEmailCode(){
        // Unlike the other fields, the address is read as typed, without trim().
        String email=emailEditText.getText().toString();
        if (TextUtils2.isEmpty(email)){
            ToastUtils.showShort(ForgetPasswordActivity.this,"Please enter e-mail address!");
            return;
        }

        // The countdown starts as soon as the address passes the empty check, before the request
        // runs and whatever its result.
        codeTimer.start();


        // The listener body is empty, so the task's result is discarded here and nothing is shown
        // to the user from it.
        EmailCodeTask task = new EmailCodeTask(taskHolder, new ResultListener() {
            @Override
            public void onResult(Object result) {

            }
        });
        // The task receives the address and the literal "1" as its two string parameters.
        task.execute(new String[] {email, "1"});
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The two checkbox cases always set both checked
        // states, both visibilities and both backgrounds together, so exactly one input layout is
        // visible afterward.
        switch (v.getId()) {
            case R.id.iv_email:
                accountType = "e-mail";
                emailCheckBox.setChecked(true);
                questionCheckBox.setChecked(false);
                emailLayout.setVisibility(View.VISIBLE);
                questionLayout.setVisibility(View.GONE);

                emailCheckBox.setBackgroundResource(R.drawable.rb_checked);
                questionCheckBox.setBackgroundResource(R.drawable.rb_unchecked);
                break;

            case R.id.iv_question:
                accountType = "question";
                emailCheckBox.setChecked(false);
                questionCheckBox.setChecked(true);
                emailLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.VISIBLE);
                emailCheckBox.setBackgroundResource(R.drawable.rb_unchecked);
                questionCheckBox.setBackgroundResource(R.drawable.rb_checked);
                break;
            case R.id.bt_get_question:
                requestQuestion();
                break;

            case R.id.bt_email_getcode:

                sendEmailCode();

                break;

            case R.id.forget_pwd_submit:
                submitReset();
                break;

            default:
                break;
        }
    }

    /**
     * 提交密保信息线程
     */
    private class ChangePasswordTask extends BaseAsyncTask<String, Void, Base> {
        /**
         * Shown in onPreStart, and dismissed in both onFinished and onResult.
         */
        private WaitDialog loadingDialog;

        public ChangePasswordTask(BaseAsyncTask.TaskManager taskManager) {
            super(taskManager);
        }


        @Override
        protected Base runInBackground(String... params) {
            // Builds the POST body from the current field values. mobile always carries the
            // username text, even in e-mail mode, where that field sits in the hidden question
            // layout. If any exception occurs during the request or parsing, it is caught and
            // result stays null, which onFinished reports as pwd_modify_failed.
            String requstUrl = URLs.getChangePwd();

            Base result = null;
            HttpUtils utils = new HttpUtils();
            LocaleRequestParams optionParams = new LocaleRequestParams();
            optionParams.addBodyParameter("mobile", usernameEdit
                    .getText().toString().trim());
            optionParams.addBodyParameter("pwd", newPasswordEdit.getText()
                    .toString().trim());
            // Type "1" adds mail and smsCode, the verification code typed by the user. Type "2"
            // adds qId from the fetched question and the trimmed answer.
            if (accountType.equals("e-mail")) {
                optionParams.addBodyParameter("type", "1");
                optionParams.addBodyParameter("mail", emailEditText.getText()
                        .toString().trim());
                optionParams.addBodyParameter("smsCode", verificationCodeEdit
                        .getText().toString().trim());
            } else if (accountType.equals("question")) {
                optionParams.addBodyParameter("type", "2");
                optionParams.addBodyParameter("qId", questionId);
                optionParams.addBodyParameter("answer", answerEdit.getText()
                        .toString().trim());
            }

            try {
                String json = utils.sendSync(HttpMethod.POST, requstUrl,
                        optionParams).readString();
                result = JsonUtils.parseObject(json, Base.class);
                // Logs the raw response text, and only after it has been parsed.
                logger.debug("result", json);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            loadingDialog = LoadingDialogs
                    .showLoadingDialog(ForgetPasswordActivity.this);
        }

        @Override
        protected void onFinished(Base result) {
            super.onFinished(result);
            LoadingDialogs.dismissLoadingDialog(ForgetPasswordActivity.this,
                    loadingDialog);
            // A null result covers both a failed request and a failed parse, since runInBackground
            // returns null in either case.
            if (result == null) {
                ToastUtils.show(
                        getApplicationContext(),
                        getResources().getString(R.string.pwd_modify_failed),
                        Toast.LENGTH_LONG);
                return;
            }
            // In both branches the server's message is shown. Only on success does the activity
            // finish and return to the previous screen.
            if (result.isOk()) {
                ToastUtils.show(getApplicationContext(),
                        result.getMessage(), Toast.LENGTH_LONG);
                finish();
            } else {
                ToastUtils.show(getApplicationContext(),
                        result.getMessage(), Toast.LENGTH_LONG);
            }
        }

        @Override
        protected void onResult(Base result) {
            super.onResult(result);
            LoadingDialogs.dismissLoadingDialog(ForgetPasswordActivity.this,
                    loadingDialog);
        }
    };

    /**
     * 获取密保问题线程
     */
    private class GetQuestionTask extends
            BaseAsyncTask<String, Void, QuestionResult> {
        private WaitDialog loadingDialog;

        public GetQuestionTask(BaseAsyncTask.TaskManager taskManager) {
            super(taskManager);
        }


        @Override
        protected QuestionResult runInBackground(String... params) {
            // The trimmed username goes into the request URL; the body carries only type "2".
            String requestUrl = URLs.getPersonqestion(usernameEdit.getText()
                    .toString().trim());

            QuestionResult result = null;
            HttpUtils utils = new HttpUtils();
            LocaleRequestParams optionsParams = new LocaleRequestParams();
            optionsParams.addBodyParameter("type", "2");
            try {
                String json = utils.sendSync(HttpMethod.POST, requestUrl,
                        optionsParams).readString();
                // As in ChangePasswordTask, any exception is caught and leaves result null, which
                // onFinished reports as get_question_failed.
                result = JsonUtils.parseObject(json, QuestionResult.class);

                logger.debug("result", json);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            loadingDialog = LoadingDialogs
                    .showLoadingDialog(ForgetPasswordActivity.this);

        }

        @Override
        protected void onFinished(QuestionResult result) {
            super.onFinished(result);
            LoadingDialogs.dismissLoadingDialog(ForgetPasswordActivity.this,
                    loadingDialog);
            if (result == null) {
                ToastUtils.show(getApplicationContext(),
                        getResources()
                                .getString(R.string.get_question_failed),
                        Toast.LENGTH_LONG);
                return;
            }
            if (result.isOk()) {
                // A successful reply with a null or empty list means the user has no question set.
                // A toast reports it, and questionId and the question text keep their earlier
                // values.
                if (result.getList() == null || result.getList().isEmpty()) {
                    ToastUtils.showLong(ForgetPasswordActivity.this, R.string.ques_not_set);
                    return;
                }
                ToastUtils.show(getApplicationContext(),
                        result.getMessage(), Toast.LENGTH_LONG);
                // Only the first question in the list is used. Its content is shown and its
                // numeric qId is stored as a string for the reset request.
                questionTextView.setText(result.getList().get(0).getContent());
                questionId = String.valueOf(result.getList().get(0).getqId());
            } else {
                ToastUtils.show(getApplicationContext(),
                        result.getMessage(), Toast.LENGTH_LONG);
            }
        }

        @Override
        protected void onResult(QuestionResult result) {
            // The loading dialog is dismissed here as well as in onFinished.
            super.onResult(result);
            LoadingDialogs.dismissLoadingDialog(ForgetPasswordActivity.this,
                    loadingDialog);
        }

    }
}
