/*
 * Shows one row per Channel with its name, phone and address, reusing recycled rows through a
 * holder stored in the view's tag.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.Channel;

import java.util.ArrayList;

public class ChannelAdapter extends BaseListAdapter<Channel> {

	public ChannelAdapter(Context context, ArrayList<Channel> channels) {
		// Layout id 0 is passed because getView inflates purchase_channel_item itself.
		super(context, 0, channels);
	}
	
	private void bindView(ChannelViewHolder viewHolder, Channel channel) {
		viewHolder.nameText.setText(channel.getName());
		viewHolder.telText.setText(channel.getTel());
		viewHolder.addrText.setText(channel.getAddr());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		Channel channel = getItem(position);
		ChannelViewHolder viewHolder = null;
		// A new row is inflated and its three text views are looked up once; on reuse the holder
		// comes from the tag instead, so findViewById runs only for new rows.
		if (convertView == null) {
			viewHolder = new ChannelViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.purchase_channel_item, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_channel_name);
			viewHolder.telText = (TextView) convertView.findViewById(R.id.tv_channel_tel);
			viewHolder.addrText = (TextView) convertView.findViewById(R.id.tv_channel_addr);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChannelViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled rows, so all three texts are overwritten each
		// time.
		bindView(viewHolder, channel);
		return convertView;
	}

	static class ChannelViewHolder {
		TextView nameText, telText, addrText;
	}
}
