/*
 * Renders each String of the list as one row of a popup list. Each row is inflated from
 * popup_list_item once, and its name TextView is kept in a holder stored as the view's tag, so
 * recycled rows skip the lookup.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;

import java.util.ArrayList;

/**
 * @Description 浮动框列表的adapter
 */
public class PopupListAdapter extends BaseListAdapter<String> {
	private class ViewHolder{
		TextView nameView;
	}
	
	public PopupListAdapter(Context context, ArrayList<String> list){
		super(context, 0, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String name = getItem(position);
		View resultView = convertView;
		ViewHolder holder = null;
		// A recycled row already carries the holder set when it was created, so only its text
		// needs rebinding.
		if (resultView != null){
			holder = (ViewHolder) resultView.getTag();
		}else{
			holder = new ViewHolder();
			// Inflated with no parent, so the item root's own layout params are not applied from
			// the list.
			resultView = LayoutInflater.from(context).inflate(R.layout.popup_list_item, null, false);
			holder.nameView = (TextView) resultView.findViewById(R.id.popup_item_name);
			resultView.setTag(holder);
		}
		holder.nameView.setText(name);
		
		return resultView;
	}

}
