/*
 * ViewPager adapter that shows one ImageView per ProdImg in ads, loading each image from its
 * resource path with ad1 as the placeholder; tapping a page opens the full-image viewer with the
 * whole list and that page's index.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdImg;
import com.hikvision.security.support.common.Navigator;

import java.util.ArrayList;

public class AdPagerAdapter extends PagerAdapter {

    private ArrayList<ProdImg> ads;
    private Context context;

    public AdPagerAdapter(Context context, ArrayList<ProdImg> ads) {
        this.ads = ads;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view returned by instantiateItem, which is also the page object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than a crash.
        return ads != null ? ads.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = (ImageView) View.inflate(context, R.layout.main_ad_item, null);
        ImageLoaderUtils.displayImage(context, ads.get(position).getResPath(), iv, R.drawable.ad1);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final, so each page opens the viewer at its own index.
                Navigator.startShowHighImage(context, ads, position);
            }
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
