/*
 * Binds the home screen's product categories into a list. Each row shows a category name, a
 * horizontal strip of that category's products and a "load more" link that opens ProductsActivity
 * for the category. The adapter also holds a product-model list for a GridView and a set of banner
 * images, which callers set through setProdModelList and setBannerList. onBindView applies them to
 * the gv_model and banner views whenever a row is bound, but only once they have been set. Banner
 * images load through this class's own displayImage, which hands each URL to the Universal Image
 * Loader singleton.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.BannerBean;
import com.hikvision.security.support.bean.HomeProductsBean;
import com.hikvision.security.support.bean.ProdModelBean;
import com.hikvision.security.support.commom_adapter.CommonAdapter;
import com.hikvision.security.support.commom_adapter.CommonViewHolder;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.ui.ProductsActivity;
import com.hikvision.security.support.widget.BannerLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeProductsAdapter extends CommonAdapter<HomeProductsBean.DataBean> implements BannerLayout.BannerImageLoader {
    private Context mContext ;
    /**
     * Holds only the strip adapter of the most recently bound row, since bindItem replaces it on
     * each call; each row's click listener is attached while the field still points at that row's
     * own instance.
     */
    private HomeProductDelegate mSubProdAdapter;
    private OnItemClickListener mOnChildItemClickListener;
    private ProdModelAdapter modelAdapter;
    private ArrayList<ProdModelBean> mProdModelList;
    /**
     * Both urls and mBannerList stay null until setBannerList runs; until then onBindView leaves
     * the banner alone, and it does the same when urls is empty.
     */
    private List<String> urls;
    private List<BannerBean.DateBean> mBannerList;


    public HomeProductsAdapter(Context context) {
        super();
        mContext =context;
    }

    @Override
        public int getLayoutRes(int viewType) {
        return  R.layout.item_on_home_prod;
    }

    /**
     * There is no per-position work here; binding happens in bindItem and onBindView.
     */
    @Override
    public void bindPosition(CommonViewHolder viewHolder, int position) {

    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, final HomeProductsBean.DataBean dataBean, int position) {
        viewHolder.setText(R.id.prod_name, dataBean.getName());
        // Each bind builds a fresh horizontal LinearLayoutManager and a new HomeProductDelegate,
        // so a recycled row view never keeps the previous category's products.
        RecyclerView recyclerView = viewHolder.getView(R.id.prod_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mSubProdAdapter = new HomeProductDelegate(mContext);
        recyclerView.setAdapter(mSubProdAdapter);
        mSubProdAdapter.setData(dataBean.getProducts());
        // An empty product list is still passed to setData first; showEmpty then switches the
        // strip to its empty state.
        if (dataBean.getProducts().size() == 0){
             mSubProdAdapter.showEmpty();
        }
        // The listener captures dataBean, so the defineId and name extras describe the category
        // bound to this row now; rebinding the row replaces the listener.
        viewHolder.getView(R.id.load_more_prod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductsActivity.class);
                intent.putExtra("defineId", dataBean.getDefineId());
                intent.putExtra("name",dataBean.getName());
                mContext.startActivity(intent);
            }
        });
        mSubProdAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                // position is the index inside this category's products, e.g. tapping the third
                // card opens the detail for getProducts().get(2).
                Navigator.startProdDetail(mContext,dataBean.getProducts().get(position).getProdMode());
            }
        });
    }

    @Override
    public void onBindView(CommonViewHolder viewHolder, int position, int itemType) {
        // The base binding runs first; the grid and banner set-up is then added on top of it for
        // the same view holder.
        super.onBindView(viewHolder, position, itemType);
        GridView gridView = viewHolder.getView(R.id.gv_model);
        BannerLayout banner = viewHolder.getView(R.id.banner);

        // A new ProdModelAdapter is created on every bind from the current mProdModelList; grid
        // taps go to the listener from setOnChildItemClickListener with the grid position and are
        // dropped when none is set.
        if(mProdModelList != null){//设置gridView的适配器
            modelAdapter = new ProdModelAdapter(mContext, mProdModelList);
            gridView.setAdapter(modelAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOnChildItemClickListener != null) {
                        mOnChildItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
        if(urls != null && urls.size() > 0){//设置广告适配器
            // The adapter itself serves as the banner's image loader through displayImage.
            banner.setImageLoader(this);
            banner.setViewUrls(urls);
            banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Banner position p opens the article with the title and URL of mBannerList
                    // entry p.
                    Navigator.startLookArticle(mContext,mBannerList.get(position).getTitle(),mBannerList.get(position).getUrl(),"",false);
                }
            });
        }
    }

    public void setOnChildItemClickListener(OnItemClickListener onChildItemClickListener) {
        mOnChildItemClickListener = onChildItemClickListener;
    }

    /**
     * The list is only stored here and takes effect the next time a row is bound.
     */
    public void setProdModelList(ArrayList<ProdModelBean> list){
        mProdModelList = list;
    }
    /**
     * 设置轮播的图片和对应的url
     */
    public void setBannerList(List<BannerBean.DateBean> list){
        // urls is rebuilt in the same order as list so that banner positions map onto mBannerList.
        // list must not be null. notifyItemChanged(0) then lets onBindView apply the new banner.
        urls = new ArrayList<>();
        mBannerList =list;
        for(int i=0;i<list.size();i++){
            urls.add(list.get(i).getImgUrl());
        }
        notifyItemChanged(0);
    }

    /**
     * Called by BannerLayout for each banner image; loading goes through the ImageLoader
     * singleton, which takes only the URL and the target view.
     */
    @Override
    public void displayImage(Context context, String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
