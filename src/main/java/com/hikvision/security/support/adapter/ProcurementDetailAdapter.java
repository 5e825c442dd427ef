/*
 * Shows the products of a procurement list, one row per SceneProduct with model, price, image and
 * a quantity changed in place by the +/- buttons. Each tap writes the new count back into the
 * SceneProduct, tells the optional OnNumChangedListener and refreshes the whole list. getView then
 * runs again and switches the row between its active and greyed-out look. The count never goes
 * below zero.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.SceneProduct;

import java.util.ArrayList;

/**
 * “产品清单”页面的产品展示Adapter
 * 
 */
public class ProcurementDetailAdapter extends BaseListAdapter<SceneProduct>{
	/**
	 * Optional; both buttons check it for null before calling.
	 */
	private OnNumChangedListener numChangedListener;

	public ProcurementDetailAdapter(Context context, ArrayList<SceneProduct> products) {
		super(context, R.layout.procurement_detail_prod_item, products);
	}


	public void setNumChangedListener(OnNumChangedListener listener) {
		numChangedListener = listener;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are reused: the ViewHolder kept as the tag saves the findViewById lookups, and
		// every field below is reset on each call so nothing carries over from the row the view
		// showed before.
		final ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutId, null);
			holder.productModeText = (TextView)convertView.findViewById(R.id.product_mode_tv);
			holder.priceText = (TextView)convertView.findViewById(R.id.product_price_tv);
			holder.addButton = (ImageButton)convertView.findViewById(R.id.add_num_ib);
			holder.reduceButton = (ImageButton)convertView.findViewById(R.id.reduce_num_ib);
			holder.numText = (TextView)convertView.findViewById(R.id.product_num_tv);
			holder.productImage = (ImageView)convertView.findViewById(R.id.product_img_iv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}

		final SceneProduct sceneProduct = getItem(position);
		holder.productModeText.setText(sceneProduct.getProdMode());
		String highPrice = sceneProduct.getHighPrice();
		// showPrice 1 shows the formatted high price, or nothing when it is empty; 2 shows the
		// fixed maintenance-pricing text; any other value blanks the field, which also clears text
		// left by a reused view.
		if (sceneProduct.getShowPrice()==1) {//显示具体价格
			if(!sceneProduct.isHighPriceEmpty()) {
				holder.priceText.setText(context.getString(R.string.format_price, highPrice));
			}else {
				holder.priceText.setText(null);
			}
		}else if(sceneProduct.getShowPrice()==2) {//固定显示“维保计价”
			holder.priceText.setText(R.string.maintenance_for_price);
		}else {
			holder.priceText.setText(null);
		}
		int prodNum = sceneProduct.getProdNum();

		holder.numText.setText(String.valueOf(prodNum));
		// Kept final so the click listeners can update this row's count text directly.
		final TextView numView = holder.numText;

		String prodImg = sceneProduct.getProdImg();
		ImageLoaderUtils.displayImage(context, prodImg,holder.productImage, R.drawable.product_default);
		
		// Listeners are set on every call because they capture this position's sceneProduct; a
		// reused view would otherwise change the count of the product it showed earlier.
		holder.addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count is read from the product at click time, not from prodNum above, so
				// repeated taps add up: 3 becomes 4, then 5.
				int num = sceneProduct.getProdNum();
				numView.setText(String.valueOf(++num));
				sceneProduct.setProdNum(num);
				if (numChangedListener!=null) {
					numChangedListener.onNumChanged();
				}
				// The full refresh makes getView recompute the enabled state below, e.g. the
				// reduce button turns on when the count goes from 0 to 1.
				ProcurementDetailAdapter.this.notifyDataSetChanged();
			}
		});

		holder.reduceButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int num = sceneProduct.getProdNum();
				// At 1 a tap gives 0; at 0 the count stays 0 and the text is reset to "0".
				if (num>0) {
					numView.setText(String.valueOf(--num));
					sceneProduct.setProdNum(num);
				}else {//而不能有负数个
					numView.setText("0");
					sceneProduct.setProdNum(0);
				}
				if (numChangedListener!=null) {
					numChangedListener.onNumChanged();
				}
				ProcurementDetailAdapter.this.notifyDataSetChanged();
			}
		});


		// A count of 0 disables the reduce button and both text fields and halves the image's
		// opacity; any positive count restores them.
		if (sceneProduct.getProdNum()>0) {
			holder.reduceButton.setEnabled(true);
			holder.productModeText.setEnabled(true);
			holder.priceText.setEnabled(true);
			holder.productImage.setAlpha(1f);
		}else {
			holder.reduceButton.setEnabled(false);
			holder.productModeText.setEnabled(false);
			holder.priceText.setEnabled(false);
			holder.productImage.setAlpha(.5f);
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView productModeText;
		TextView priceText;
		ImageButton addButton;
		ImageButton reduceButton;
		TextView numText;
		ImageView productImage;
	}

	/**
	 * 点击+/-按钮导致产品数量变化的监听回调
	 *
	 */
	public interface OnNumChangedListener{
		public void onNumChanged();
	}
}
