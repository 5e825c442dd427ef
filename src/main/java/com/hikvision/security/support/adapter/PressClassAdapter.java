/*
 * Vertical news list adapter: each row binds one OneSwipeListBean.DataBean's title, class name,
 * date and image, and onBindView also fills a horizontal RecyclerView in the row with the news
 * categories held in classes. Tapping a category opens the news list for that category's industry
 * flag, id and name.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.OneSwipeListBean;
import com.hikvision.security.support.bean.PressClassBean;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.common.Navigator;

import java.util.List;

/**
 * 新闻分类adapter
 */

public class PressClassAdapter extends CommonAdapter<OneSwipeListBean.DataBean> {

    private Context context;
    private List<PressClassBean.DataBean> classes;
    private PressCategoryAdapter horizontalAdapter;


    public PressClassAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onViewCreated(CommonViewHolder holder, int viewType) {

    }

    @Override
    public void onBindView(CommonViewHolder holder, int position, int viewType) {
        // After super.onBindView, every bound row gets a new PressCategoryAdapter (passed 4) and a
        // new horizontal LinearLayoutManager; the horizontalAdapter field keeps only the most
        // recent one.
        super.onBindView(holder, position, viewType);
        RecyclerView horizontalRecyclerView = holder.getView(R.id.horizontal_recyclerView);
        horizontalAdapter = new PressCategoryAdapter(context, 4);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyclerView.setLayoutManager(layoutManager);
        horizontalRecyclerView.setAdapter(horizontalAdapter);
        // Uses whatever classes holds at bind time, which is null until setClasses is called.
        horizontalAdapter.setData(classes);
        horizontalAdapter.setOnItemSelectListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                // Reads the tapped entry from classes when the tap happens, so it sees the list
                // from the latest setClasses call.
                int isIndustry = classes.get(position).getIsIndustry();
                int classId = classes.get(position).getClassId();
                String className = classes.get(position).getClassName();

                Navigator.startShowNews(context, isIndustry, classId, className);
            }
        });
    }

    @Override
    public void bindItem(CommonViewHolder holder, OneSwipeListBean.DataBean item, int position) {
        holder.setText(R.id.news_theme, item.getTitle());
        holder.setText(R.id.news_sort, item.getClassName());
        holder.setText(R.id.news_time, item.getDate());
        ImageLoaderUtils.displayImage(context, item.getImgPath(),
                holder.getImageView(R.id.news_image), R.drawable.ad1);
    }


    /**
     * Replacing the class list also rebinds the header row at position 0.
     */
    public void setClasses(List<PressClassBean.DataBean> classes) {
        this.classes = classes;
        notifyItemChanged(0);
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Every view type uses this one row layout, so the horizontal list and the news fields are
        // looked up in the same row.
        return R.layout.item_on_market_list;
    }
}
