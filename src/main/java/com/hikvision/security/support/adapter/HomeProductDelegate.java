/*
 * Binds home-page product items for the CommonAdapter framework, using the one_image_item layout.
 * Each item shows its product image, loaded from prodImg with the product_default drawable passed
 * to the image loader, and the product name. Placeholder rows get no binding, so they stay as
 * inflated.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.HomeProductsBean;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;
import com.hikvision.util.ImageLoaderUtils;

public class HomeProductDelegate extends CommonAdapter<HomeProductsBean.DataBean.ProductsBean> {
    private Context context;

    public HomeProductDelegate(Context context){this.context=context;}
    @Override
    public void bindPlaceholder(CommonViewHolder viewHolder, int position) {

    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, HomeProductsBean.DataBean.ProductsBean productsBean, int position) {

        // The loader is called on every bind, so a recycled ImageView is always pointed at the
        // current product.
        ImageLoaderUtils.displayImage(context,productsBean.getProdImg(),viewHolder.getImageView(R.id.image_view),R.drawable.product_default);
        viewHolder.setText(R.id.product_name,productsBean.getProdName());
    }

    @Override
    public int getLayoutRes(int viewType) {
        // The same layout is used for every viewType.
        return R.layout.one_image_item;
    }
}
