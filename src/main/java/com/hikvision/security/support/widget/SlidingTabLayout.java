/*
 * A horizontally scrolling row of text tabs bound to a ViewPager, with an underline under the
 * current tab. setViewPager builds one TextView per title and registers this view as the pager's
 * page-change listener; page scrolls then update currentTab and currentOffset, scroll the row to
 * keep the tab centred and trigger onDraw, which slides the underline toward the next tab. Tab
 * clicks go through onTabClick to the pager and the TabListener. setTabWidth and setTabSpaceEqual
 * work before or after setViewPager, since new tabs read the options and existing ones are
 * refreshed.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.security.support.listener.TabListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.RED;
    private static final int NORMAL_COLOR = Color.DKGRAY;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private TabListener onTabSelectListener;
    private boolean snapOnTabClick;
    private boolean tabSpaceEqual;
    private int tabWidth;
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab to the next tab, as last reported by
     * onPageScrolled.
     */
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to at least this view's width, which equal-width tabs need
        // to share the space.
        setFillViewport(true);
        // Scroll views skip onDraw by default as ViewGroups; this turns it on so the underline is
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        // Removing first means calling again with the same pager does not register this view
        // twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Old tabs are dropped, so a repeat call with new titles replaces them.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Ten density-independent pixels in pixels; at density 3 this gives 30.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabsContainer.addView(tab, tabParams());
        }
        // Sets the highlight from the pager's current page, since onPageSelected fires only on
        // later changes.
        currentTab = viewPager.getCurrentItem();
        updateTabSelection(currentTab);
    }

    public void setOnTabSelectListener(TabListener listener) {
        onTabSelectListener = listener;
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        applyTabParams();
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
        applyTabParams();
    }

    private void onTabClick(int position) {
        if (viewPager.getCurrentItem() != position) {
            // The second argument is smoothScroll, so snapOnTabClick true jumps without animation;
            // the listener hears about a selection only when the page actually changes, and a tap
            // on the current tab is reported as a reselect.
            viewPager.setCurrentItem(position, !snapOnTabClick);
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelected(position);
            }
        } else if (onTabSelectListener != null) {
            onTabSelectListener.onTabReselected(position);
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        // A fixed width wins over tabSpaceEqual; equal spacing uses zero width with weight 1 so
        // each tab gets the same share, otherwise tabs wrap their text.
        if (tabWidth > 0) {
            return new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
        }
        return tabSpaceEqual ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void applyTabParams() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    private void updateTabSelection(int position) {
        // The cast holds because setViewPager is the only place that adds children, and it adds
        // only TextViews.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the visible area; an offset of 0.5 means halfway to
        // the next page.
        currentTab = position;
        currentOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            int offset = (int) (positionOffset * tab.getWidth());
            // Centres the moving tab: a tab at left 300, width 200, offset 0.5 and a view 1080
            // wide gives 300 + 100 - 440 = -40, which HorizontalScrollView clamps to 0.
            scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Redraws so onDraw moves the underline along with the swipe.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any tabs exist, or with an index past the last tab, there is nothing to
        // underline.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // Interpolates both edges toward the next tab: current 0 to 200, next 200 to 500 and
        // offset 0.5 give an underline from 100 to 350.
        if (currentOffset > 0 && next != null) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // Two density-independent pixels high, drawn along the bottom edge.
        float indicatorHeight = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
