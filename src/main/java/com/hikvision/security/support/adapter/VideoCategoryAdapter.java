/*
 * Shows the categories of one video parameter group as labels in a grid. Each label is sized to a
 * third of the screen width left after 36dp. Labels whose bean reports selected get the selected
 * text color and background. State is read from the beans on every getView, so callers update the
 * beans and then notify. setCategories swaps the list, and a null list shows nothing.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.VideoValueBean;
import com.hikvision.security.support.common.task.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryAdapter extends BaseAdapter {

    static class ViewHolder {
        private LinearLayout rowLayout;
        public TextView nameView;
    }

    private Context context;
    private List<VideoValueBean.DataBean.VideoCategoryListBean> categories;
    private final int screenWidth;
    private int itemWidth;

    /**
     * Example: on a 1080-pixel screen at density 3, 36dp is 108 pixels, so each label is (1080 -
     * 108) / 3 = 324 pixels wide.
     */
    public VideoCategoryAdapter(Context context) {
        this.context = context;
        this.categories = new ArrayList<>();
        screenWidth = ScreenUtils.getScreenSize(this.context)[0];
        itemWidth = (screenWidth - ScreenUtils.dpToPx(this.context,
                36.0F)) / 3;
    }

    public void setCategories(List<VideoValueBean.DataBean.VideoCategoryListBean> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay the same only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The width is set only on newly inflated rows; recycled rows keep the width they were
        // given when created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_on_paramter, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.textView);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll);
            ViewGroup.LayoutParams layoutParams = holder.nameView.getLayoutParams();
            layoutParams.width = itemWidth;
            holder.nameView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoValueBean.DataBean.VideoCategoryListBean category = categories.get(position);
        holder.nameView.setText(category.getCategoryAttribute());
        // Both branches set the color and the background, because a recycled row may still carry
        // the other state's styling.
        if (category.isSelect()) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.textColor_selected));
            holder.rowLayout.setBackgroundResource(R.drawable.rl_shape_rect);
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.textColor_unselected));
            holder.rowLayout.setBackgroundResource(R.drawable.shape_rect);
        }
        return convertView;
    }
}
