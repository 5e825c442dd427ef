/*
 * Recovers a forgotten password through a security question. When the username field loses focus,
 * QuestionLoadTask posts the username, shows the first returned question and keeps its id in
 * questionId. The submit button checks that all four fields are filled, that the two new passwords
 * match and that the password is 8 to 20 characters long. ChangePwdTask then posts the username,
 * new password, question id and answer, and finishes the activity on success. A global layout
 * listener on the root layout lifts the submit button above the soft keyboard. Both tasks share
 * taskHandle and read the input fields directly during their background work.
 */
package com.hikvision.security.support.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.util.JsonUtils;
import com.hikvision.util.ToastUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.json.QuestionResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.ui.ForgetPwdActivityNew;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 密保问题找回密码页面
 */
public class ForgetPwdQuestionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Id of the question shown in questionText. It is null until the first load, is set to an
     * empty string whenever a load fails or is skipped, and is sent as qId by ChangePwdTask.
     */
    private String questionId;
    private TextView questionText;
    private EditText answerInput;
    private EditText usernameInput;
    private EditText newPwdInput;
    private EditText newPwdAgainInput;
    private Button submitButton;
    private LinearLayout rootLayout;
    /**
     * True once the keyboard has been seen closed. It starts false, so watchKeyboard ignores an
     * open keyboard until one closed layout has reset the margin and set this flag.
     */
    private boolean keyboardHidden;

    /**
     * Set in onDestroyView so the username focus listener stops starting question loads once the
     * view is gone.
     */
    private boolean destroyed = false;

    /**
     * Shared by both tasks of this fragment.
     */
    private BaseAsyncTask.TaskManager taskHandle = new BaseAsyncTask.TaskManager();
    /**
     * Puts the submit button's bottom margin back to 100 pixels, the value used whenever the
     * keyboard is judged closed.
     */
    private void resetSubmitMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
        layoutParams.bottomMargin = 100;
        submitButton.setLayoutParams(layoutParams);
    }

    /**
     * The margin is in pixels; watchKeyboard passes the measured keyboard height so the button
     * sits above the keyboard.
     */
    private void setSubmitMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
        layoutParams.bottomMargin = margin;
        submitButton.setLayoutParams(layoutParams);
    }

    private void initViews(View view) {
        usernameInput = (EditText) view.findViewById(R.id.forget_pwd_username);
        questionText = (TextView) view.findViewById(R.id.forget_pwd_select_question);
        answerInput = (EditText) view.findViewById(R.id.forget_pwd_answer);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_View);
        newPwdInput = (EditText) view.findViewById(R.id.enter_new_pwd);
        newPwdAgainInput = (EditText) view.findViewById(R.id.enter_new_pwd_again);

        usernameInput.setTypeface(Typeface.SANS_SERIF);
        questionText.setTypeface(Typeface.SANS_SERIF);
        answerInput.setTypeface(Typeface.SANS_SERIF);
        newPwdInput.setTypeface(Typeface.SANS_SERIF);
        newPwdAgainInput.setTypeface(Typeface.SANS_SERIF);


        submitButton = (Button) view.findViewById(R.id.forget_pwd_submit);
        submitButton.setOnClickListener(this);

        // Leaving the username field is what triggers the question lookup; there is no separate
        // control for it.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Requires the host activity to be ForgetPwdActivityNew, and loads only when
                    // its account type is "question" and the view still exists.
                    if (((ForgetPwdActivityNew) getActivity()).getAccountType().equals("question") && !destroyed) {
                        loadQuestion();
                    }
                }
            }
        });
        // Tapping the question text does not pick a question; onClick only moves focus to the
        // answer field and hides the keyboard.
        questionText.setOnClickListener(this);
    }

    //提交信息
    private void submitChange() {
        // Checks run in order, and the first failure shows a toast and stops: blank fields after
        // trimming, then mismatched passwords, then length.
        if (TextUtils.isEmpty(usernameInput.getText().toString().trim()) || TextUtils.isEmpty(answerInput.getText().toString().trim()) || TextUtils.isEmpty(newPwdInput.getText().toString().trim()) || TextUtils.isEmpty(newPwdAgainInput.getText().toString().trim())) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.complete_information), Toast.LENGTH_LONG);
            return;
        }
        if (!newPwdInput.getText().toString().trim().equals(newPwdAgainInput.getText().toString().trim())) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.pwds_match), Toast.LENGTH_LONG);
            return;
        }
        // Length is counted after trimming, so "  abc12345  " passes with 8 characters, while 7 or
        // 21 characters are rejected.
        if (newPwdInput.getText().toString().trim().length() < 8 || newPwdInput.getText().toString().trim().length() > 20) {
            ToastUtils.showLong(getActivity(), R.string.pwd_length_rules);
            return;
        }
        ChangePwdTask changePwdTask = new ChangePwdTask(taskHandle);
        // The "2" reaches requestChange, which ignores its arguments and sets the type parameter
        // itself.
        changePwdTask.execute(new String[]{"2"});
    }

    /**
     * 监听虚拟键盘
     *
     * @param view
     */
    private void watchKeyboard(final View view) {

//当横竖屏切换或者键盘的显示与隐藏等都会引起界面的变化，然后会回调我们的ViewTreeObserver.OnGlobalLayoutListener()方法，这时候我们在在回调中再获取Rect的大小就ok了.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
//r 就是我们的键盘弹出后剩余的可见区域，虚拟键盘的高度为根视图高度减去r.bottom
                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = view.getRootView().getHeight();
                // Root view height minus the bottom of the visible frame gives the keyboard
                // height. For example, 1920 - 1100 = 820, which exceeds 200 and counts as open.
                int heightDifference = screenHeight - r.bottom;
//高度差大于200时认为键盘弹出，否则认为键盘收起
                if (heightDifference > 200) {
                    // The margin is applied once per opening; later layouts while the keyboard
                    // stays open return here.
                    if (!keyboardHidden) {
                        return;
                    }
                    setSubmitMargin(heightDifference);
                    keyboardHidden = false;
                } else {
                    // Resets only on the change from open to closed, so repeated closed layouts do
                    // not keep resetting the layout params.
                    if (!keyboardHidden) {
                        resetSubmitMargin();
                        keyboardHidden = true;
                    }
                }
            }
        });
    }

    /**
     * 获取问题
     */
    private void loadQuestion() {
        // An empty username clears any earlier question, so an old id is not submitted for a
        // different user.
        if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.confrim_username), Toast.LENGTH_LONG);
            questionText.setText("");
            questionId = "";
            return;
        }
        QuestionLoadTask questionLoadTask = new QuestionLoadTask(taskHandle);
        questionLoadTask.execute(new String[0]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_pwd_select_question:
                // Focus moves first so that getCurrentFocus returns the answer field, whose window
                // token is used to hide the keyboard.
                answerInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.forget_pwd_submit:
                submitChange();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question, container, false);
        initViews(view);
        // Uses rootLayout, which initViews sets, so initViews must run before this call.
        watchKeyboard(rootLayout);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    /**
     * Fetches the security question for the username currently typed; the username focus listener
     * starts it.
     */
    private class QuestionLoadTask extends BaseAsyncTask<String, Void, QuestionResult> {
        public QuestionLoadTask(BaseAsyncTask.TaskManager taskManager) {
            super(taskManager);
        }

        /**
         * Any network or parse exception is swallowed and null is returned, which onQuestionLoaded
         * reports as a failed load.
         */
        protected QuestionResult requestQuestion(String... args) {
            QuestionResult questionResult = null;
            //查询问题
            String url = URLs.getPersonqestion(usernameInput.getText().toString().trim());
            LocaleRequestParams params = new LocaleRequestParams();
            HttpUtils http = new HttpUtils();
            try {
                ResponseStream responseStream = http.sendSync(
                        HttpRequest.HttpMethod.POST, url, params);
                String result = responseStream.readString();
                questionResult = JsonUtils.parseObject(result, QuestionResult.class);
                logger.debug("result", result);

            } catch (Exception e) {

            }
            return questionResult;
        }

        @Override
        protected QuestionResult runInBackground(String... args) {
            return requestQuestion(args);
        }

        /**
         * Uses only the first question in the list. A null or empty list shows a message and clears
         * the question and id of an earlier username.
         */
        protected void onQuestionLoaded(QuestionResult result) {
            // onFinished is redirected here, so the base class's onFinished runs only through this
            // call, before the views change.
            super.onFinished(result);

            if (result == null) {
                questionText.setText("");
                questionId = "";
                ToastUtils.show(getActivity(), getResources().getString(R.string.get_question_failed), Toast.LENGTH_LONG);
                return;
            }
            // Every outcome clears the previous question first, so a failed or empty result never
            // leaves a stale question and id behind.
            if (result.isOk()) {
                questionText.setText("");
                questionId = "";
                if (result.getList() == null) {
                    ToastUtils.show(getActivity(), result.getMessage(), Toast.LENGTH_LONG);
                    return;
                }
                if (result.getList().size() == 0) {
                    ToastUtils.showLong(getActivity(),R.string.ques_not_set);
                    return;
                }
                questionText.setText(result.getList().get(0).getContent());
                questionId = String.valueOf(result.getList().get(0).getqId());
            } else {
                questionText.setText("");
                questionId = "";
                ToastUtils.show(getActivity(), result.getMessage(), Toast.LENGTH_LONG);
            }
        }

        /**
         * onResult passes through handleResult to the base implementation; view updates happen
         * only on the onFinished path.
         */
        @Override
        protected void onResult(QuestionResult questionResult) {
            handleResult(questionResult);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();


        }

        protected void handleResult(QuestionResult result) {
            super.onResult(result);
        }

        @Override
        protected void onFinished(QuestionResult questionResult) {

            onQuestionLoaded(questionResult);
        }
    }



    /**
     * Posts the password change, with a loading dialog shown from onPreStart until a result
     * callback dismisses it.
     */
    private class ChangePwdTask extends BaseAsyncTask<String, Void, Base> {
        private WaitDialog dialog;

        public ChangePwdTask(BaseAsyncTask.TaskManager taskManager) {
            super(taskManager);
        }

        /**
         * Reads the fields again at request time, trimmed the same way as in submitChange; the
         * username is sent under the key "mobile".
         */
        protected Base requestChange(String... args) {
            Base baseResult = null;
            String url = URLs.getChangePwd();
            HttpUtils http = new HttpUtils();
            LocaleRequestParams params = new LocaleRequestParams();
            params.addBodyParameter("mobile", usernameInput.getText().toString().trim());
            params.addBodyParameter("pwd", newPwdInput.getText().toString().trim());
            params.addBodyParameter("type", "2");
            params.addBodyParameter("qId", questionId);
            params.addBodyParameter("answer", answerInput.getText().toString().trim());

            try {
                ResponseStream responseStream = http.sendSync(
                        HttpRequest.HttpMethod.POST, url, params);
                String result = responseStream.readString();
                baseResult = JsonUtils.parseObject(result, Base.class);
                logger.debug("result", result);

            } catch (Exception e) {

            }

            // Exceptions leave baseResult null, which onFinished reports with the
            // pwd_modify_failed message.
            return baseResult;
        }

        @Override
        protected Base runInBackground(String... args) {
            return requestChange(args);
        }

        @Override
        protected void onResult(Base base) {
            super.onResult(base);
            // The dialog is dismissed in both onResult and onFinished, so whichever callback runs
            // closes it.
            LoadingDialogs.dismissLoadingDialog(getActivity(), dialog);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            dialog = LoadingDialogs.showLoadingDialog(getActivity());
        }

        @Override
        protected void onFinished(Base baseResult) {
            super.onFinished(baseResult);
            LoadingDialogs.dismissLoadingDialog(getActivity(), dialog);
            if (baseResult == null) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.pwd_modify_failed), Toast.LENGTH_LONG);
                return;
            }
            // On success the server message is shown and the activity closes; otherwise the
            // message is shown and the form stays open for another try.
            if (baseResult.isOk()) {
                ToastUtils.show(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG);
                getActivity().finish();
            } else {
                ToastUtils.show(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }

}
