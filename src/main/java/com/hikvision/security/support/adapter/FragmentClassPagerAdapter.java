/*
 * Feeds a fragment pager from a list of fragment classes, creating each page by class name. The
 * list holds only RepairStatusFragment. Returning POSITION_NONE makes the pager treat every
 * existing page as gone after a data change, so all pages are created again.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.hikvision.log.Logger;
import com.hikvision.security.support.fragment.RepairStatusFragment;

import java.util.ArrayList;

/**
 * An adapter class to match each tab and it's content: Fragment class
 * 
 */
public class FragmentClassPagerAdapter extends FragmentPagerAdapter {

	private Logger logger = Logger.getLogger(FragmentClassPagerAdapter.class);

	/**
	 * Capacity 2 is only an initial size; the constructor adds one class, so getCount returns 1.
	 */
	private ArrayList<Class> fragmentClasses = new ArrayList<Class>(2);
	private Context context;

	public FragmentClassPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
		fragmentClasses.add(RepairStatusFragment.class);
	}

	@Override
	public int getCount() {
		return fragmentClasses.size();
	}

	@Override
	public Fragment getItem(int position) {
		Class fragClass = fragmentClasses.get(position);
		// Each page is built by class name through Fragment.instantiate, and no arguments bundle
		// is passed to it here.
		return Fragment.instantiate(context, fragClass.getName());
	}

	@Override
	public int getItemPosition(Object object) {
		// call notifyDataSetChanged will create a completely new set of fragment instance
		logger.debug("getItemPosition", object.toString());
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		logger.debug("instantiateItem", fragment.getClass().getName());
		return fragment;
	}
}
