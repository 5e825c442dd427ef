/*
 * Binds EventBean.DataBean items into item_on_event rows through a CommonViewHolder: image,
 * subject, nation, start time and address, with the subject colored by whether the event is
 * recommended.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.EventBean;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;

public class EventAdapter extends CommonAdapter<EventBean.DataBean> {
    /**
     * Used for color lookups and image loading.
     */
    private Context context;

    public EventAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {

    }

    @Override
    public void bindItem(CommonViewHolder holder, EventBean.DataBean bean, int position) {
        // Both branches set a color, so a reused holder never keeps the red from a recommended
        // event.
        if (bean.isRecommend()) {
            holder.getTextView(R.id.event_subject).setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.getTextView(R.id.event_subject).setTextColor(ContextCompat.getColor(context, R.color.text_color_grey_lv1));
        }

        // The event image uses product_default as its placeholder while it loads.
        ImageLoaderUtils.displayImage(context, bean.getEventsImg(), holder.getImageView(R.id.event_im), R.drawable.product_default);
        holder.setText(R.id.event_subject, bean.getEventsTheme());
        holder.setText(R.id.event_nation, bean.getNation());
        holder.setText(R.id.event_time, bean.getStartTime());
        holder.setText(R.id.event_stand, bean.getAddress());
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_on_event;
    }
}
