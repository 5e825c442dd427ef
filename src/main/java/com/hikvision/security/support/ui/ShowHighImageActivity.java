/*
 * Shows product images full screen in a swipeable pager. The image list and the starting index
 * come from the intent extras "ImgList" and "checkId". Each page is an inflated ImageView loaded
 * from the image's resource path, and tapping any page closes the screen without a transition
 * animation.
 */
package com.hikvision.security.support.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdImg;

import java.util.ArrayList;

public class ShowHighImageActivity extends BaseActivity {

    private ViewPager pager;
    private ArrayList<ProdImg> images ;

    private void initConfig(){
        pager = (ViewPager)findViewById(R.id.viewpager_img);
    }

    private void setupPager(){
        images = new ArrayList<>();
        // The empty list created above is replaced by the list from the intent, which may be null;
        // getCount treats null as zero pages.
        images = (ArrayList<ProdImg>)getIntent().getSerializableExtra("ImgList");

        // Unboxing throws if the "checkId" extra is missing; the value is the page index to open,
        // such as 2 for the third image.
        int checkId = (Integer)getIntent().getSerializableExtra("checkId");

         ImagePagerAdapter adapter = new ImagePagerAdapter(this, images);
        pager.setAdapter(adapter);

        pager.setCurrentItem(checkId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_high_image);
        initConfig();
        setupPager();
    }


    class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<ProdImg> images;
        private Context context;

        public ImagePagerAdapter(Context context, ArrayList<ProdImg> images) {
            this.images = images;
            this.context = context;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The main_ad_item layout must have an ImageView as its root for this cast; each page
            // gets a fresh view that destroyItem removes again.
            ImageView view = (ImageView) View.inflate(context, R.layout.main_ad_item, null);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setAdjustViewBounds(true);

            ImageLoaderUtils.displayImage(context, images.get(position).getResPath(), view, R.drawable.ad1);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(0,0);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == o;
        }


    }
}
