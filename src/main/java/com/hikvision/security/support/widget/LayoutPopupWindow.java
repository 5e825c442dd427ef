/*
 * A popup window whose content is inflated from a caller-given layout, as wide as the window and
 * as tall as its content, with a fixed background drawable and animation style. It is focusable
 * and outside-touchable, so with the background set a touch outside dismisses it. Callers reach
 * the inflated views through getInflatedView to fill them in or attach listeners.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hikvision.security.ensupport.R;

/**
 * 由布局资源生成内容的弹出窗口
 */
public class LayoutPopupWindow extends PopupWindow {

    private Context context;
    private View contentView;

    public LayoutPopupWindow(Context context, @LayoutRes int resource){
        this.context = context;
        // Inflating with a null parent means the layout root's own size attributes are not
        // applied; the popup's size comes from setWidth and setHeight below.
        contentView = LayoutInflater.from(context).inflate(resource, null);
        setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.top_corners_shape));
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAlphaAnimation);
        setOutsideTouchable(true);
    }

    /**
     * 获取内容视图对象
     * @return
     */
    public View getInflatedView(){
        return contentView;
    }

}
