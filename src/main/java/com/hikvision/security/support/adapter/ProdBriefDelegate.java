/*
 * Binds ProdBrief items for the CommonAdapter framework, using the search_result_item layout. Each
 * item shows the product model, name and image. The model and name are converted to plain strings,
 * and no hot or new badge is set here.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;
import com.hikvision.util.ImageLoaderUtils;

public class ProdBriefDelegate extends CommonAdapter<ProdBrief> {

    private Context context;

    public ProdBriefDelegate(Context context){
        this.context=context;
    }

    @Override
    public void bindPlaceholder(CommonViewHolder viewHolder,int position) {


    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, ProdBrief prodBrief,int position) {

        // toString drops any spans, so highlighting that ProdBriefAdapter2 keeps does not appear
        // here.
        viewHolder.setText(R.id.tv_result_title,prodBrief.getProdModeSpannable().toString());
        viewHolder.setText(R.id.tv_result_content,prodBrief.getProdNameSpannable().toString());
        // The product_default drawable is passed to the loader alongside the prodImg URL.
        ImageLoaderUtils.displayImage(context,prodBrief.getProdImg(),viewHolder.getImageView(R.id.iv_img), R.drawable.product_default);


    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.search_result_item;
    }


}
