/*
 * Shows press categories as image-and-name items in a RecyclerView. Each item's width is the
 * screen width divided by the count given to the constructor. Binding tags each item layout with
 * its position and routes its click to the adapter, which reads the tag back and reports the view
 * and position to the OnItemSelectedListener. setData replaces the list and redraws; with no data
 * set the item count is zero.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.PressClassBean;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;

import java.util.List;

public class PressCategoryAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    private Context context;
    private List<PressClassBean.DataBean> data;
    private OnItemSelectedListener listener;
    private final int screenWidth;
    private int itemWidth;

    /**
     * count must be non-zero. On a 1080-pixel wide screen with count 4, each item is 270 pixels
     * wide; integer division drops any remainder, so 1080 / 7 gives 154.
     */
    public PressCategoryAdapter(Context context, int count) {
        this.context = context;
        this.screenWidth = ScreenUtils.getScreenSize(this.context)[0];
        itemWidth = screenWidth / count;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public PressViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_on_press, parent, false);
        return new PressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PressViewHolder itemHolder = (PressViewHolder) holder;
        bindItem(itemHolder, position);
    }

    public void bindItem(PressViewHolder holder, int position) {
        holder.nameView.setText(data.get(position).getClassName());
        ImageLoaderUtils.displayImage(context, data.get(position).getImgPath(), holder.imageView, R.drawable.product_default);
        // The stored position is the index this row was last bound to. setData rebinds every row
        // through notifyDataSetChanged, so the tags follow the new list.
        holder.pressLayout.setTag(position);
        holder.pressLayout.setOnClickListener(this);
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<PressClassBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in bindItem, unboxed here.
        int position = (int) view.getTag();
        if (listener != null) {
            listener.onItemSelected(view, position);
        }
    }

    class PressViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private LinearLayout pressLayout;
        private ImageView imageView;

        public PressViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.press_name);
            pressLayout = (LinearLayout) itemView.findViewById(R.id.press_ll);
            imageView = (ImageView) itemView.findViewById(R.id.press_image);
            // The width computed in the constructor is written into the name view's layout params,
            // which are then applied to the item layout.
            ViewGroup.LayoutParams layoutParams = nameView.getLayoutParams();
            layoutParams.width = itemWidth;
            pressLayout.setLayoutParams(layoutParams);
        }
    }
}
