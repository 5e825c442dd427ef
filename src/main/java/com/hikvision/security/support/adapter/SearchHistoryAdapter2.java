package com.hikvision.security.support.adapter;

import android.view.View;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.SearchHistory;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;

public class SearchHistoryAdapter2 extends CommonAdapter<SearchHistory> {
    private OnItemClickListener deleteClickListener;

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // A new listener is attached on each bind; it reads the position at click time from the
        // tag that bindItem() last set.
        holder.getView(R.id.ib_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the item position is stored as the button's tag in bindItem()
                int position = (Integer) v.getTag();
                // Clicks before setOnDeleteClickListener is called do nothing.
                if(null != deleteClickListener) {
                    deleteClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public void bindItem(CommonViewHolder holder, SearchHistory bean, int position) {
        holder.setText(R.id.hot_word_text, bean.getKey());
        // onClick casts this tag to Integer, so it must remain the int position.
        holder.getView(R.id.ib_delete).setTag(position);
    }

    public void setOnDeleteClickListener( OnItemClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_on_search_history;
    }
}
