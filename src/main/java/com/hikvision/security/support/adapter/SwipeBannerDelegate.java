/*
 * Binds a swipe-banner item for the CommonAdapter framework, using the item_on_swipe layout.
 * bindItem fills the image, title, date and content. onBindView also builds a horizontal
 * RecyclerView of press categories from the classes list. Tapping a category passes its class id
 * and name to Navigator.startOneSwipeDetail. setClassList stores the categories and rebinds
 * position 0 so that row picks them up.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.OneSwipeListBean;
import com.hikvision.security.support.bean.PressClassBean;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.util.ImageLoaderUtils;

import java.util.List;

public class SwipeBannerDelegate extends CommonAdapter<OneSwipeListBean.DataBean> {
    private Context context;
    /**
     * Replaced on every onBindView; holds the most recently created category adapter.
     */
    private PressCategoryAdapter adapter;
    /**
     * Stays null until setClassList is called and is handed to the category adapter on each bind.
     */
    private List<PressClassBean.DataBean> classes;
    public SwipeBannerDelegate(Context context){
        this.context=context;
    }

    @Override
    public void bindPlaceholder(CommonViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindView(CommonViewHolder viewHolder, int position, int itemType) {
        // Runs the CommonAdapter binding first, then adds the category row.
        super.onBindView(viewHolder, position, itemType);
        RecyclerView recyclerView= viewHolder.getView(R.id.horizontal_recyclerView);
        // A new adapter and layout manager are created on each bind; the 3 is passed through
        // unchanged.
        adapter=new PressCategoryAdapter(context, 3);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Passes the field as it is, which may still be null if setClassList has not been called.
        adapter.setData(classes);
        adapter.setOnItemSelectListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                // The click reads the classes field when it happens, so the position indexes the
                // list current at click time, not the one bound earlier.
                int classId = classes.get(position).getClassId();
                String classname = classes.get(position).getClassName();
                // Hands the tapped class's id and name to Navigator.startOneSwipeDetail.
                Navigator.startOneSwipeDetail(context, classId, classname);
            }
        });
    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, OneSwipeListBean.DataBean dataBean, int position) {

        // The product_default drawable is passed to the loader alongside the item's imgPath.
        ImageLoaderUtils.displayImage(context,dataBean.getImgPath(),viewHolder.getImageView(R.id.swipe_image),R.drawable.product_default);

        viewHolder.setText(R.id.swipe_theme,dataBean.getTitle());

        viewHolder.setText(R.id.swipe_time,dataBean.getDate());
        viewHolder.setText(R.id.swipe_content,dataBean.getContent());
    }
    /**
     * The list must be set before the horizontal row binds, because onBindView hands this
     * field to the category adapter.
     */
    public void setClassList(List<PressClassBean.DataBean> classList) {
        this.classes= classList;
        // Only position 0 is rebound, so the new list reaches the category row only when that row
        // is at position 0.
        notifyItemChanged(0);


    }

    @Override
    public int getLayoutRes(int viewType) {

        // Every view type uses item_on_swipe.
        return R.layout.item_on_swipe;
    }
}
