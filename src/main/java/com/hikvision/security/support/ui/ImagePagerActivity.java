/*
 * Shows a swipeable full-screen sequence of images whose URLs and starting index arrive as the
 * intent extras "image_urls" and "image_index". Each page is an ImageDetailFragment created by a
 * FragmentStatePagerAdapter. A text indicator is fed the 1-based position and the page count
 * through R.string.viewpager_indicator. The current page is saved across recreation and restored
 * in preference to the intent's index.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.fragment.ImageDetailFragment;
import com.hikvision.security.support.widget.HackyViewPager;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {
	private HackyViewPager pager;
	private TextView indicator;
	private int currentIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		currentIndex = getIntent().getIntExtra("image_index", 0);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		pager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		pager.setAdapter(pagerAdapter);

		indicator = (TextView) findViewById(R.id.indicator);
		// The initial text always uses position 1; when setCurrentItem below moves to a different
		// page, onPageSelected replaces it.
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter()
				.getCount());
		indicator.setText(text);
		// 更新下标
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// position is 0-based, so the third of five pages passes 3 and 5.
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
				indicator.setText(text);
			}
		});
		// A saved position wins over the intent extra, so a recreated activity returns to the page
		// last shown.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("STATE_POSITION");
		}

		pager.setCurrentItem(currentIndex);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> imageUrls;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// A missing extra gives a null list, which counts as zero pages instead of failing.
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Fragment getItem(int position) {
			return ImageDetailFragment.newInstance(imageUrls.get(position));
		}

	}
}
