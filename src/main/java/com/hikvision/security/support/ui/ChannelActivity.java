/*
 * Purchase-channel screen with shop and branch tabs as radio buttons kept in step with a ViewPager
 * whose TabPagerAdapter receives the JSON string from the json_data extra. onCreate must run
 * initConfig before initViewPager so the adapter gets that string, and binds the tab listener
 * before selectShop so selecting the first tab also moves the pager.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.TabPagerAdapter;
import com.hikvision.security.support.widget.TitleBar;

/**
 * 购买渠道界面.
 */
public class ChannelActivity extends BaseActivity {
    /**
     * 日志控制器.
     */
    private static Logger LOG = Logger
            .getLogger(ChannelActivity.class);
    /**
     * The radio group.
     */
    RadioGroup tabGroup;
    /**
     * The radio buttons.
     */
    RadioButton shopRadio;
    RadioButton branchRadio;
    /**
     * The view pager.
     */
    ViewPager viewPager;
    /**
     * The view pager adapter.
     */
    private TabPagerAdapter adapter;
    /**
     * 页面标题栏.
     */
    private TitleBar titleBar;
    /**
     * Null when the launching intent has no json_data extra; passed to the adapter unchanged.
     */
    private String jsonData;

    /**
     * 初始化操作进行统一的简单配置.
     */
    private void initConfig() {
        // Read before the pager is built; TabPagerAdapter receives this value once, at
        // construction.
        jsonData = this.getIntent().getStringExtra("json_data");
    }

    /**
     * 初始化操作关于标题栏.
     */
    private void initTitleBar() {
        // 创建标题栏并配置
        titleBar = new TitleBar(getWindow());
        // 设置左侧菜单显示
        titleBar.setLeftVisibility(View.VISIBLE);
        // 隐藏右侧菜单
        titleBar.setRightVisibility(View.INVISIBLE);
        // 设置左侧图标
        titleBar.setLeftBackground(R.drawable.back);
        // 设置标题文本
        titleBar.setTitleText(R.string.purchase_channel);
        // 设置左侧图标点击事件
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the screen without setting a result.
                finish();

            }
        });
    }

    /**
     * 初始化关于ViewPager.
     */
    private void initViewPager() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_channel);
        shopRadio = (RadioButton) findViewById(R.id.rb_ezviz_shop);
        branchRadio = (RadioButton) findViewById(R.id.rb_branch_comp);
        viewPager = (ViewPager) findViewById(R.id.vp_channel);
        adapter = new TabPagerAdapter(this, jsonData, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 maps to the shop tab and 1 to the branch tab; other positions change no
                // radio.
                if (position == 0) {
                    shopRadio.setChecked(true);
                } else if (position == 1) {
                    branchRadio.setChecked(true);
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
     * 默认选中第一个标签
     */
    private void selectShop() {
        shopRadio.setChecked(true);
        // Also set explicitly, since checking an already checked radio fires no change event and
        // would not move the pager.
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
                // Tab ids map to fixed pages 0 and 1, mirroring onPageSelected; any other id is
                // ignored.
                switch (checkedId) {
                    case R.id.rb_ezviz_shop:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_branch_comp:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, since findViewById returns null until this layout is set.
        setContentView(R.layout.purchase_channel_activity);
        initConfig();
        initTitleBar();
        initViewPager();
        bindTabListener();
        // Runs last, after both listeners exist, so the first tab and page 0 show together.
        selectShop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
