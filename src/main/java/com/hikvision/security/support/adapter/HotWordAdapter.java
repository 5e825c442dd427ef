/*
 * Shows each HotWord's search key as the text of a button, reusing rows through a holder kept in
 * the view's tag.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.HotWord;

import java.util.ArrayList;

public class HotWordAdapter extends BaseListAdapter<HotWord> {

	public HotWordAdapter(Context context, ArrayList<HotWord> hotWords) {
		super(context, R.layout.hot_word_item, hotWords);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		HotWordViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflates the layout id passed to super in the constructor.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			viewHolder = new HotWordViewHolder();
			viewHolder.button = (Button) convertView.findViewById(R.id.btn_hot_word);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotWordViewHolder) convertView.getTag();
		}

		HotWord hotWord = getItem(position);
		// The key is trimmed, so surrounding spaces never show on the button; a null key would
		// throw here.
		viewHolder.button.setText(hotWord.getSearchKey().trim());

		return convertView;
	}

	class HotWordViewHolder {
		Button button;
	}

}
