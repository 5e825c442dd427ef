/*
 * Lists solutions with name, price and purchased mark, each with a check box backed by the
 * CheckableListAdapter base class; getSchemeIds returns the ids of the checked entries. Binding
 * and check-box handling follow the purchased-product list, except that the price here is shown
 * without checking for a signed-in user.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.SchemeBrief;

import java.util.ArrayList;

/**
 * 用来展示解决方案列表的adapter
 *
 */
public class SchemeBriefAdapter extends CheckableListAdapter<SchemeBrief>{
	private Logger logger = Logger.getLogger(SchemeBriefAdapter.class);

	public SchemeBriefAdapter(Context context, ArrayList<SchemeBrief> schemes) {
		super(context, 0, schemes);
	}

	private void bindView(ViewHolder holder,SchemeBrief schemeBrief) {
		holder.nameText.setText(schemeBrief.getName());
		// showPrice 1 shows the formatted price, or blank when it is empty; 2 shows the fixed
		// maintenance text; anything else blanks the field.
		if (schemeBrief.getShowPrice()==1) {//显示具体价格
			String price = schemeBrief.getPrice();
			if(!schemeBrief.isPriceEmpty()) {
				holder.priceText.setText(context.getString(R.string.format_price, price));
			}else {
				holder.priceText.setText(null);
			}
		}else if(schemeBrief.getShowPrice()==2) {//固定显示“维保计价”
			holder.priceText.setText(R.string.maintenance_for_price);
		}else {
			holder.priceText.setText(null);
		}
		// The empty string clears a purchased mark left by a reused view.
		holder.purchasedText.setText(schemeBrief.isPurchased() ? context.getString(R.string.has_purchased):"");
	}


	/**
	 * 返回选中的解决方案的id
	 */
	public ArrayList<String> getSchemeIds() {
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<SchemeBrief> checkedSchemes = getCheckedItems();
		// With nothing checked the result is an empty list; otherwise the ids follow the order of
		// getCheckedItems.
		if(TextUtils2.isEmpty(checkedSchemes)) return result;
		for (int i=0;i<checkedSchemes.size();i++) {
			String id = checkedSchemes.get(i).getId();
			result.add(id);
		}
		return result;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SchemeBrief schemeBrief = getItem(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.procurement_list_scheme_item, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_scheme_name);
			holder.priceText = (TextView)convertView.findViewById(R.id.tv_scheme_price);
			holder.purchasedText = (TextView)convertView.findViewById(R.id.tv_scheme_purchased);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		bindView(holder, schemeBrief);
		updateCheckBox(holder.checkBox, position);
		// The listener is attached again on every bind because it captures this row's position and
		// schemeBrief.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleChecked(position);
				if (listener!=null) {
					// The state is read after toggleChecked, so it reports what the box shows now.
					boolean isChecked = findCheckedIndex(position)!=-1;
					listener.onItemChecked(isChecked, schemeBrief);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder{
		TextView nameText;
		TextView priceText;
		TextView purchasedText;
		CheckBox checkBox;
	}
}
