/*
 * Resets a forgotten password by email code. The user enters an email, asks for a code, then types
 * the code and the new password twice. requestCode checks the email, starts the button countdown
 * and sends an EmailCodeTask. submitForm checks the form and runs ChangePwdTask, which posts the
 * new password, email and code, then shows the server message and closes the activity on success.
 * A global layout listener guesses whether the soft keyboard is open from the visible window
 * height and raises the submit button's bottom margin while it is open.
 */
package com.hikvision.security.support.fragment;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.EmailValidator;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.common.timer.CodeTimer;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.listener.EmailCodeTask;
import com.hikvision.security.support.listener.ResultListener;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText emailField;
    private EditText codeField;
    private Button getCodeButton;
    private Button submitButton;
    private EditText newPwdField;
    private EditText confirmPwdField;
    /**
     * Created with the get-code button and its label text; requestCode starts it before each code
     * request.
     */
    private CodeTimer countdown;

    /**
     * Passed to both the email code task and the change password task.
     */
    private BaseAsyncTask.TaskManager requestTag = new BaseAsyncTask.TaskManager();
    private LinearLayout rootView;
    /**
     * Puts the submit button back to its 100-pixel bottom margin once the keyboard is judged
     * closed.
     */
    private void resetSubmitMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
        layoutParams.bottomMargin = 100;
        submitButton.setLayoutParams(layoutParams);
    }

    private void setSubmitBottomMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
        layoutParams.bottomMargin = margin;
        submitButton.setLayoutParams(layoutParams);
    }

    private void initViews(View view) {
        emailField = (EditText) view.findViewById(R.id.enter_email);
        codeField = (EditText) view.findViewById(R.id.enter_vertifivation_code);
        getCodeButton = (Button) view.findViewById(R.id.bt_email_getcode);
        submitButton = (Button) view.findViewById(R.id.forget_pwd_submit);
        newPwdField = (EditText) view.findViewById(R.id.enter_new_pwd);
        confirmPwdField = (EditText) view.findViewById(R.id.enter_new_pwd_again);
        rootView = (LinearLayout) view.findViewById(R.id.root_View);

        codeField.setTypeface(Typeface.SANS_SERIF);
        emailField.setTypeface(Typeface.SANS_SERIF);
        newPwdField.setTypeface(Typeface.SANS_SERIF);
        confirmPwdField.setTypeface(Typeface.SANS_SERIF);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        countdown = new CodeTimer(getCodeButton, getResources().getString(R.string.get_confirm_code));

    }


    private void submitForm() {
        // Checks run in this order, each stopping with its own toast: all four fields filled after
        // trimming, then the two passwords equal, then the length.
        if (TextUtils.isEmpty(emailField.getText().toString().trim())
                || TextUtils.isEmpty(codeField.getText().toString().trim())
                || TextUtils.isEmpty(newPwdField.getText().toString().trim())
                || TextUtils.isEmpty(confirmPwdField.getText().toString().trim())) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.complete_information), Toast.LENGTH_LONG);
            return ;
        }
        if (!newPwdField.getText().toString().trim().equals(confirmPwdField.getText().toString().trim())) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.pwds_match), Toast.LENGTH_LONG);
            return ;
        }
        // Trimmed length must be 8 to 20 characters inclusive; for example, "abc1234" (7) is
        // refused and a 20-character password passes.
        if (newPwdField.getText().toString().trim().length() < 8
                || newPwdField.getText().toString().trim().length() > 20) {
            ToastUtils.showLong(getActivity(), R.string.pwd_length_rules);
            return;
        }
        // "1" becomes the request's "type" field, the same value requestCode sends with the email
        // code request.
        new ChangePwdTask(requestTag).execute("1");
    }

    /**
     * Starts false, so the first layout pass with no keyboard applies the 100-pixel margin and
     * sets it to true.
     */
    private boolean keyboardHidden;
    private void listenKeyboard(final View view) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // Screen height minus the bottom of the visible frame; the soft keyboard shrinks
                // the frame, so a large gap means it is showing.
                int heightDiff = view.getRootView().getHeight() - r.bottom;
                // Gaps over 200 pixels count as an open keyboard; for example, a 2000-pixel root
                // with a frame bottom of 1200 gives 800, and the button margin becomes 800.
                if (heightDiff > 200) {
                    // Setting layout params triggers another layout pass and this listener again,
                    // so the flag makes each open or close change the margin only once.
                    if (!keyboardHidden) return;
                    setSubmitBottomMargin(heightDiff);
                    keyboardHidden = false;
                } else {
                    if (keyboardHidden) return;
                    resetSubmitMargin();
                    keyboardHidden = true;
                }
            }
        });
    }
    private void requestCode() {
        String email = emailField.getText().toString().trim();
        if (TextUtils2.isEmpty(email)) {
            ToastUtils.showShort(getActivity(), R.string.typein_email_address);
            return;
        }
        if (!EmailValidator.isValid(email)) {
            ToastUtils.showShort(getActivity(), R.string.email_address_invalid);
            return;
        }
        // The countdown starts as soon as the email is valid, before the server answers.
        countdown.start();
        // Sends the trimmed email and type "1"; the listener only reports by toast whether the
        // server accepted it.
        new EmailCodeTask(requestTag, new ResultListener() {
            @Override public void onResult(Object o) {
                Base result = (Base) o;
                if (result.isOk()) {
                    ToastUtils.showLong(getActivity(), R.string.email_code_send_success);
                } else {
                    ToastUtils.showLong(getActivity(), R.string.email_code_send_failed);
                }
            }
        }).execute(email, "1");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_email_getcode:
                requestCode();
                break;
            case R.id.forget_pwd_submit:
                submitForm();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email, container, false);
        initViews(view);
        // The listener is attached to the root layout, whose window frame is measured on every
        // layout pass.
        listenKeyboard(rootView);
        return view;
    }


    /**
     * 修改密码任务
     */
    private class ChangePwdTask extends BaseAsyncTask<String, Void, Base> {

        public ChangePwdTask(TaskManager tag) {
            super(tag);
        }

        // 修改密码
        protected Base changePassword(String... params) {
            String url = URLs.getChangePwd();
            HttpUtils utils = new HttpUtils();
            LocaleRequestParams buildParams = new LocaleRequestParams();
            // Field values are read from the views at send time, so edits made after tapping
            // submit can still be sent.
            buildParams.addBodyParameter("pwd", newPwdField.getText().toString().trim());
            buildParams.addBodyParameter("type", params[0]);
            buildParams.addBodyParameter("mail", emailField.getText().toString().trim());
            buildParams.addBodyParameter("smsCode", codeField.getText().toString().trim());
            try {
                ResponseStream stream = utils.sendSync(HttpRequest.HttpMethod.POST, url, buildParams);
                String result = stream.readString();
                Base base = JsonUtils.parseObject(result, Base.class);
                logger.debug("result", result);
                return base;
            } catch (Exception e) {

            }
            // A failed request or parse falls through to null, which onFinished reports as a
            // failed password change.
            return null;
        }

        @Override
        protected Base runInBackground(String... params) {
            return changePassword(params);
        }

        @Override
        protected void onResult(Base base) {
            // onResult also dismisses the loading dialog, so the dialog does not stay open on that
            // path.
            super.onResult(base);
            LoadingDialogs.dismissLoadingDialog(getActivity(), loadingDialog);
        }

        private WaitDialog loadingDialog;
        @Override
        protected void onPreStart() {
            super.onPreStart();
            // The dialog is kept in the task so onResult and onFinished can dismiss the same
            // instance.
            loadingDialog = LoadingDialogs.showLoadingDialog(getActivity());
        }


        @Override
        protected void onFinished(Base base) {
            super.onFinished(base);
            // The dialog is dismissed before any toast, and a null result shows the fixed failure
            // message.
            LoadingDialogs.dismissLoadingDialog(getActivity(), loadingDialog);
            if (null == base) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.pwd_modify_failed), Toast.LENGTH_LONG);
                return;
            }
            if (base.isOk()) {
                ToastUtils.show(getActivity(), base.getMessage(), Toast.LENGTH_LONG);
                // On success, the server message is shown and the hosting activity closes; on
                // failure the form stays open for another try.
                getActivity().finish();
            } else {
                ToastUtils.show(getActivity(), base.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }
}
