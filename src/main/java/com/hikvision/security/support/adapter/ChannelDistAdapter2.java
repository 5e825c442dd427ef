/*
 * Lists ChannelDist entries by province name, optionally with a count whose wording depends on the
 * type given to the constructor, and reuses rows through a holder stored in the tag.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ChannelDist;

import java.util.ArrayList;

public class ChannelDistAdapter2 extends BaseListAdapter<ChannelDist> {
	
	/**
	 * Chosen once at construction: 3 and 1 pick different count strings, and any other value hides
	 * the count.
	 */
	private int type;
	
	public ChannelDistAdapter2(Context context, int type, ArrayList<ChannelDist> items) {
		super(context, 0, items);
		this.type = type;
	}
	
	private void bindView(ChannelDistViewHolder viewHolder, ChannelDist channelDist) {
		viewHolder.provName.setText(channelDist.getProvName());
		// Visibility is set in every branch because a recycled row may still carry an earlier
		// item's state; for example, with type 3 and a branch number of 5, the value 5 is passed
		// to branch_format_num.
		if (type == 3) {
			viewHolder.branchNum.setVisibility(View.VISIBLE);
			viewHolder.branchNum.setText(context.getString(R.string.branch_format_num, channelDist.getBranchNum()));
		} else if (type == 1) {
			viewHolder.branchNum.setVisibility(View.VISIBLE);
			viewHolder.branchNum.setText(context.getString(R.string.ezviz_shop_format_num, channelDist.getBranchNum()));
		} else {
			 viewHolder.branchNum.setVisibility(View.GONE);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		ChannelDist channelDist = getItem(position);
		ChannelDistViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ChannelDistViewHolder();
			// Inflated by id here because the layout id handed to super is 0.
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_dist_item, null);
			viewHolder.provName = (TextView) convertView.findViewById(R.id.tv_province_name);
			viewHolder.branchNum = (TextView) convertView.findViewById(R.id.tv_branch_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChannelDistViewHolder) convertView.getTag();
		}
		bindView(viewHolder, channelDist);
		
		return convertView;
	}

	static class ChannelDistViewHolder {
		TextView provName;
		TextView branchNum;
	}
}
