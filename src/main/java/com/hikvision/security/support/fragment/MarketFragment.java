/*
 * Shows the marketing section as four swipeable tabs, each a child fragment, under a titled bar.
 * onAttach builds the tab titles. onCreateView then finds the views, fills the pager, attaches the
 * tab strip to the pager, and hooks tab selection to analytics. The title array and the fragment
 * list must match one to one, since the adapter and the tab strip receive them together.
 */
package com.hikvision.security.support.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.FragmentTabAdapter;
import com.hikvision.security.support.util.AnalyticsReporter;
import com.hikvision.security.support.listener.TabListener;
import com.hikvision.security.support.widget.SlidingTabLayout;
import com.hikvision.security.support.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private TitleBar titleBar;

    private Activity activity;

    private String[] tabTitles;

    private FragmentTabAdapter pagerAdapter;

    private List<BaseFragment> fragments = new ArrayList<>();


    /**
     * Each selected tab reports a "Market" event labelled with its position plus 4, so the four
     * tabs report "4" through "7".
     */
    private void setupTabListener() {
        tabLayout.setOnTabSelectListener(new TabListener() {
            @Override
            public void onTabSelected(int position) {
                AnalyticsReporter.getInstance(activity.getApplicationContext()).reportEvent("Market", String.valueOf((position + 4)));
            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    private void initTitleBar(View parentView) {
        titleBar = new TitleBar(getActivity().getWindow(), parentView);
        titleBar.setTitleText(R.string.home_Marketing);
    }

    private void setupPager() {
        OneSwipeFragment oneSwipeFragment = new OneSwipeFragment();
        EventsFragment eventsFragment = new EventsFragment();
        PressFragment pressFragment = new PressFragment();
        MarketVideoFragment marketVideoFragment = new MarketVideoFragment();
        // Cleared first because the field outlives the view; a recreated view would otherwise
        // append a second set of four fragments.
        fragments.clear();
        fragments.add(oneSwipeFragment);
        fragments.add(eventsFragment);
        fragments.add(pressFragment);
        fragments.add(marketVideoFragment);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setData(fragments, tabTitles);
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setSnapOnTabClick(true);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        tabLayout.setTabSpaceEqual(true);
        // Each tab gets a quarter of the screen width, so the four tabs fill it: 270 px each on a
        // 1080 px wide display.
        tabLayout.setTabWidth(dm.widthPixels / 4);

    }

    private void initViews(View parentView) {
        tabLayout = (SlidingTabLayout) parentView.findViewById(R.id.market_SlidingTabLayout);
        viewPager = (ViewPager) parentView.findViewById(R.id.market_ViewPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        // Titles are resolved here because getResources needs an attached context; setupPager
        // reads them later in onCreateView.
        tabTitles = new String[]{
                getResources().getString(R.string.one_Swipe),
                getResources().getString(R.string.events),
                getResources().getString(R.string.press),
                getResources().getString(R.string.market_video)
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_market, container, false);
        initTitleBar(root);
        initViews(root);
        setupPager();
        setupTabListener();
        return root;
    }

}
