/*
 * Lists languages in a RecyclerView with a check mark on each row whose bean type is non-zero. The
 * list comes in once through the constructor and is read without a null check, so it must not be
 * null. Each bind attaches a new click listener to the row layout, which forwards the row view and
 * the bound position to the registered listener.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.LanguageBean;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;

import java.util.ArrayList;

/**
 * 语言筛选适配器
 */
public class LanguageAdapter extends RecyclerView.Adapter {
    private ArrayList<LanguageBean> languages;
    private Context context;
    private OnItemClickListener listener;

    public LanguageAdapter(Context context, ArrayList<LanguageBean> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public LanguageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.language_item, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder itemHolder = (LanguageViewHolder) holder;
        bindItem(itemHolder, position);
    }

    public void bindItem(final LanguageViewHolder holder, final int position) {
        holder.nameView.setText(languages.get(position).getLanguageName());
        // Type 0 means not selected. INVISIBLE, unlike GONE, keeps the icon's space reserved, so
        // the row's layout does not shift when selection changes.
        if (languages.get(position).getType() == 0) {
            holder.selectedView.setVisibility(View.INVISIBLE);
        } else {
            holder.selectedView.setVisibility(View.VISIBLE);
        }
        // The position is captured at bind time, so if items move without a rebind the old index
        // is reported. The listener field is read at click time, so a listener set after binding
        // still receives clicks.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.rowLayout, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView selectedView;
        RelativeLayout rowLayout;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.language_name);
            selectedView = (ImageView) itemView.findViewById(R.id.language_selected);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.language_item);
        }
    }
}
