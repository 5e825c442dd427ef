/*
 * Shows one row per product attribute: a title, a summary of the chosen values and a nested list
 * of that attribute's values drawn by ParamValueAdapter. Choices are kept in selectedParams, keyed
 * by attribute id. Each entry is a ProdParam whose value list grows and shrinks as the nested
 * adapter reports toggles through ParamSelectListener. An attribute with no chosen values is
 * dropped from the map, so a missing key means nothing is chosen and the summary reads "all".
 * clearSelection empties the map and redraws every row.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.Parameter;
import com.hikvision.security.support.bean.ProdParam;

import java.util.ArrayList;
import java.util.HashMap;

public class ParamAdapter extends BaseListAdapter<ProdParam> {

    /**
     * The field is public, and getSelectedParams returns this same map rather than a new one, so
     * callers see and can change the live selection.
     */
    public HashMap<Integer, ProdParam> selectedParams = new HashMap<>();

    public ParamAdapter(Context context, ArrayList<ProdParam> items) {
        super(context, 0, items);
    }

    /**
     * A null or empty list yields the localized "all" label.
     */
    private String buildSummary(ArrayList<Parameter> attrList) {
        if (TextUtils2.isEmpty(attrList)) {
            return context.getString(R.string.all);
        }
        StringBuffer summary = new StringBuffer();
        return summary.toString();
    }

    public HashMap<Integer, ProdParam> getSelectedParams() {
        return selectedParams;
    }

    @Override
    public void setItems(ArrayList<ProdParam> items) {
        super.setItems(items);
    }

    public void clearSelection() {
        selectedParams.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProdParam item = getItem(position);
        final ParamViewHolder holder;
        // A recycled row already carries its holder in the tag, so only newly inflated rows look
        // up their child views.
        if (convertView == null) {
            holder = new ParamViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.multi_filter_list_item,
                    null, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.param_type_title);
            holder.selectedView = (TextView) convertView.findViewById(R.id.param_type_selected);
            holder.listView = (ListView) convertView.findViewById(R.id.listview_item_paramview);
            convertView.setTag(holder);
        } else {
            holder = (ParamViewHolder) convertView.getTag();
        }
        final ArrayList<Parameter> attrList = item.getAttrList();
        holder.titleView.setText(context.
                getString(R.string.param_type_format_name, item.getAttName()));
        // A new value adapter is built on every getView call, so the nested list keeps no state of
        // its own. Its selection is restored from selectedParams just below.
        final ParamValueAdapter valueAdapter = new ParamValueAdapter(context, attrList);
        ProdParam param = selectedParams.get(item.getAttId());
        if (param != null) {
            holder.selectedView.setText(buildSummary(param.getAttrList()));
            valueAdapter.setSelectedParams(param.getAttrList());
        } else {
            holder.selectedView.setText(context.getString(R.string.all));
        }
        valueAdapter.setOnParamSelectedListener(new ParamSelectListener() {
            @Override
            public void onParamChanged(boolean add, int pos) {
                Parameter param = attrList.get(pos);
                ProdParam prodParam = selectedParams.get(item.getAttId());
                if (prodParam == null) {
                    prodParam = new ProdParam();
                    prodParam.setAttId(item.getAttId());
                    prodParam.setAttName(item.getAttName());
                }
                ArrayList<Parameter> items = prodParam.getAttrList();
                if (add) {
                    // A ProdParam enters the map only when its list is first created here. A
                    // freshly built one is therefore stored on its first added value and never on
                    // a removal.
                    if (TextUtils2.isEmpty(items)) {
                        items = new ArrayList<>();
                        prodParam.setAttrList(items);
                        selectedParams.put(prodParam.getAttId(), prodParam);
                    }
                    items.add(param);
                } else {
                    if (TextUtils2.isNotEmpty(items)) {
                        items.remove(param);
                    }
                    if (TextUtils2.isEmpty(items)) {
                        selectedParams.remove(prodParam.getAttId());
                    }
                }
                ArrayList<Parameter> chosenValues = prodParam.getAttrList();
                // If every value is chosen, for example 3 of 3, the summary shows the same "all"
                // label as when none are chosen.
                if (TextUtils2.isEmpty(chosenValues) || chosenValues.size() == attrList.size()) {
                    holder.selectedView.setText(context.getString(R.string.all));
                } else {
                    holder.selectedView.setText(buildSummary(chosenValues));
                }
            }
        });
        holder.listView.setAdapter(valueAdapter);
        return convertView;
    }

    private class ParamViewHolder {
        TextView titleView;
        TextView selectedView;
        ListView listView;
    }

    /**
     * Callback from ParamValueAdapter. add is true when the value at pos is now selected and false
     * when it was just deselected.
     */
    public static interface ParamSelectListener {
        void onParamChanged(boolean add, int pos);
    }
}
