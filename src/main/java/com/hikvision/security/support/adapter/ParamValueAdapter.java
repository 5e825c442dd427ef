/*
 * Shows the values of one attribute as tappable names and marks each selected value with a 30dp
 * check drawable on the right. The selection is a local list of Parameter objects matched with
 * contains, and so by Parameter equality. Tapping a name toggles it in that list, tells the
 * listener its new state and the tapped position, then redraws all rows.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.Parameter;

import java.util.ArrayList;

public class ParamValueAdapter extends BaseListAdapter<Parameter> {

    private ArrayList<Parameter> selectedParams = new ArrayList<>();
    private ParamAdapter.ParamSelectListener listener;

    public ParamValueAdapter(Context context, ArrayList<Parameter> items) {
        super(context, 0, items);
    }

    public void setOnParamSelectedListener(ParamAdapter.ParamSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list is ignored and leaves the current selection as it is. Otherwise the
     * local list is cleared and refilled with the given entries; being a separate list, it is not
     * changed by later adds or removes on the caller's list.
     */
    public void setSelectedParams(ArrayList<Parameter> params) {
        if (TextUtils2.isEmpty(params)) {
            return;
        }
        selectedParams.clear();
        selectedParams.addAll(params);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ParamItemViewHolder holder;
        final Parameter param = getItem(position);
        if (convertView == null) {
            holder = new ParamItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.multi_filter_param_item,
                    null, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_param_name);
            convertView.setTag(holder);
        } else {
            holder = (ParamItemViewHolder) convertView.getTag();
        }
        if (selectedParams.contains(param)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.select);
            // setCompoundDrawables draws nothing useful without explicit bounds, so the drawable
            // is sized to a 30dp square converted to pixels for this screen.
            drawable.setBounds(0, 0, ScreenUtils.dpToPx(context, 30.0F), ScreenUtils.dpToPx(context, 30.0F));
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        holder.nameView.setText(param.getValue());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs before the listener call, so contains(param) afterwards reports
                // true for a newly added value and false for a removed one.
                if (selectedParams.contains(param)) {
                    selectedParams.remove(param);
                } else {
                    selectedParams.add(param);
                }
                if (listener != null) {
                    listener.onParamChanged(selectedParams.contains(param), position);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private static class ParamItemViewHolder {
        TextView nameView;
    }
}
