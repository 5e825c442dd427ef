/*
 * Wraps a screen's title bar, whose left, right and extra buttons, title text and header layout
 * are found by fixed ids either in the window or in a given view tree. Lookup happens once in the
 * constructor, so the layout must already be in place, and the setters act on those views
 * directly, so each view they touch must exist in it. When a header is found, its top margin is
 * set to the status bar height so the bar sits below the status bar in a full-screen layout. The
 * rest are thin setters for text, backgrounds, visibility, size, enabled state and click
 * listeners.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.util.ViewUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.task.ScreenUtils;

/**
 * 标题栏封装
 */
public class TitleBar {

    private Window mWindow;

    private Button leftButton;
    /**
     * Public as well as exposed through getRightButton, so callers can change it directly.
     */
    public Button rightButton;
    private Button extraButton;
    private TextView titleView;

    private LinearLayout headerLayout;

    /**
     * Taken from the window and used only to read the status bar height.
     */
    private Context context;

    public TitleBar(Window window) {

        mWindow = window;

        context = window.getContext();

        findViewsFromWindow();
    }

    public TitleBar(Window window, View contentView) {

        mWindow = window;

        context = window.getContext();

        // Same lookups as the one-argument constructor, but searched in the given view tree
        // instead of the window's.
        findViews(contentView);
    }

    private void findViews(View contentView){
        leftButton = (Button) contentView.findViewById(R.id.btn_left);
        rightButton = (Button) contentView.findViewById(R.id.btn_right);
        extraButton = (Button) contentView.findViewById(R.id.btn_extra);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        headerLayout = (LinearLayout) contentView.findViewById(R.id.main_header);

        // The header is optional; without it no margin is applied and the other views are still
        // bound.
        if (headerLayout != null) {
            applyHeaderMargin();
        }
    }

    private void findViewsFromWindow() {

        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        extraButton = (Button) findViewById(R.id.btn_extra);
        titleView = (TextView) findViewById(R.id.tv_title);
        headerLayout = (LinearLayout) findViewById(R.id.main_header);

        if (headerLayout != null) {
            applyHeaderMargin();
        }
    }

    /**
     * 对齐状态栏，适配全屏
     */
    private void applyHeaderMargin() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        // The header's parent must give MarginLayoutParams; the margin is replaced rather than
        // added, so a second call does not stack, and a 72 px status bar gives topMargin 72.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        marginLayoutParams.topMargin = statusBarHeight;
        headerLayout.setLayoutParams(marginLayoutParams);
    }

    private View findViewById(int resId) {
        return mWindow.findViewById(resId);
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setLeftVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    /**
     * 设置左侧按钮宽高
     */
    public void setLeftSize(int w, int h) {
        // The cast requires the left button to sit directly in a RelativeLayout; w and h are
        // pixels or the MATCH_PARENT and WRAP_CONTENT constants.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        leftButton.setLayoutParams(layoutParams);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setLeftBackground(int resid) {
        leftButton.setBackgroundResource(resid);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightBackground(int resid) {
        rightButton.setBackgroundResource(resid);
    }

    public void setRightText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setRightText(int resid) {
        rightButton.setText(resid);
    }

    public void setRightTextAndBackground(int textId, int backgroundId) {
        rightButton.setText(textId);
        rightButton.setBackgroundResource(backgroundId);
    }

    public void setExtraVisibility(int visibility) {
        extraButton.setVisibility(visibility);
    }

    public void setExtraClickListener(View.OnClickListener listener) {
        extraButton.setOnClickListener(listener);
    }

    public void setExtraBackground(int resid) {
        extraButton.setBackgroundResource(resid);
    }


    public void setTitle(String text) {
        ViewUtils.setTextIfNotEmpty(titleView, text);
    }

    public void setTitleText(int id) {
        titleView.setText(id);
    }

    public void setTitleBackground(int id) {
        // The text is cleared and its line given no height, so only the background image shows.
        titleView.setText("");
        titleView.setTextSize(0);
        titleView.setBackgroundResource(id);
    }

    public void setExtraEnabled(boolean enabled) {
        extraButton.setEnabled(enabled);
    }

    public void setRightSize(int w, int h) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        // The right margin follows the width at half its value, for example w 96 gives a 48 px
        // margin; the button must sit directly in a RelativeLayout.
        layoutParams.rightMargin = w/2;
        rightButton.setLayoutParams(layoutParams);
    }

    public void setRightVisibility(int visibility){
        rightButton.setVisibility(visibility);
    }

}
