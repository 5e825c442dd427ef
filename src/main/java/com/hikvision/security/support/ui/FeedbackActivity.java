/*
 * Lets the user type a suggestion and post it to the feedback URL in the background. The submit
 * button's click handler checks the text before anything is sent, then starts FeedbackTask. The
 * task shows a wait dialog in onPreStart and builds the request with the app version, device info
 * and stored mobile number on the background path. On completion it dismisses the dialog and
 * reports success or failure with a toast. Every submission shares requestHolder.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.RequestHelper;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.util.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Passed to the base constructor of every FeedbackTask, so all submissions share this one
     * holder.
     */
    private TaskManager requestHolder = new TaskManager();

    // 标题栏
    private TitleBar titleBar;

    // 输入意见输入框
    private EditText feedbackEdit;

    // 提交意见按钮
    private Button submitButton;

    private void initConfig() {
        // 标题栏设置
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.INVISIBLE);
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitleText(R.string.feedback);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initViews() {
        feedbackEdit = (EditText) findViewById(R.id.et_feedback);
        submitButton = (Button) findViewById(R.id.btn_feedback);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback = ViewUtils.getTextOrEmpty(feedbackEdit);
                // An empty entry stops here with a prompt toast, and no request is made.
                if (TextUtils2.isEmpty(feedback)) {
                    ToastUtils.showLong(FeedbackActivity.this, R.string.typein_suggestion_prompt);
                    return;
                }
                int feedbackLength = feedback.length();
                // String.length counts UTF-16 chars: 200 are accepted, while 201 are rejected with
                // the too-long toast.
                if (feedbackLength > 200) {
                    ToastUtils.showLong(FeedbackActivity.this, R.string.suggestion_toolong_prompt);
                    return;
                }
                // The text travels as the only element of a String array; runInBackground casts
                // params back to String[] and reads index 0.
                new FeedbackTask().execute(new String[]{feedback});
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        initConfig();
        initViews();
    }

    private class FeedbackTask extends BaseAsyncTask {

        /**
         * Set in onPreStart and dismissed in both onResult and onSubmitDone, so it exists before
         * either callback reads it.
         */
        private WaitDialog loadingDialog;

        public FeedbackTask() {
            super(requestHolder);
        }

        @Override
        protected Object runInBackground(Object[] params) {
            String feedback = ((String[]) params)[0];
            return submitFeedback(feedback);
        }

        /**
         * Typed overload reached from onResult(Object) after a cast; it forwards to the base class
         * and closes the wait dialog.
         */
        protected void onResult(Base base) {
            super.onResult(base);
            LoadingDialogs.dismissLoadingDialog(FeedbackActivity.this, loadingDialog);
        }

        @Override
        protected void onResult(Object result) {
            onResult((Base) result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            loadingDialog = LoadingDialogs.showLoadingDialog(FeedbackActivity.this);
        }

        /**
         * Typed overload reached from onFinished(Object); the base onFinished runs before the
         * outcome is shown.
         */
        protected void onSubmitFinished(Base base) {
            super.onFinished(base);
            onSubmitDone(base);
        }

        @Override
        protected void onFinished(Object result) {
            onSubmitFinished((Base) result);
        }

        /**
         * 提交意见完成，显示提交结果
         */
        protected void onSubmitDone(Base base) {
            LoadingDialogs.dismissLoadingDialog(FeedbackActivity.this, loadingDialog);
            // A null result and a non-ok result both give the failure toast. Only success clears
            // the input; on failure the typed text stays for another try.
            if (base != null && base.isOk()) {
                ToastUtils.showLong(FeedbackActivity.this, R.string.submit_suggestion_success);
                feedbackEdit.setText("");
            } else {
                ToastUtils.showLong(FeedbackActivity.this, R.string.submit_suggestion_failure);
            }
        }

        /**
         * 提交意见反馈
         */
        protected Base submitFeedback(String... params) {
            String feedback = params[0];
            SecurityApplication application = SecurityApplication.getInstance();
            // The integer versionCode is sent as text through String.valueOf below.
            int versionCode = application.getPackageInfo().versionCode;
            String deviceInfo = application.getDeviceInfo();

            RequestParams requestParams = new LocaleRequestParams();
            requestParams.addBodyParameter("feedback", feedback);
            requestParams.addBodyParameter("versionCode", String.valueOf(versionCode));
            requestParams.addBodyParameter("device", deviceInfo);
            // userId takes application.getMobile() as is, next to the feedback, versionCode and
            // device fields.
            requestParams.addBodyParameter("userId", application.getMobile());

            // RequestHelper.post does the sending and parsing with Base as the expected type;
            // whatever it returns becomes the task result.
            return RequestHelper.post(URLs.getFeedback(), Base.class, requestParams);
        }

    }
}
