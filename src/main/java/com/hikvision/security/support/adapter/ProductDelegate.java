/*
 * Binds product cells for the CommonAdapter framework, using the item_on_products layout. Each
 * cell shows the product image and name and is sized to one third of the screen width. A hot or
 * new badge appears when the item is flagged.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProductsBean;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;
import com.hikvision.util.ImageLoaderUtils;

public class ProductDelegate extends CommonAdapter<ProductsBean.DataBean> {
    private Context context;
    public ProductDelegate(Context context){this.context=context;}
    @Override
    public void bindPlaceholder(CommonViewHolder viewHolder, int position) {

    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, ProductsBean.DataBean dataBean, int position) {
        ImageLoaderUtils.displayImage(context,dataBean.getProdImg(),viewHolder.getImageView(R.id.image_view),R.drawable.product_default);
        viewHolder.setText(R.id.product_name,dataBean.getProdName());
        // The product_ll container's width is reset on every bind by changing its existing
        // LayoutParams and setting them back. setLayoutParams makes the new width take effect.
        RelativeLayout relativeLayout=viewHolder.getView(R.id.product_ll);
        ViewGroup.LayoutParams layoutParams=relativeLayout.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Integer division truncates: a 1080 px screen gives 360, and a 1081 px screen also gives
        // 360.
        layoutParams.width= displayMetrics.widthPixels/3;
        relativeLayout.setLayoutParams(layoutParams);

        TextView textView= viewHolder.getTextView(R.id.tv_hot_New_flag);
        // Hot takes precedence over new. Every branch sets visibility, so a recycled cell never
        // keeps a stale badge.
        if (dataBean.isHot()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("hot");
        } else if (dataBean.isNew()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("new");
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        // All view types share this layout.
        return R.layout.item_on_products;
    }
}
