/*
 * Lists recommended scenes by name only, inflating the layout id given to super and caching the
 * single title view in a holder stored in the row's tag.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.RecommandScene;

import java.util.ArrayList;

public class RecommandSceneAdapter2 extends BaseListAdapter<RecommandScene> {

	private Logger logger = Logger.getLogger(RecommandSceneAdapter2.class);
	
	public RecommandSceneAdapter2(Context context, ArrayList<RecommandScene> scenes) {
		super(context, R.layout.collect_scheme2_item, scenes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		
		RecommandSceneViewHolder viewHolder = null;
		// Only new rows are inflated, and recycled rows keep the title view found when they were
		// first built.
		if (convertView == null) {
			viewHolder = new RecommandSceneViewHolder();
			convertView = inflater.inflate(layoutId, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_schme_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecommandSceneViewHolder) convertView.getTag();
		}
		
		RecommandScene scene = getItem(position);
		// The title is set on every call, so a recycled row always shows the current scene's name.
		viewHolder.titleText.setText(scene.getSceneName());

		return convertView;
	}
	
	static class RecommandSceneViewHolder {
		TextView titleText;
	}
}
