/*
 * Shows top-level product types as rows of an image and a title, loading each image through
 * ImageLoaderUtils with product_default as the fallback drawable.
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
import com.hikvision.security.support.bean.ProdTopType;

import java.util.ArrayList;

public class ProdTopTypeAdapter extends BaseListAdapter<ProdTopType>{
	private final static Logger logger = Logger.getLogger(ProdTopTypeAdapter.class);

	public ProdTopTypeAdapter(Context context, ArrayList<ProdTopType> prodTopTypeList) {
		super(context, 0, prodTopTypeList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeViewHolder holder;
		// Views are inflated and looked up only for a new row; reused rows take their holder from
		// the tag.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.prod_center_item, null);
			holder = new  TypeViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.txt_type_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_type_title);
			convertView.setTag(holder);
		}else {
			holder = (TypeViewHolder)convertView.getTag();
		}
		ProdTopType prodTopType = getItem(position);
		holder.titleText.setText(prodTopType.getTypeName());
		String typeImg = prodTopType.getTypeImg();
		// Runs on every bind so a reused view is pointed at this type's image.
		ImageLoaderUtils.displayImage(context, typeImg, holder.imageView, R.drawable.product_default);
		return convertView;
	}

	public static class TypeViewHolder{
		public ImageView imageView;
		public TextView titleText;
	}
}
