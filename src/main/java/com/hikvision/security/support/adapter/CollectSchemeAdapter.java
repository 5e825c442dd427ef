/*
 * Shows saved schemes with an image, a title and a price text chosen by the scheme's showPrice
 * flag, reusing rows through a holder stored in the tag.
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
import com.hikvision.security.support.bean.CollectScheme;

import java.util.ArrayList;

public class CollectSchemeAdapter extends BaseListAdapter<CollectScheme> {

	private Logger logger = Logger.getLogger(CollectSchemeAdapter.class);
	
	public CollectSchemeAdapter(Context context, ArrayList<CollectScheme> schemes) {
		// The layout id is stored here, and getView inflates it with the inflater built by the
		// base class.
		super(context, R.layout.collect_scheme_item, schemes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		
		CollectSchemeViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CollectSchemeViewHolder();
			convertView = inflater.inflate(layoutId, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_scheme_img);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_schme_title);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_scheme_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CollectSchemeViewHolder) convertView.getTag();
		}
		
		CollectScheme scheme = getItem(position);
		
		String url = scheme.getImgUrl();
		// The image goes through the shared loader with product_default as the placeholder.
		ImageLoaderUtils.displayImage(context, url, viewHolder.imageView, R.drawable.product_default);

		viewHolder.titleText.setText(scheme.getSchName());

		// set price
		if (scheme.getShowPrice() == 1 && !scheme.isPriceEmpty()) {
			// Reached only when the flag is 1 and a price is present; the price fills the
			// format_price string.
			String price = context.getString(R.string.format_price, scheme.getPrice());
			viewHolder.priceText.setText(price);
		} else if (scheme.getShowPrice() == 2) {
			// Flag 2 shows a fixed text in place of a price.
			viewHolder.priceText.setText(context.getString(R.string.maintenance_for_price));
		} else {
			// Any other flag, or flag 1 with no price, clears the text so a recycled row keeps no
			// earlier price.
			viewHolder.priceText.setText(null);
		}

		return convertView;
	}
	
	static class CollectSchemeViewHolder {
		ImageView imageView;
		TextView titleText, priceText;
	}
}
