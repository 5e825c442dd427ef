/*
 * Lists ChannelDist entries, one row per province, showing the province name and its branch count.
 * getView reuses rows through a tagged holder, and bindView fills them. The item list, context and
 * inflater are inherited from BaseListAdapter.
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

public class ChannelDistAdapter extends BaseListAdapter<ChannelDist> {
    public ChannelDistAdapter(Context context, ArrayList<ChannelDist> channelDists) {
        // The layout id is 0 because getView inflates channel_dist_item directly.
        super(context, 0, channelDists);
    }

    private void bindView(ChannelDistViewHolder holder, ChannelDist channelDist) {
        holder.provinceName.setText(channelDist.getProvName());
        // The branch number is formatted into the service_branch_format_num string, so the wording
        // around the count comes from resources.
        holder.branchNum
                .setText(context.getString(R.string.service_branch_format_num, channelDist.getBranchNum()));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChannelDist channelDist = getItem(i);
        ChannelDistViewHolder holder;
        if (view == null) {
            holder = new ChannelDistViewHolder();

            // With a null parent, the XML root gets no parent layout params at inflate time; the
            // list assigns its own defaults.
            view = LayoutInflater.from(context).inflate(R.layout.channel_dist_item, null);

            holder.provinceName = (TextView) view.findViewById(R.id.tv_province_name);
            holder.branchNum = (TextView) view.findViewById(R.id.tv_branch_num);

            view.setTag(holder);
        } else {
            holder = (ChannelDistViewHolder) view.getTag();
        }
        bindView(holder, channelDist);

        return view;
    }

    static class ChannelDistViewHolder {
        TextView provinceName;
        TextView branchNum;
    }
}
