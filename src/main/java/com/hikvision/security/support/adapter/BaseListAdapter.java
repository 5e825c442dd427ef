/*
 * Shared base for the list adapters here: holds a row layout id, a replaceable item list and an
 * inflater built once from the context, and answers count and item lookup from that list while
 * subclasses supply getView.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected int layoutId;
	protected ArrayList<T> items;
	protected Context context;
	protected LayoutInflater inflater;
	
	public BaseListAdapter(Context context, int layoutId, ArrayList<T> items) {
		this.layoutId = layoutId;
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(ArrayList<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list shows as empty rather than failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
