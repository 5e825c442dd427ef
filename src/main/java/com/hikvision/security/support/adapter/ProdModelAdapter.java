/*
 * Fills a plain list with product model rows, each showing a name and a background image given by
 * a drawable resource id in the bean. Rows are recycled through a holder kept in the view tag; the
 * inflater and item lookup come from BaseListAdapter.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdModelBean;

import java.util.ArrayList;

public class ProdModelAdapter extends BaseListAdapter<ProdModelBean> {

    public ProdModelAdapter(Context context, ArrayList<ProdModelBean> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_main_model_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.model_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.model_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProdModelBean modelBean = getItem(position);
        holder.nameView.setText(modelBean.getName());
        // getPic is passed to setBackgroundResource, so it must be a drawable resource id, not a
        // path or URL.
        holder.imageView.setBackgroundResource(modelBean.getPic());
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView nameView;
    }
}
