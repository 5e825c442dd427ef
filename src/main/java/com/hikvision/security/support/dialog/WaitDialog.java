/*
 * Shows a progress layout in a dialog stretched to the full screen width, which outside touches
 * cannot dismiss. setContentView is overridden so the window attributes are widened before the
 * layout is set. A back press first notifies an optional BackListener, then runs the dialog's
 * normal back handling.
 */
package com.hikvision.security.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hikvision.security.ensupport.R;

/**
 * <p>
 * 功能描述: 等待对话框实现类
 * </p>
 */
public class WaitDialog extends Dialog {
    private BackListener backListener = null;
    public WaitDialog(final Context context) {
		super(context, R.style.wait_dialog);
		// This calls the overridden setContentView below, so the window is widened before the
		// progress layout is attached.
		setContentView(R.layout.progress);
		setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		
	}
    /**
     * applyFullWidth:(设置背景充满全屏)
     * @param wlp 窗口布局参数
     */
    private void applyFullWidth(ViewGroup.LayoutParams wlp) {
        //设置背景充满全屏
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect outRect = new Rect();
        View view = getWindow().getDecorView();

        view.getWindowVisibleDisplayFrame(outRect);
        // Example: on a 1080-pixel-wide display, width becomes 1080 and height MATCH_PARENT.
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.width =  dm.widthPixels;
    }
    /**
     * onBackPressed:(点击返回键的时候，通知监听后再关闭)
     */
    public void onBackPressed () {
        if (null != backListener) {
            backListener.onBack();
        }
        // The listener runs first, then Dialog's default back handling, which cancels a cancelable
        // dialog.
        super.onBackPressed();
    }
    /**
     * setContentView:(修改系统的setContentView接口，在进行设置contentView之前，将wlp改成铺满全屏)
     * @param layoutResId
     */
    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        //在设置contentView之前,将窗口铺满全屏
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // The window's attribute object is edited before super.setContentView inflates the layout.
        applyFullWidth(wlp);
        super.setContentView(layoutResId);
    }

    /**
     * 描述：点击返回键的处理监听接口
     */
    public interface BackListener {
        public void onBack();
    }
   

}
