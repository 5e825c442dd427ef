/*
 * Shows purchased-product entries with image, model, price, count and a purchased mark, each with
 * a check box whose state comes from the CheckableListAdapter base class. Tapping a box toggles
 * the entry there and reports its new state to the base class's listener. getProdUpCodes turns the
 * checked entries into their upCode strings.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdPurchase;
import com.hikvision.security.support.main.SecurityApplication;

import java.util.ArrayList;

/**
 * 用来展示产品已采购列表的adapter
 *
 */
public class ProdPurchaseAdapter extends CheckableListAdapter<ProdPurchase>{
	private Logger logger = Logger.getLogger(ProdPurchaseAdapter.class);

	public ProdPurchaseAdapter(Context context, ArrayList<ProdPurchase> purchases) {
		super(context, 0, purchases);
	}

	private void bindView(ViewHolder holder,ProdPurchase prodPurchase) {
		ImageLoaderUtils.displayImage(context, prodPurchase.getProdImg(), holder.productImage, R.drawable.product_default);
		holder.modelText.setText(prodPurchase.getProdMode());
		// Without a signed-in user the price is cleared; with one, showPrice 1 gives the formatted
		// high price or blank when it is empty, 2 the fixed maintenance text, and anything else
		// blank.
		if (SecurityApplication.getInstance().hasUser()) {
			if (prodPurchase.getShowPrice()==1) {
				String highPrice = prodPurchase.getHighPrice();
				if(!prodPurchase.isHighPriceEmpty()) {
					holder.priceText.setText(context.getString(R.string.format_price,highPrice));
				}else {
					holder.priceText.setText(null);
				}
			}else if(prodPurchase.getShowPrice()==2) {//固定显示“维保计价”
				holder.priceText.setText(R.string.maintenance_for_price);
			}else {
				holder.priceText.setText(null);
			}
		}else {
			holder.priceText.setText(null);
		}
		// The empty string clears a purchased mark left by a reused view.
		holder.purchasedText.setText(prodPurchase.isPurchased() ? context.getString(R.string.has_purchased):"");
		// The count is inserted into the prod_count_format string, e.g. a count of 3 is passed as
		// the format argument.
		holder.countText.setText(context.getString(R.string.prod_count_format, prodPurchase.getProdNum()));
	}


	/**
	 * 返回选中的产品的upCode列表
	 */
	public ArrayList<String> getProdUpCodes() {
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<ProdPurchase> checkedProds = getCheckedItems();
		// With nothing checked the result is an empty list, not null; otherwise the codes follow
		// the order of getCheckedItems.
		if(TextUtils2.isEmpty(checkedProds)) return result;
		for (int i=0;i<checkedProds.size();i++) {
			String upCode = checkedProds.get(i).getUpCode();
			result.add(upCode);
		}
		return result;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ProdPurchase prodPurchase = getItem(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.procurement_list_prod_item, null);
			holder.productImage = (ImageView)convertView.findViewById(R.id.iv_prd_img);
			holder.modelText = (TextView)convertView.findViewById(R.id.tv_prd_model);
			holder.priceText = (TextView)convertView.findViewById(R.id.tv_prd_price);
			holder.purchasedText = (TextView)convertView.findViewById(R.id.tv_prod_purchased);
			holder.countText = (TextView)convertView.findViewById(R.id.tv_prod_count);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		bindView(holder, prodPurchase);
		// The listener is set again on each call because it captures this row's position and item.
		updateCheckBox(holder.checkBox, position);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleChecked(position);
				if (listener!=null) {
					// The state is read back after toggleChecked, so the listener gets the state
					// the box now shows.
					boolean isChecked = findCheckedIndex(position)!=-1;
					listener.onItemChecked(isChecked, prodPurchase);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder{
		ImageView productImage;
		TextView modelText;
		TextView priceText;
		TextView purchasedText;
		TextView countText;
		CheckBox checkBox;
	}
	
}
