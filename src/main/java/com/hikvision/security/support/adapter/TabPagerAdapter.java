package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.hikvision.log.Logger;
import com.hikvision.security.support.fragment.ChannelDistFragment;
import com.hikvision.security.support.fragment.PurchaseChannelFragment;

import java.util.ArrayList;

/**
 * An adapter class to match each tab and it's content: Fragment class
 * 
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private Logger logger = Logger.getLogger(TabPagerAdapter.class);

	private ArrayList<TabInfo> tabs = new ArrayList<TabInfo>(3);
	private Context context;

	/**
	 * Both tabs open ChannelDistFragment with the same title and differ only in the index, 1 and
	 * 3, passed on as the channel type.
	 */
	public TabPagerAdapter(Context context, String titleName, FragmentManager fm) {
		super(fm);
		this.context = context;
		tabs.add(new TabInfo(1, titleName, ChannelDistFragment.class));
		tabs.add(new TabInfo(3, titleName, ChannelDistFragment.class));
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo tab = tabs.get(position);
		Class fragClass = tab.getFragmentClass();
		// Reflection needs a public no-argument constructor; type and title are set right after,
		// before the pager attaches the fragment.
		Fragment fragment = Fragment.instantiate(context, fragClass.getName());
		if (fragment instanceof ChannelDistFragment) {
			ChannelDistFragment f = (ChannelDistFragment) fragment;
			f.setChannelType(tab.getIndex(), tab.getTitle());
		} else if (fragment instanceof PurchaseChannelFragment) {
			PurchaseChannelFragment f = (PurchaseChannelFragment) fragment;
			f.setCityInfo(tab.getTitle());
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// call notifyDataSetChanged will create a completely new set of fragment instance
		logger.debug("getItemPosition", object.toString());
		// Existing fragments are reattached by FragmentPagerAdapter from the FragmentManager, so
		// getItem and its setters run only for fragments not yet created.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		logger.debug("instantiateItem", fragment.getClass().getName());
		return fragment;
	}
	
	/**
	 * One tab: index is handed to the fragment as its channel type, not used as the page position.
	 */
	private static class TabInfo {

		private int index;
		private String title;
		private Class fragmentClass;

		public TabInfo(int index, String title, Class fragmentClass) {
			this.index = index;
			this.title = title;
			this.fragmentClass = fragmentClass;
		}

		public int getIndex() {
			return index;
		}

		public String getTitle() {
			return title;
		}

		public Class getFragmentClass() {
			return fragmentClass;
		}

	}
}
