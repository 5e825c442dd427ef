/*
 * Lists product briefs for search results. getView reuses rows through a tagged holder and sets
 * the highlighted model and name, a hot or new badge, and the product image. The
 * search_result_item layout id goes to BaseListAdapter, which exposes it as layoutId for
 * inflation.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.util.ImageLoaderUtils;

import java.util.ArrayList;

/** 产品精简列表适配器 */
public class ProdBriefAdapter2 extends BaseListAdapter<ProdBrief> {
    private Logger logger = Logger.getLogger(ProdBriefAdapter2.class);

    public ProdBriefAdapter2(Context context, ArrayList<ProdBrief> prodBriefs) {
        super(context, R.layout.search_result_item, prodBriefs);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProdBriefViewHolder holder;
        if (view == null) {
            holder = new ProdBriefViewHolder();
            // Inflates the layoutId passed up in the constructor.
            view = inflater.inflate(layoutId, null);

            holder.title = (TextView) view.findViewById(R.id.tv_result_title);
            holder.content = (TextView) view.findViewById(R.id.tv_result_content);
            holder.hotFlag = (TextView) view.findViewById(R.id.tv_hot_New_flag);
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            holder = (ProdBriefViewHolder) view.getTag();
        }

        ProdBrief prodBrief = getItem(i);
        // The Spannable getters keep any styling spans the bean carries, such as highlighting.
        holder.title.setText(prodBrief.getProdModeSpannable());
        holder.content.setText(prodBrief.getProdNameSpannable());

        // Hot takes precedence over new, so a product flagged as both shows "hot". Every branch
        // sets visibility, so a recycled row never keeps a stale badge. INVISIBLE keeps the
        // badge's space in the layout.
        if (prodBrief.isHot()) {
            holder.hotFlag.setVisibility(View.VISIBLE);
            holder.hotFlag.setText("hot");
        } else if (prodBrief.isNew()) {
            holder.hotFlag.setVisibility(View.VISIBLE);
            holder.hotFlag.setText("new");
        } else {
            holder.hotFlag.setVisibility(View.INVISIBLE);
        }

        String imageUrl = prodBrief.getProdImg();
        // The image is requested on every bind, so a recycled ImageView gets the current product's
        // image, with product_default passed as the default.
        ImageLoaderUtils.displayImage(context, imageUrl, holder.image, R.drawable.product_default);

        return view;
    }

    /**
     * Caches a row's child views; it is stored as the row's tag.
     */
    class ProdBriefViewHolder {
        TextView title;
        TextView content;
        TextView hotFlag;
        ImageView image;
    }
}
