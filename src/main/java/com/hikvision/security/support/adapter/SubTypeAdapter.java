/*
 * Lists product subtypes by name. getView reuses rows through a tagged holder and sets the name on
 * every call.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdSubType;

import java.util.ArrayList;

public class SubTypeAdapter extends BaseListAdapter<ProdSubType> {

    public SubTypeAdapter(Context context, ArrayList<ProdSubType> prodTypes) {
        // The layout id is 0 because getView inflates subtype_list_item directly.
        super(context, 0, prodTypes);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ProdSubType prodSubType = getItem(i);
        SubTypeViewHolder holder;
        if (view == null) {
            holder = new SubTypeViewHolder();

            // A null root with attachToRoot false returns the inflated row unattached; the list
            // adds it itself.
            view = LayoutInflater.from(context).inflate(R.layout.subtype_list_item, null, false);
            holder.name = (TextView) view.findViewById(R.id.sub_type_name);

            view.setTag(holder);
        } else {
            holder = (SubTypeViewHolder) view.getTag();
        }

        // The name is set on every call because a recycled row may still show another subtype.
        holder.name.setText(prodSubType.getTypeName());

        return view;
    }

    /**
     * Caches a row's name view as its tag.
     */
    private class SubTypeViewHolder {
        TextView name;
    }

}
