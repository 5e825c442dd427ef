/*
 * Sends a product to an email address through a server request. onCreate reads the product from
 * the intent first, because bindViews uses it to show the first image and the name. The title
 * bar's Send button validates both fields and then runs SendEmailTask, which posts the product
 * class id, the subject and the address. The touch listener records which field was touched last.
 * The global-layout listener reads those two flags on every layout pass to decide which field gets
 * focus.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdDetail;
import com.hikvision.security.support.bean.ProdImg;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class ShareToEmailActivity extends BaseActivity implements View.OnTouchListener{
    private static final Logger LOG = Logger.getLogger(ShareToEmailActivity.class);
    private TitleBar titleBar;
    private EditText emailField;
    private EditText topicField;
    private TextView productNameView;
    private ImageView productImageView;

    private BaseAsyncTask.TaskManager requestHandle = new BaseAsyncTask.TaskManager();

    private ProdDetail product;


    private WaitDialog loadingDialog;


    private void readProduct() {
        // Throws if the intent has no extras. product can be null when the key is absent, which
        // bindViews handles by showing the placeholder image.
        product = (ProdDetail) this.getIntent().getExtras().getSerializable("share_product");
    }

    private void initTitleBar() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightText(R.string.send);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getRightButton().getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        titleBar.getRightButton().setLayoutParams(lp);

        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSend();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: an empty address, then an empty
     * topic, then an invalid address. For example, address "x" with an empty topic shows the topic
     * prompt before the address is checked. Trimmed text is used only for these checks.
     */
    private void validateAndSend() {
        int toast = 0;
        if (TextUtils2.isEmpty(emailField.getText().toString().trim())) toast = R.string.enter_email_address;
        else if (TextUtils2.isEmpty(topicField.getText().toString().trim())) toast = R.string.enter_email_topic;
        else if(ScreenUtils.isValidEmail(emailField.getText().toString().trim())) {
            startSend();
            return;
        }else
            toast =  R.string.error_email_address;
        ToastUtils.showShort(this, toast);
    }

    private void startSend() {
        new SendEmailTask().execute();
    }

    private void bindViews() {
        emailField = (EditText) findViewById(R.id.et_email_address);
        topicField = (EditText) findViewById(R.id.et_email_topic);
        emailField.setOnTouchListener(this);
        topicField.setOnTouchListener(this);
        productNameView = (TextView) findViewById(R.id.product_name);
        productImageView = (ImageView) findViewById(R.id.iv_share_email);
        if(product != null) {
            ArrayList<ProdImg> prodImgs = product.getImages();
            // Only the first image is shown; a null or empty list falls back to the ad1 drawable.
            if(prodImgs != null && !prodImgs.isEmpty())
                ImageLoaderUtils.displayImage(ShareToEmailActivity.this, prodImgs.get(0).getResPath(), productImageView, R.drawable.ad1);
            else productImageView.setImageResource(R.drawable.ad1);
            productNameView.setText(product.getProdName());
        }else productImageView.setImageResource(R.drawable.ad1);

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Runs on every layout pass of the tree, not once, so focus is re-evaluated each time the
        // layout changes.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View view = scrollView.getRootView();
                        // When the root view is more than 100 pixels taller than the scroll view,
                        // the content is scrolled back to the top.
                        int heightDiff = view.getHeight() - scrollView.getHeight();
                        if (heightDiff > 100) {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                        focusEmptyField();
                    }
                }
        );
    }

    /**
     * Set by onTouch; only one of the two is true after any touch on either field.
     */
    boolean emailFocused = false;
    boolean topicFocused = false;
    /**
     * A touched address field takes focus, and so does a touched topic field. With neither
     * touched, the first empty field gets focus (address before topic); if both are filled, the
     * topic field gets it.
     */
    private void focusEmptyField() {
        EditText selectedEditText;
        if (emailFocused) {
            selectedEditText = emailField;
        } else {
            if (!topicFocused) {
                if (TextUtils.isEmpty(emailField.getText().toString())) {
                    emailField.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(topicField.getText().toString())) {
                    topicField.requestFocus();
                    return;
                }
            }
            selectedEditText = topicField;
        }
        selectedEditText.requestFocus(selectedEditText.length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_email);
        readProduct();
        initTitleBar();
        bindViews();
    }


    private class SendEmailTask extends BaseAsyncTask<Void, Void, Base> {
        public SendEmailTask() {
            super(requestHandle);
        }

        @Override
        protected Base runInBackground(Void... params) {
            String url = URLs.sendProEmail();
            HttpUtils httpUtils = new HttpUtils();
            // LocaleRequestParams is used here, unlike the plain RequestParams in the area screen;
            // "mails" carries the address text as typed, without trimming.
            RequestParams requestParams = new LocaleRequestParams();
            requestParams.addBodyParameter("classId", product.getPrdClassId() + "");
            requestParams.addBodyParameter("subject", topicField.getText().toString());
            requestParams.addBodyParameter("mails", emailField.getText().toString());
            try {
                ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);
                // Any exception from sending or parsing is logged and falls through to return
                // null, which onFinished reports as a failure.
                return JsonUtils.parseObjectOrDefault(responseStream.readString(), Base.class);
            } catch (Exception e) {
                LOG.debug(e.toString());
            }
            return null;
        }

        @Override
        protected void onResult(Base result) {
            super.onResult(result);
            LoadingDialogs.dismissLoadingDialog(ShareToEmailActivity.this, loadingDialog);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            loadingDialog = LoadingDialogs.showLoadingDialog(ShareToEmailActivity.this);
        }

        @Override
        protected void onFinished(Base result) {
            super.onFinished(result);
            LoadingDialogs.dismissLoadingDialog(ShareToEmailActivity.this, loadingDialog);
            // A null result or one that is not ok keeps the screen open so the user can send
            // again; only success closes it.
            if (result == null || !result.isOk()) {
                ToastUtils.showShort(ShareToEmailActivity.this, R.string.send_failed);
                return;
            }
            ToastUtils.showShort(ShareToEmailActivity.this, R.string.send_succeed);
            finish();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both flags are reset first so that only the field touched last is marked.
        emailFocused = false;
        topicFocused = false;
        if (view.getId() == R.id.et_email_address) {
            emailFocused = true;
        } else if (view.getId() == R.id.et_email_topic) {
            topicFocused = true;
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally
        // and moves its cursor.
        return false;
    }
}
