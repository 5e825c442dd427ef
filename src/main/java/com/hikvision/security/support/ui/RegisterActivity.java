/*
 * Runs the account sign-up screen: it reads a username, a password typed twice, an optional email
 * with a mailed verification code, and an optional security question with its answer. It checks
 * these on the device, then posts them to the register URL from a background task. On start it
 * loads the question list into a wheel picker shown in a popup, and it links the license and
 * policy phrases in a text view. A layout listener lifts the register button above the soft
 * keyboard. The screen closes on a successful registration, the title bar back button, or an
 * EmptyHolder event from EventBus.
 */
package com.hikvision.security.support.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.util.AnalyticsReporter;
import com.hikvision.security.support.bean.QuestionInfo;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.EmailValidator;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.common.timer.CodeTimer;
import com.hikvision.security.support.dialog.CustomDialog;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.event.EmptyHolder;
import com.hikvision.security.support.json.LoginResult;
import com.hikvision.security.support.json.QuestionResult;
import com.hikvision.security.support.listener.ClearButtonFocusListener;
import com.hikvision.security.support.listener.ClearButtonTextWatcher;
import com.hikvision.security.support.listener.EmailCodeTask;
import com.hikvision.security.support.listener.ResultListener;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Handles clicks for the clear icons, the register button, the email code button and the question
 * picker button through the single onClick switch.
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {
	private EditText usernameEdit;
	private EditText pwdEdit;
	private EditText repwdEdit;
	private ImageView usernameClearButton;
	private ImageView pwdClearButton;
	private ImageView repwdClearButton;
	private EditText emailEdit;
	 private Button emailButton;
	private EditText codeEdit;
    /**
     * select question button
     */
	private Button selectQuestionButton;
	/**
	 * select the question text display view
	 */
	private TextView questionText;
	private Button registerButton;
	private EditText answerEdit;
	private CheckBox showPwdCheckBox;
	private CheckBox showRepwdCheckBox;
	private PopupWindow popupWindow;
	/**
	 * Wheel inside the question popup; its current position indexes both questionTexts and
	 * questionList.
	 */
	private WheelView wheelView;
    /**
     * question contents shown in the picker
     */
    ArrayList<String> questionTexts = new ArrayList<String>();

    private TitleBar titleBar;
    /**
     * text view that shows user license and privacy policy
     */
    private TextView licenseText;
	/** Timer about auth code time */
	private CodeTimer authCodeTimer;
	/** root view, data input window will listen the keyboard event */
	private LinearLayout rootView;
	/** Layout state flag of the keyboard listener; true after the bottom margin has been reset for a hidden keyboard */
	private boolean keyboardHidden;
    /**
     * logger
     */
	private Logger logger = Logger.getLogger(RegisterActivity.class);
	/**
	 * Shared task manager handed to every background task started here (email code, register and
	 * question load).
	 */
	private BaseAsyncTask.TaskManager requestTag = new BaseAsyncTask.TaskManager();
    /**
     * question list, each question contains a question id and question content
     */
    private ArrayList<QuestionInfo> questionList;
    /**
     * if the question list is loaded successfully
     */
    private boolean questionsLoaded = false;

    /**
     * Id of the question confirmed in the picker; it stays 0 until the user confirms one, and that
     * value is still sent with the registration.
     */
    private int questionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views must be looked up before initConfig uses licenseText, the picker
		// must exist before the question load can fill wheelView, and rootView must be set before
		// the keyboard listener is attached.
		setContentView(R.layout.register);
        // Registering here and unregistering in onDestroy keeps onEvent live for the whole
        // lifetime of the activity.
        EventBus.getDefault().register(this);
		initViews();
		initConfig();
		initQuestionPicker();
        loadQuestions();
		listenKeyboardVisibility(rootView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_username_del:
                usernameEdit.setText("");
                break;
            case R.id.iv_pwd_del:
                pwdEdit.setText("");
                break;
            case R.id.iv_repwd_del:
                repwdEdit.setText("");
                break;
            case R.id.btn_register:
                submitRegistration();
                break;
            case R.id.bt_email:
                sendEmailCode();
                break;
			case  R.id.iv_select_question:
                // The picker is only shown after a load produced at least one question; before
                // that, or after a failed load, a network error toast is shown instead.
                if(!questionsLoaded) {
                    String loadNetWorkError = getResources().getString(R.string.load_network_error);
                    ToastUtils.showShort(this, loadNetWorkError);
                }else{
                    // The popup covers the whole window, centred on the root layout, because it
                    // was built with MATCH_PARENT for both sizes.
                    popupWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.CENTER,0,0);
                }
			break;
        }
    }

    private void initViews() {
    	selectQuestionButton = (Button) this.findViewById(R.id.iv_select_question);
    	questionText = (TextView) this.findViewById(R.id.select_question);
    	emailButton = (Button) this.findViewById(R.id.bt_email);
    	emailEdit = (EditText) this.findViewById(R.id.enter_email);
    	codeEdit = (EditText) this.findViewById(R.id.enter_vertifivation_code);
    	answerEdit = (EditText) this.findViewById(R.id.select_answer);
    	licenseText = (TextView) this.findViewById(R.id.tv_license_policy);
    	
    	emailEdit.setTypeface(Typeface.SANS_SERIF);
    	codeEdit.setTypeface(Typeface.SANS_SERIF);
    	answerEdit.setTypeface(Typeface.SANS_SERIF);
    	questionText.setTypeface(Typeface.SANS_SERIF);
    	
     	emailButton.setOnClickListener(this);
     	// The timer is bound to the email button so that it can count down on it once
     	// sendEmailCode starts it.
     	authCodeTimer = new CodeTimer(emailButton, "Get auth code");
     	
        usernameClearButton = (ImageView) this.findViewById(R.id.iv_username_del);
        pwdClearButton = (ImageView) this.findViewById(R.id.iv_pwd_del);
        repwdClearButton = (ImageView) this.findViewById(R.id.iv_repwd_del);
        registerButton = (Button) this.findViewById(R.id.btn_register);
        usernameClearButton.setOnClickListener(this);
        pwdClearButton.setOnClickListener(this);
        repwdClearButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        
        usernameEdit = (EditText) this.findViewById(R.id.et_username);
        pwdEdit = (EditText) this.findViewById(R.id.et_pwd);
        repwdEdit = (EditText) this.findViewById(R.id.et_repwd);
        rootView = (LinearLayout) this.findViewById(R.id.rootView);

        pwdEdit.setTypeface(Typeface.SANS_SERIF);
        repwdEdit.setTypeface(Typeface.SANS_SERIF);

        showPwdCheckBox = (CheckBox) findViewById(R.id.cb_show_pwd);
        showRepwdCheckBox = (CheckBox) findViewById(R.id.cb_show_repwd);

        // Each clear icon is driven both by focus and by text changes of its own field, through
        // the paired listeners below.
        usernameEdit.setOnFocusChangeListener(new ClearButtonFocusListener(usernameEdit,usernameClearButton));
        pwdEdit.setOnFocusChangeListener(new ClearButtonFocusListener(pwdEdit,pwdClearButton));
        repwdEdit.setOnFocusChangeListener(new ClearButtonFocusListener(repwdEdit,repwdClearButton));

        usernameEdit.addTextChangedListener(new ClearButtonTextWatcher(usernameEdit, usernameClearButton));
        pwdEdit.addTextChangedListener(new ClearButtonTextWatcher(pwdEdit, pwdClearButton));
        repwdEdit.addTextChangedListener(new ClearButtonTextWatcher(repwdEdit, repwdClearButton));


        // visible or invisible password
        showPwdCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // show password
                        if (isChecked) {
                            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                        } else {// hide password
                            pwdEdit.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                        }
                        // Swapping the transformation method can move the cursor, so it is put
                        // back at the end of the text.
                        Selection.setSelection(pwdEdit.getText(), pwdEdit
                                .getText().length());
                    }
                });

        // show confirm password or hide
        showRepwdCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // show password
                        if (isChecked) {
                            repwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                        } else {// hide password
                            repwdEdit.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                        }
                        // Same cursor reset as for the first password field, so typing resumes at
                        // the end.
                        Selection.setSelection(repwdEdit.getText(), repwdEdit
                                .getText().length());
                    }
                });

        selectQuestionButton.setOnClickListener(this);
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.register));
        // Back in the title bar only finishes the activity; nothing typed is kept.
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
    }

    /**
     * Send authentication code to user input email account
     */
    private void sendEmailCode() {
        // The address is trimmed first, so an input of only spaces counts as empty and stops here.
        String email = emailEdit.getText().toString().trim();
        if (TextUtils2.isEmpty(email)) {
            ToastUtils.showShort(this, R.string.typein_email_address);
            return;
        }
        if (!EmailValidator.isValid(email)) {
            ToastUtils.showShort(this, R.string.email_address_invalid);
            return;
        }
        // The countdown starts as soon as the request is sent, whatever the server answers, which
        // limits repeated sends from the button.
        authCodeTimer.start();
        // The listener casts the result to Base; an ok result shows a fixed success text, and
        // anything else shows the server's own message.
        new EmailCodeTask(this.requestTag, new ResultListener() {
            @Override
            public void onResult(Object result) {
                 Base resultBase = (Base)result;
                if(resultBase.isOk()){
                    ToastUtils.showLong(getApplicationContext(),R.string.to_eamil_success);
                }else{
                    ToastUtils.show(getApplicationContext(), resultBase.getMessage(), Toast.LENGTH_LONG);
                }
            }
        }).execute(new String[]{email,"2"});
    }

    /**
     * Request server for register action
     */
    private class RegisterTask extends BaseAsyncTask<String, Void, LoginResult> {
        private WaitDialog progressDialog;
        /**
         * Set to 1 when a full security option was given and to 0 when the user chose to ignore
         * the warning dialog.
         */
        private int registerType;
        private String username, pwd, email, vercode, answer;

        public RegisterTask(int type) {
            super(RegisterActivity.this.requestTag);
            this.registerType = type;
            // The form is read here, on the main thread; runInBackground sends these values.
            username = usernameEdit.getText().toString().trim();
            pwd = pwdEdit.getText().toString().trim();
            email = emailEdit.getText().toString().trim();
            vercode = codeEdit.getText().toString().trim();
            answer = answerEdit.getText().toString().trim();
        }

        @Override
        protected LoginResult runInBackground(String... args) {
            // Stays null if the send, read or parse throws, and onFinished turns null into the
            // generic failure toast.
            LoginResult response = null;
            String urlRegister = URLs.getRegister();
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new LocaleRequestParams();
            params.addBodyParameter("mobile", username);
            params.addBodyParameter("pwd", pwd);
            params.addBodyParameter("mail", email);
            params.addBodyParameter("smsCode", vercode);
            // Sent as the text of the int, so an unconfirmed question goes out as "0".
            params.addBodyParameter("qId", String.valueOf(questionId));
            params.addBodyParameter("answer", answer);
            // Area and language come from saved preferences, not from this form.
            params.addBodyParameter("area", PrefsUtil.getString("areaId"));
            params.addBodyParameter("language", PrefsUtil.getString("languageId"));
            try {
                ResponseStream res = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, urlRegister, params);
                String result = res.readString();
                response = JsonUtils.parseObject(result, LoginResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // The dialog is kept in a field so that the result callbacks can dismiss it later.
            progressDialog = LoadingDialogs.showLoadingDialog(RegisterActivity.this);
        }

        @Override
        protected void onResult(LoginResult response) {
            super.onResult(response);
            LoadingDialogs.dismissLoadingDialog(RegisterActivity.this,
                    progressDialog);
        }

        @Override
        protected void onFinished(LoginResult result) {
            // Dismissed again here before the result is handled, so the dialog is gone whichever
            // callback the base task runs.
            LoadingDialogs
                    .dismissLoadingDialog(RegisterActivity.this, progressDialog);
            super.onFinished(result);
            // Three outcomes: no parsed response gives the generic failure text, an ok response
            // reports the event and closes the screen, and any other response shows the server
            // message.
            if (result == null) {
                ToastUtils.showLong(
                        RegisterActivity.this, R.string.register_failure);
            } else if (result != null && result.isOk()) {
                ToastUtils.showLong(RegisterActivity.this,
                        R.string.register_success);
                // Logs a "Register" event with the value "1" only on success, just before the
                // activity finishes.
                AnalyticsReporter.getInstance(getApplicationContext())
                        .reportEvent("Register", "1");
                finish();
            }else{
                ToastUtils.showLong(RegisterActivity.this, result.getMessage());
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast:
     * username, password, confirmation, then the optional security data.
     */
    private void submitRegistration() {

        String username = usernameEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String repwd = repwdEdit.getText().toString();

        if (TextUtils2.isEmpty(username)) {
            ToastUtils.showShort(this, R.string.typein_username);
            return;
        }

        // Usernames need at least 6 characters; "abcde" is rejected, while "abcdef" passes on to
        // the password checks.
        if (username.length() < 6) {
            ToastUtils.showShort(this, R.string.username_length_rules);
            return;
        }

        if (TextUtils2.isEmpty(pwd)) {
            ToastUtils.showShort(this, R.string.typein_pwd);
            return;
        }

        int pwdLen = pwd.length();

        // Inclusive range of 8 to 20: a 7-character password fails, and both 8 and 20 characters
        // pass.
        if (pwdLen < 8 || pwdLen > 20) {
            ToastUtils.showShort(this, R.string.pwd_length_rules);
            return;
        }
        if (TextUtils2.isEmpty(repwd)) {
            ToastUtils.showShort(this, R.string.typein_repwd);
            return;
        }
        // Exact, case-sensitive comparison of the two password fields as typed.
        if (!pwd.equals(repwd)) {
            ToastUtils.showShort(this, R.string.pwd_repwd_notequal);
            return;
        }

        // The security question branch is only taken when the question or the answer is missing;
        // with both present the code falls through to RegisterTask(1) below.
        if (TextUtils2.isEmpty(questionText.getText().toString().trim())
                || TextUtils2.isEmpty(answerEdit.getText().toString().trim())) {
            // If the email route is also incomplete, the user is warned that no recovery option is
            // set. Example: no question chosen, email filled but code empty, so the dialog is
            // shown.
            if (TextUtils2.isEmpty(emailEdit.getText().toString().trim())
                    || TextUtils2.isEmpty(codeEdit.getText().toString().trim())) {
                CustomDialog
                        .Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("Notice !")
                        .setMessage(getString(R.string.set_safe_confirm_one))
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(getString(R.string.ignore),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // Choosing ignore closes the dialog and registers with
                                        // type 0; cancel only closes the dialog and leaves the
                                        // form as it was.
                                        new RegisterTask(0).execute();
                                    }
                                });
                builder.create().show();
                return;
            } else {
                // Question or answer missing but both email and code present is enough to register
                // with type 1.
                new RegisterTask(1).execute();
                return;
            }
        }
        new RegisterTask(1).execute();
    }

	private void initConfig() {
		// A transparent highlight stops the tapped span from being painted with a coloured
		// background.
		licenseText.setHighlightColor(getResources().getColor(
				android.R.color.transparent));
        // Splits the full sentence around the license phrase and then the policy phrase; split
        // treats them as regular expressions. Example: "Read A and B." with A and B as the phrases
        // gives ["Read ", " and B."], then [" and ", "."].
        String[] licenseSplits = getString(R.string.login_license).split(
                getString(R.string.user_license));
        // The sentence must contain both phrases with text after the policy phrase, because split
        // drops trailing empty pieces and index 1 is read on both arrays.
        String[] policySplits = licenseSplits[1].split(getString(R.string.user_policy));
        licenseText.setText(licenseSplits[0]);
        SpannableString licenseClick = new SpannableString(
                getString(R.string.user_license));
        // Each span covers its whole phrase, opens the document for the URI saved in preferences,
        // and is drawn in the link colour with no underline.
        licenseClick.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String licenseUri = PrefsUtil.getString("userLicense");
                openDocument(licenseUri,getString(R.string.user_license));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.color_3780fe));
                ds.setUnderlineText(false);
            }
        }, 0, licenseClick.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is rebuilt in reading order: the part before the license, the license span, the
        // middle part, the policy span, then the tail.
        licenseText.append(licenseClick);
        licenseText.append(policySplits[0]);
        SpannableString privacyClick = new SpannableString(
                getString(R.string.user_policy));
        privacyClick.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String policyUri = PrefsUtil.getString("userPolicy");
                openDocument(policyUri,getString(R.string.user_policy));
            }
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getColor(R.color.color_3780fe));
				ds.setUnderlineText(false);
			}
		}, 0, privacyClick.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		licenseText.append(privacyClick);
        licenseText.append(policySplits[1]);
		// Without LinkMovementMethod the ClickableSpans would get no touch events and the phrases
		// could not be tapped.
		licenseText.setMovementMethod(LinkMovementMethod
				.getInstance());
	}

    private void openDocument(String uri, String title) {
        // A URI missing from preferences means the tap does nothing.
        if (uri != null) {
            Navigator.startLookArticle(this, title, uri, "", false);
        }
    }

    /**
     * Listen the screen visibility for view changed event
     * @param myView
     */
	private void listenKeyboardVisibility(final View myView) {
		// Fires on every layout pass of the root view; the keyboardHidden flag makes the margin
		// change only when the state flips.
		myView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();

						myView.getWindowVisibleDisplayFrame(r);

						int screenHeight = myView.getRootView()
								.getHeight();
						// Height covered below the visible frame. Example: a root height of 1920
						// with r.bottom at 1100 gives 820, which is above 200, so the keyboard
						// counts as shown.
						int keypadHeight = screenHeight - r.bottom;
						if (keypadHeight > 200) {
							// The margin is only raised after a hidden state has been seen; since
							// the flag starts false, the first layout with the keyboard hidden
							// sets it to true.
							if (!keyboardHidden) {
								return;
							}
							// The bottom margin becomes the full covered height, which pushes the
							// register button up above the keyboard.
							setButtonBottomMargin(keypadHeight);
							keyboardHidden = false;
						} else {
							if (keyboardHidden) {
								return;
							}
							// At 200 or less the keyboard counts as hidden, the margin goes back
							// to 0, and later layouts in the same state return early.
							resetButtonBottomMargin();
							keyboardHidden = true;
						}
					}
				});
	}

    private void setButtonBottomMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) registerButton
                .getLayoutParams();
        // The cast assumes the button sits in a LinearLayout; setLayoutParams is needed so that
        // the changed margin triggers a new layout.
        layoutParams.bottomMargin = margin;
        registerButton
                .setLayoutParams(layoutParams);
    }

    private void resetButtonBottomMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) registerButton
                .getLayoutParams();
        layoutParams.bottomMargin = 0;
        registerButton
                .setLayoutParams(layoutParams);
    }

    /**
     * question picker with wheel view
     */
    private void initQuestionPicker() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View pickView = inflater.inflate(R.layout.pop_window, null);
        wheelView = (WheelView) pickView.findViewById(R.id.wheelview);
        // The wheel starts with no data; QuestionLoadTask supplies the texts once the list
        // arrives.
        wheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.GRAY;
        style.selectedTextColor = Color.BLACK;
        style.selectedTextSize = 14;
        style.textSize = 12;
        wheelView.setStyle(style);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setMinimumHeight(250);
        Button btCancel = (Button) pickView
                .findViewById(R.id.bt_cancel);
        Button btConfirm = (Button) pickView
                .findViewById(R.id.bt_confirm);

        // The last argument makes the popup focusable, so it takes the touches and back presses
        // while it is shown.
        popupWindow = new PopupWindow(pickView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        btCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        btConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //show the question selected.
                questionText.setText(questionTexts.get(wheelView.getCurrentPosition()));
                // Relies on questionTexts and questionList holding the same questions at the same
                // indexes, as onFinished builds them in one loop.
                questionId = questionList.get(wheelView.getCurrentPosition()).getqId();
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.i("jdoe", "onTouch : ");
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
    }

    /**
     * Load question list from server
     */
    private void loadQuestions() {
        // Called once from onCreate; the result arrives later on the main thread through
        // onFinished.
        new QuestionLoadTask(requestTag).execute();
    }


    class QuestionLoadTask extends BaseAsyncTask<String, Void, QuestionResult> {

        public QuestionLoadTask(TaskManager requestTag) {
            super(requestTag);
        }

        @Override
        protected QuestionResult runInBackground(String... args) {
            QuestionResult response = null;
            String urlQuestion = URLs.getQuestionList();
            HttpUtils httpUtils = new HttpUtils();
            // Sends no fields of its own beyond whatever LocaleRequestParams adds.
            LocaleRequestParams params = new LocaleRequestParams();
            try {
                ResponseStream res = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, urlQuestion, params);
                String result = res.readString();
                response = JsonUtils.parseObject(result, QuestionResult.class);
                // The raw response is logged only after it has been parsed, so a parse exception
                // skips the log.
                logger.debug("result", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onFinished(QuestionResult result) {
            super.onFinished(result);
            if (result == null) {
                ToastUtils.showShort(
                        RegisterActivity.this, R.string.load_network_error);
            } else if (!result.isOk()) {
                ToastUtils.showShort(RegisterActivity.this,
                        result.getMessage());
            } else {
                // Each content is appended to questionTexts in list order, keeping both lists
                // index-aligned for the picker's confirm button.
                questionList = result.getList();
                for(QuestionInfo question : result.getList()){
                    questionTexts.add(question.getContent());
                }
                // An empty list leaves questionsLoaded false, so the select button keeps showing
                // the network error toast.
                if (questionTexts == null || questionTexts.size() == 0) {
                    return;
                }
                wheelView.setWheelData(questionTexts);
                // Preselects the third entry of the loaded list.
                wheelView.setSelection(2);
                questionsLoaded = true;
            }
        }

        @Override
        protected void onResult(QuestionResult response) {
            super.onResult(response);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }
    }

    /**
     * Event listener to close current activity.
     * @param emptyMarker
     */
    public void onEvent(EmptyHolder emptyMarker) {
        // Any EmptyHolder posted on the default EventBus while this screen is registered closes
        // it.
        finish();
    }

}
