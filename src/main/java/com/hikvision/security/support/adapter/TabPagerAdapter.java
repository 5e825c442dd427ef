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
	 * Both tabs open ChannelDistFragment with the same title and differ only in the channel type,
	 * 1 and 3.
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
			ChannelDistFragment channelDistFragment = (ChannelDistFragment) fragment;
			channelDistFragment.setChannelType(tab.getChannelType(), tab.getTitle());
		} else if (fragment instanceof PurchaseChannelFragment) {
			PurchaseChannelFragment purchaseChannelFragment = (PurchaseChannelFragment) fragment;
			purchaseChannelFragment.setCityInfo(tab.getTitle());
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
	 * One tab: the channel type handed to the fragment, its title and its fragment class.
	 */
	private static class TabInfo {

		private int channelType;
		private String title;
		private Class fragmentClass;

		public TabInfo(int channelType, String title, Class fragmentClass) {
			this.channelType = channelType;
			this.title = title;
			this.fragmentClass = fragmentClass;
		}

		public int getChannelType() {
			return channelType;
		}

		public String getTitle() {
			return title;
		}

		public Class getFragmentClass() {
			return fragmentClass;
		}

	}
}
