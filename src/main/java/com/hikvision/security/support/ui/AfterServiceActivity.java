/*
 * Deprecated two-tab after-sales screen whose repair-status and contact-us tabs are radio buttons
 * kept in step with a ViewPager filled by FragmentClassPagerAdapter. Swiping to page 0 or 1 checks
 * the matching radio, and checking a radio moves the pager to its page. onCreate wires the pager
 * listener, then the tab listener, then selects the repair tab, so both start on page 0.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.FragmentClassPagerAdapter;
import com.hikvision.security.support.widget.TitleBar;

@Deprecated
public class AfterServiceActivity extends BaseActivity {

    private RadioGroup tabGroup;
    private RadioButton repairRadio;
    private RadioButton contactRadio;
    private ViewPager viewPager;
    private FragmentClassPagerAdapter adapter;

    private TitleBar titleBar;


    private void initConfig() {

        titleBar = new TitleBar(getWindow());
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.INVISIBLE);
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitleText(R.string.after_service);
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initViewPager() {

        tabGroup = (RadioGroup) findViewById(R.id.rg_after_service);
        repairRadio = (RadioButton) findViewById(R.id.rb_repair_status);
        contactRadio = (RadioButton) findViewById(R.id.rb_contact_us);
        viewPager = (ViewPager) findViewById(R.id.vp_after_service);
        adapter = new FragmentClassPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setOnPageChangeListener holds a single listener, replacing any earlier one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave the radios unchanged.
                if (position == 0) {
                    repairRadio.setChecked(true);
                } else if (position == 1) {
                    contactRadio.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 默认展示维修状态列表
     */
    private void showRepairStatus() {
        // Checking the radio fires the tab listener only if it was not already checked, so the
        // pager is also moved explicitly to cover both cases.
        repairRadio.setChecked(true);
        viewPager.setCurrentItem(0);
    }

    /**
     * TAB点击事件监听.
     */
    private void bindTabListener() {
        // tab的监听事件
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab ids map to fixed pages 0 and 1, the same order onPageSelected uses, so the
                // adapter's page order must match.
                switch (checkedId) {
                    case R.id.rb_repair_status:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_contact_us:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_service_activity);
        initConfig();
        initViewPager();
        bindTabListener();
        // Runs after bindTabListener so that its setChecked also drives the pager through that
        // listener.
        showRepairStatus();
    }

}
