/*
 * Shows a product's parameters as one flat list that mixes group title rows with name/value rows,
 * choosing the layout for each row from ProdGroupAttr.isTitle.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdGroupAttr;

import java.util.ArrayList;

/**
 * 用来展示一个产品的各项参数以及父类（类型、维度类的参数）的adapter
 *
 */
public class ProdGroupAttrAdapter extends BaseListAdapter<ProdGroupAttr>{

	public ProdGroupAttrAdapter(Context context, ArrayList<ProdGroupAttr> attrs) {
		super(context, 0, attrs);
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make the list pass back only a convertView of the same type, so a title
		// layout is never reused for a value row.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		ProdGroupAttr prodGroupAttr = getItem(position);
		// 0 marks a title row and 1 a name/value row; no other value is returned, so the default
		// branch below is not reached.
		return prodGroupAttr.isTitle()?0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			switch (itemType) {
			case 0:
				convertView = inflater.inflate(R.layout.prod_param_group_item, null);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.prod_param_child_item, null);
				break;
			default:
				break;
			}
			// All three lookups run for either layout; only the fields that match the row's type
			// are used below.
			holder.typeNameText = (TextView) convertView.findViewById(R.id.tv_param_type_name);
			holder.attrNameText = (TextView) convertView.findViewById(R.id.tv_param_attr_name);
			holder.attrValueText = (TextView) convertView.findViewById(R.id.tv_param_attr_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProdGroupAttr prodGroupAttr = getItem(position);
		if(prodGroupAttr.isTitle()) holder.typeNameText.setText(prodGroupAttr.getAttrName());
		else {
			holder.attrNameText.setText(prodGroupAttr.getAttrName());
			holder.attrValueText.setText(prodGroupAttr.getAttrValue());
		}
		return convertView;
	}

	class ViewHolder{
		TextView typeNameText;
		TextView attrNameText;
		TextView attrValueText;
	}

}
