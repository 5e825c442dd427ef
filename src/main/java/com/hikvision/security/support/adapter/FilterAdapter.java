/*
 * Multi-select list of Parameter filter values. Tapping a row toggles its parameter in
 * selectedItems and redraws the list. Each row's check background and label selected state mirror
 * membership in that list. Callers read the choices through getSelectedItems and reset them with
 * clearSelection. Membership checks rely on Parameter's equals.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.Parameter;

import java.util.ArrayList;

public class FilterAdapter extends BaseListAdapter<Parameter> {
    /**
     * Starts empty. getSelectedItems returns this live list, so edits made by a caller show on the
     * next redraw.
     */
    private ArrayList<Parameter> selectedItems = new ArrayList<Parameter>();

    public FilterAdapter(Context context, ArrayList<Parameter> items) {
        super(context, 0, items);
    }

    public ArrayList<Parameter> getSelectedItems() {
        return selectedItems;
    }

    public void clearSelection() {
        selectedItems.clear();
        // The redraw clears the check marks on visible rows at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Parameter parameter = getItem(i);

        FilterViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.single_filter_list_item, null);

            holder = new FilterViewHolder();
            holder.label = (TextView) view.findViewById(R.id.textView);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);

            view.setTag(holder);
        } else {
            holder = (FilterViewHolder) view.getTag();
        }

        // The selection look is recomputed on each bind because a recycled row may still show
        // another parameter's state.
        if (selectedItems.contains(parameter)) {
            holder.checkBox.setBackgroundResource(R.drawable.select);
            holder.label.setSelected(true);

        } else {
            // Resource 0 removes the background.
            holder.checkBox.setBackgroundResource(0);
            holder.label.setSelected(false);
        }
        holder.label.setText(parameter.getValue());

        // A new listener is set on every bind, so a recycled row toggles the parameter it shows
        // now, not the one it was created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems.contains(parameter)) {
                    selectedItems.remove(parameter);
                } else {
                    // There is no limit on selections; the list keeps them in tap order.
                    selectedItems.add(parameter);
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public static class FilterViewHolder {
        public TextView label;
        public CheckBox checkBox;
    }
}
