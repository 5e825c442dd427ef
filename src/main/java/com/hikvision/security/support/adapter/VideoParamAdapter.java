/*
 * Shows parameter groups in a RecyclerView, each with a title and a grid of category options drawn
 * by a new VideoCategoryAdapter. This adapter is the click listener for every grid. It passes the
 * grid and the tapped option's index to the registered OnItemClickListener. The grid's tag holds
 * the group position, so the receiver can tell which group was tapped.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.VideoValueBean;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;
import com.hikvision.security.support.widget.FillGridView;

import java.util.List;

public class VideoParamAdapter extends RecyclerView.Adapter
        implements AdapterView.OnItemClickListener {
    private List<VideoValueBean.DataBean> data;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Holds only the adapter created by the most recent bind; each bind overwrites it, so it does
     * not stand for any particular group's grid.
     */
    private VideoCategoryAdapter categoryAdapter;

    public VideoParamAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public ParamGroupViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_param, parent, false);
        return new ParamGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParamGroupViewHolder itemHolder = (ParamGroupViewHolder) holder;
        bindItem(itemHolder, position);
    }

    public void bindItem(ParamGroupViewHolder holder, int position) {
        holder.nameView.setText(data.get(position).getTitle());
        // A new category adapter per bind makes each grid show only its own group's categories.
        categoryAdapter = new VideoCategoryAdapter(context);
        holder.gridView.setAdapter(categoryAdapter);
        categoryAdapter.setCategories(data.get(position).getVideoCategoryList());
        // The click callback reports only the option's index, so the group index is stored on the
        // grid. A receiver reads it with getTag on the parent view it is given.
        holder.gridView.setTag(position);
        holder.gridView.setOnItemClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<VideoValueBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // parent is the grid, not the option's row, and position is the option's index within
            // its group.
            listener.onItemClick(parent, position);
        }
    }

    static class ParamGroupViewHolder extends RecyclerView.ViewHolder {
        private FillGridView gridView;
        private TextView nameView;

        public ParamGroupViewHolder(View itemView) {
            super(itemView);
            gridView = (FillGridView) itemView.findViewById(R.id.value_condition);
            nameView = (TextView) itemView.findViewById(R.id.value_name);
        }
    }
}
