/*
 * Lists product briefs with an image, a model text and a price text. The price appears only while
 * SecurityApplication reports a user, and its form depends on the brief's showPrice flag. Rows are
 * reused through a holder stored in the tag.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.main.SecurityApplication;

import java.util.ArrayList;

public class ProdBriefAdapter3 extends BaseListAdapter<ProdBrief> {

	private Logger logger = Logger.getLogger(ProdBriefAdapter3.class);
	
	public ProdBriefAdapter3(Context context, ArrayList<ProdBrief> prodBriefs) {
		super(context, R.layout.collect_prod_item, prodBriefs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		
		ProdBriefViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ProdBriefViewHolder();
			// Inflates the layout id stored by super.
			convertView = inflater.inflate(layoutId, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_prd_img);
			viewHolder.modelText = (TextView) convertView.findViewById(R.id.tv_prd_model);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_prd_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProdBriefViewHolder) convertView.getTag();
		}
		
		ProdBrief prodBrief = getItem(position);
		viewHolder.modelText.setText(prodBrief.getProdMode());
		
		// set price info/remark
		if (SecurityApplication.getInstance().hasUser()) {
			// Flag 1 shows the high price through format_price when one is present, and flag 2
			// shows a fixed maintenance text; any other flag, or flag 1 with no price, clears the
			// text.
			if (prodBrief.getShowPrice() == 1) {
				String price = prodBrief.getHighPrice();
				if (!prodBrief.isHighPriceEmpty()) {
					viewHolder.priceText.setText(context.getString(R.string.format_price, price));
				} else {
					viewHolder.priceText.setText(null);
				}
			} else if (prodBrief.getShowPrice() == 2) {
				// setText with a resource id resolves the string itself.
				viewHolder.priceText.setText(R.string.maintenance_for_price);
				
			} else {
				viewHolder.priceText.setText(null);
			}
		} else {
			// Without a user, the price is always cleared, whatever the flag.
			viewHolder.priceText.setText(null);
		}
	
		String url = prodBrief.getProdImg();
		// The image loads after the texts are set, with product_default as the placeholder.
		ImageLoaderUtils.displayImage(context, url, viewHolder.imageView, R.drawable.product_default);

		return convertView;
	}
	
	static class ProdBriefViewHolder {
		ImageView imageView;
		TextView modelText, priceText;
	}
}
