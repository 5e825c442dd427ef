/*
 * Single-choice list of sort options. Items whose type is 0 start out selected. Tapping a row
 * clears selectedItems, adds that row's option, redraws the list and informs the optional
 * OnSortSelectedListener. Each row's check background and label selected state mirror membership
 * in selectedItems, which relies on SortParam's equals.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.SortParam;
import com.hikvision.util.TextUtils2;

import java.util.ArrayList;

public class SortAdapter extends BaseListAdapter<SortParam> {
    /**
     * Holds the current choice. filterByType only appends, so several type-0 items all count as
     * selected until a tap replaces them.
     */
    private ArrayList<SortParam> selectedItems = new ArrayList<SortParam>();
    private OnSortSelectedListener listener;

    public SortAdapter(Context context, ArrayList<SortParam> items) {
        super(context, 0, items);

        // Preselection runs after super has stored the items.
        filterByType(items);
    }

    /**
     * Adds each param with type 0; for example, types [1, 0, 1] select only the second item.
     * Nothing is added when TextUtils2.isNotEmpty reports the list empty.
     */
    private void filterByType(ArrayList<SortParam> sorts) {
        if (TextUtils2.isNotEmpty(sorts)) {
            for (SortParam sort : sorts) {
                if (sort.getType() == 0) {
                    selectedItems.add(sort);
                }
            }
        }
    }

    public ArrayList<SortParam> getSelectedItems() {
        return selectedItems;
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(ArrayList<SortParam> sortParams) {
        super.setItems(sortParams);
        // super runs first so the items are replaced before preselection. Earlier entries in
        // selectedItems are not cleared, so they remain alongside the new type-0 items.
        filterByType(sortParams);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SortParam sortParam = getItem(i);

        SortViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.single_sort_list_item, null);

            holder = new SortViewHolder();
            holder.label = (TextView) view.findViewById(R.id.textView);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);

            view.setTag(holder);
        } else {
            holder = (SortViewHolder) view.getTag();
        }

        // The selection look is recomputed on each bind because a recycled row may show another
        // option's state.
        if (selectedItems.contains(sortParam)) {
            holder.checkBox.setBackgroundResource(R.drawable.select);
            holder.label.setSelected(true);
        } else {
            holder.checkBox.setBackgroundResource(0);
            holder.label.setSelected(false);
        }
        holder.label.setText(sortParam.getValue());

        // A new listener on each bind makes a recycled row select the option it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before adding makes the choice exclusive. Tapping the already selected
                // row leaves selectedItems as is, but still redraws and fires the listener again.
                if (!selectedItems.contains(sortParam)) {
                    selectedItems.clear();
                    selectedItems.add(sortParam);
                }
                notifyDataSetChanged();
                // The listener is optional, so a null one is skipped.
                if (listener != null) {
                    listener.onSortSelected(sortParam);
                }
            }
        });

        return view;
    }

    public static class SortViewHolder {
        public TextView label;
        public CheckBox checkBox;
    }

    /**
     * Receives each tapped option, including repeat taps on the current one.
     */
    public interface OnSortSelectedListener {
        void onSortSelected(SortParam sortParam);
    }
}
