/*
 * Image carousel built from a ViewPager with a row of dot indicators over its bottom edge.
 * setViewUrls loads the urls, builds one dot per url and a new adapter, then starts cycleTask,
 * which moves one page every INTERVAL. With two or more urls the adapter reports a near-endless
 * count and maps each position to a url by modulo, so scrolling never reaches an end. A touch
 * pauses the cycle and releasing restarts it; detaching removes the pending post.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends RelativeLayout {

    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final LinearLayout indicators;
    private final List<String> urls = new ArrayList<>();
    private BannerImageLoader imageLoader;
    private OnBannerItemClickListener onBannerItemClickListener;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // With a single image there is nothing to move to, but the task keeps reposting.
            if (urls.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicators, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the pager position back to the url index that owns the dot.
                updateIndicators(position % urls.size());
            }
        });
    }

    public void setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
    }

    public void setViewUrls(List<String> viewUrls) {
        urls.clear();
        // Copies the elements, so later changes to the caller's list do not affect the banner.
        urls.addAll(viewUrls);
        indicators.removeAllViews();
        // Dots are made only for two or more urls; a single image shows none.
        for (int i = 0; urls.size() > 1 && i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(4), 0, dp(4), 0);
            indicators.addView(dot, lp);
        }
        pager.setAdapter(new BannerAdapter());
        // Starting at size * 1000 leaves room to swipe backwards. With 3 urls the pager starts at
        // 3000, and 3000 % 3 = 0, the first image.
        pager.setCurrentItem(urls.size() > 1 ? urls.size() * 1000 : 0, false);
        updateIndicators(0);
        startCycle();
    }

    private void startCycle() {
        // Removing first keeps a single pending cycle, so calling this again only resets the
        // delay.
        removeCallbacks(cycleTask);
        postDelayed(cycleTask, INTERVAL);
    }

    private void updateIndicators(int selected) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white; the others are half-transparent white (alpha 128).
            dot.setColor(i == selected ? Color.WHITE : Color.argb(128, 255, 255, 255));
            indicators.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 4 dp at density 2.625 gives 10.5 + 0.5, which truncates to
        // 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pausing on DOWN keeps an automatic page change from fighting the user's drag.
            removeCallbacks(cycleTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!urls.isEmpty()) {
            startCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE makes the pager effectively endless; with zero or one url the real
            // size is used.
            return urls.size() > 1 ? Integer.MAX_VALUE : urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The index is fixed here, so the click listener reports the url index, not the pager
            // position.
            final int index = position % urls.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), urls.get(index), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface BannerImageLoader {
        void displayImage(Context context, String url, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
