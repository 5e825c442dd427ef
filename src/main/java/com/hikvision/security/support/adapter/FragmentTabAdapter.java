/*
 * Supplies a set of fragments and their tab titles to a view pager. setData replaces both and asks
 * the pager to refresh; until it is called the pager sees zero pages.
 */
package com.hikvision.security.support.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.hikvision.security.support.fragment.BaseFragment;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private String[] titles;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The fragments and titles should line up by index, since getItem and getPageTitle read both
     * with the same position.
     */
    public void setData(List<BaseFragment> fragments, String[] titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
