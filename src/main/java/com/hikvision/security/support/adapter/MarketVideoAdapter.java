/*
 * Supplies the row layout and per-entry binding for a CommonAdapter of video list entries. Each
 * row shows the entry's title and loads its image path into the row image, with the default
 * product drawable as placeholder.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;

import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.VideoListBean;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;

public class MarketVideoAdapter extends CommonAdapter<VideoListBean.DataBean> {
    private Context context;

    public MarketVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_on_market_video;
    }

    @Override
    public void bindItem(CommonViewHolder holder, VideoListBean.DataBean data, int position) {
        holder.setText(R.id.market_video_describe, data.getTitle());
        ImageLoaderUtils.displayImage(context, data.getImgPath(),
                holder.getImageView(R.id.market_video_image), R.drawable.product_default);
    }

    /**
     * All per-item binding happens in bindItem. Nothing extra is needed per position.
     */
    @Override
    public void bindPosition(CommonViewHolder holder, int position) {
    }
}
