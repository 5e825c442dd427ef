/*
 * A horizontal scroll view that can hand its scroll changes to a listener instead of handling them
 * itself, but only while it is the view the user last touched. On each touch it reports itself to
 * an OnCurScrollViewListener, which is expected to remember it and return it from getScrollView.
 * onScrollChanged compares that answer with this instance to decide whether to forward the change.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CHScrollView extends HorizontalScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;

    private OnCurScrollViewListener mOnCurScrollViewListener;

    public CHScrollView(Context context) {
        super(context);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only the scroll view currently being touched forwards its scroll to the listener
        if(mOnCurScrollViewListener!=null && mOnCurScrollViewListener.getScrollView()==this){
            // With a change listener set, the early return skips the framework's own
            // onScrollChanged for this change.
            if(mOnScrollChangedListener!=null){
                mOnScrollChangedListener.onScrollChanged(this,l, t, oldl, oldt);
                return;
            }

        }
        // Reached when this view is not the one last touched, or when no change listener is set.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.mOnScrollChangedListener = onScrollChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (mOnCurScrollViewListener != null) {
            // Reported on every touch event and before super handles it, so the drag scrolls that
            // follow already see this view as current.
            mOnCurScrollViewListener.onScrollViewTouch(CHScrollView.this);
        }
        return super.onTouchEvent(evt);
    }

    public void setOnCurScrollViewListener(OnCurScrollViewListener listener) {
        mOnCurScrollViewListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(View who, int l, int t, int oldl, int oldt);
    }

    public interface OnCurScrollViewListener {
        HorizontalScrollView getScrollView();

        void onScrollViewTouch(HorizontalScrollView view);
    }
}
