/*
 * Shows industry sort entries as text labels in a RecyclerView. A label is drawn red on a check
 * background when its entry reports it is selected, and black on a plain background otherwise.
 * Clicks go through the adapter itself: each created row stores its holder as the view tag, and
 * onClick reads that tag back to report the holder's current adapter position to the registered
 * listener. setSorts swaps the list and redraws every row; with no list set the item count is
 * zero.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.SuccessStoriesSortBean;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;

import java.util.List;

public class IndustrySortAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    private Context context;
    private List<SuccessStoriesSortBean.DataBean> sorts;
    private OnItemClickListener listener;

    public IndustrySortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return sorts == null ? 0 : sorts.size();
    }

    /**
     * The holder is stored as the row's tag so the one shared click handler can tell which row was
     * tapped.
     */
    public SortViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_on_menu_adapter,
                parent, false);
        SortViewHolder holder = new SortViewHolder(view);
        view.setTag(holder);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SortViewHolder itemHolder = (SortViewHolder) holder;
        bindItem(itemHolder, position);
    }

    /**
     * Selection state lives in the data beans, not in the adapter. To change which entry looks
     * selected, update the beans' select flags and notify the adapter.
     */
    public void bindItem(SortViewHolder holder, int position) {
        holder.nameView.setText(sorts.get(position).getIndustryName());
        if (sorts.get(position).isSelect()) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_red_lv2));
            holder.nameView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rect_check));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.nameView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rect_normal));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSorts(List<SuccessStoriesSortBean.DataBean> sorts) {
        this.sorts = sorts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The position is read at click time rather than captured at bind time, so it reflects the
     * row's current place after inserts or removals. getAdapterPosition can be NO_POSITION (-1)
     * while a layout update is pending, and that value is passed on as is.
     */
    @Override
    public void onClick(View view) {
        SortViewHolder holder = (SortViewHolder) view.getTag();
        if (listener != null) {
            listener.onItemClick(view, holder.getAdapterPosition());
        }
    }

    class SortViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public SortViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_on_menu);
        }
    }
}
