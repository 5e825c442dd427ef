/*
 * Builds a full-width share popup anchored at the screen bottom from the share_popup layout and
 * routes its Facebook and Messenger taps to a FacebookShareManager made for the given activity and
 * share info. The constructor must run createPopup before bindViews, because bindViews looks up
 * its views inside the inflated popupView.
 */
package com.hikvision.security.support.share;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享弹框
 */
public class SharePopup implements View.OnClickListener {

    private Logger logger = Logger.getLogger(SharePopup.class);
    private View popupView;
    private PopupWindow popupWindow;
    private TextView facebookView;
    private TextView messengerView;
    private Activity activity;
    private WxShareManager wxManager;
    private QqShareManager qqManager;
    private FacebookShareManager facebookManager;
    private IUiListener qqListener;


    public SharePopup(Activity activity, WxShareManager wxManager, QqShareManager qqManager, FacebookShareInfo facebookInfo) {
        this.activity = activity;
        this.wxManager = wxManager;
        this.qqManager = qqManager;
        this.facebookManager = new FacebookShareManager(activity, facebookInfo);

        // Logs each QQ share outcome; on error the SDK's error message is passed to the logger as
        // well.
        qqListener = new IUiListener() {
            @Override
            public void onCancel() {
                logger.debug("QQ分享-onCancel");

            }

            @Override
            public void onComplete(Object response) {
                logger.debug("QQ分享-onComplete");
            }

            @Override
            public void onError(UiError e) {
                logger.debug("QQ分享-onError", e.errorMessage);
            }
        };

        createPopup();
        bindViews();
    }

    private void createPopup() {
        // Inflated with a null parent, so the layout's root params are not applied; the
        // PopupWindow size set below decides it.
        popupView = LayoutInflater.from(activity).inflate(R.layout.share_popup, null);
        popupView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_down_in));
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup take key events such as back; with outside touch and a background
        // drawable, touching outside dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    private void bindViews() {
        facebookView = (TextView) popupView.findViewById(R.id.tv_facebook);
        messengerView = (TextView) popupView.findViewById(R.id.tv_messenger);

        facebookView.setOnClickListener(this);
        messengerView.setOnClickListener(this);

    }

    public void show() {

        // Placed at the screen bottom with no offset; update then applies the current focus and
        // touch settings to the showing window.
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();

    }

    @Override
    public void onClick(View view) {

        // Only the Facebook and Messenger entries are handled; a tap on any other view using this
        // listener does nothing.
        switch (view.getId()) {
            case R.id.tv_facebook:
                facebookManager.shareViaFacebook();
                break;
            case R.id.tv_messenger:
                facebookManager.shareViaMessenger();
                break;
        }
    }
}
