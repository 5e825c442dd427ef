/*
 * ViewPager that can advance itself on a timer and can pass horizontal drags at its edges to its
 * parent. scrollTask reposts itself every INTERVAL. A touch pauses it on DOWN and resumes it on UP
 * or CANCEL. Detaching removes the pending post but leaves autoScroll set, so reattaching resumes
 * scrolling.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

    private static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    private static final long INTERVAL = 1500;

    private int slideBorderMode;
    private boolean autoScroll;
    private boolean stoppedByTouch;
    private float downX;

    /**
     * Moves one page forward and wraps from the last page to the first. With fewer than two pages
     * it only reposts, so it starts moving once pages appear.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next == count) {
                    setCurrentItem(0, true);
                } else {
                    setCurrentItem(next, true);
                }
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps at most one pending post, so repeated calls do not speed up
        // scrolling.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }

    private void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            stoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
            stoppedByTouch = false;
            startAutoScroll();
        }
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getAdapter() != null && getParent() != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            }
            int count = getAdapter().getCount();
            int current = getCurrentItem();
            float dx = ev.getX() - downX;
            // At the first page dragging right, or at the last page dragging left, the parent may
            // intercept; otherwise the pager keeps the gesture. Example: with 3 pages, current 2
            // and dx = -30, atBorder is true.
            boolean atBorder = (current == 0 && dx > 0) || (current == count - 1 && dx < 0);
            getParent().requestDisallowInterceptTouchEvent(!atBorder);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
