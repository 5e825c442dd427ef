/*
 * Lists search results with a highlighted title, highlighted content and an image. getView reuses
 * rows through a tagged holder and rebinds all three on every call. The search_result_item layout
 * id goes to BaseListAdapter and is read back as layoutId.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.Search;
import com.hikvision.util.ImageLoaderUtils;

import java.util.ArrayList;

/** 搜索结果列表适配器 */
public class SearchResultAdapter extends BaseListAdapter<Search> {
    private Logger logger = Logger.getLogger(SearchResultAdapter.class);

    public SearchResultAdapter(Context context, ArrayList<Search> searchResults) {
        super(context, R.layout.search_result_item, searchResults);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchResultViewHolder holder;
        if (view == null) {
            holder = new SearchResultViewHolder();
            // Inflates the layoutId given in the constructor.
            view = inflater.inflate(layoutId, null);

            holder.title = (TextView) view.findViewById(R.id.tv_result_title);
            holder.content = (TextView) view.findViewById(R.id.tv_result_content);
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) view.getTag();
        }

        Search search = getItem(i);
        // The Spannable getters keep any styling spans, such as highlighting, that the Search bean
        // carries.
        holder.title.setText(search.getTitleSpannable());
        holder.content.setText(search.getContentSpannable());

        String imageUrl = search.getImg();
        // The image is requested on every bind, with product_default passed as the default, so a
        // recycled ImageView follows the current result.
        ImageLoaderUtils.displayImage(context, imageUrl, holder.image, R.drawable.product_default);

        return view;
    }

    /**
     * Caches a row's views; it is stored as the row's tag.
     */
    class SearchResultViewHolder {
        TextView title;
        TextView content;
        ImageView image;
    }
}
