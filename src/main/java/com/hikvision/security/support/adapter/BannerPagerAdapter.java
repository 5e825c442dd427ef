package com.hikvision.security.support.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    private ArrayList<ImageView> images;

    public BannerPagerAdapter(ArrayList<ImageView> images) {
        this.images = images;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // With two images or fewer the pager does not loop. Under modulo paging, two images would
        // need the same ImageView on neighbouring pages at once.
        if (images.size() <= 2) {
            return images.size();
        } else {
            // Otherwise the count is effectively endless and pages map back by modulo. For
            // example, page 7 with 3 images shows image 1.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // destroyItem never removes views, so adding one that still has a parent throws. That
            // exception is swallowed and the already attached view is returned.
            container.addView(images.get(position % images.size()), 0);
        } catch (Exception ex) {
        }

        return images.get(position % images.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
