/*
 * Binds news items for the CommonAdapter framework, using the item_on_market_list layout. Each
 * item gets its title, class name and date as text, plus an image loaded from imgPath with the ad1
 * drawable passed as the default. Placeholder binding does nothing.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.OneSwipeListBean;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;
import com.hikvision.util.ImageLoaderUtils;

public class NewsDelegate extends CommonAdapter<OneSwipeListBean.DataBean> {
    private Context context;
    public NewsDelegate(Context context){this.context=context;}

    @Override
    public void bindPlaceholder(CommonViewHolder viewHolder, int position) {

    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, OneSwipeListBean.DataBean dataBean, int position) {
        viewHolder.setText(R.id.news_theme,dataBean.getTitle());
        viewHolder.setText(R.id.news_sort,dataBean.getClassName());
        viewHolder.setText(R.id.news_time,dataBean.getDate());
        // The image is requested on every bind, so a recycled item's ImageView always follows the
        // current entry.
        ImageLoaderUtils.displayImage(context,dataBean.getImgPath(),viewHolder.getImageView(R.id.news_image),R.drawable.ad1);
    }

    @Override
    public int getLayoutRes(int viewType) {
        // One layout serves every view type.
        return R.layout.item_on_market_list;
    }
}
