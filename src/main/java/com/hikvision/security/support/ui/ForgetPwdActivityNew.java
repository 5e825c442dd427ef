package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.fragment.BaseFragment;
import com.hikvision.security.support.fragment.ForgetPwdFragment;
import com.hikvision.security.support.fragment.ForgetPwdQuestionFragment;
import com.hikvision.security.support.widget.TitleBar;

/**忘记密码new**/
public class ForgetPwdActivityNew extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private TitleBar titleBar;
    /**
     * 当前Fragment的标签
     */
    private String currentTag;
    /**
     * Null until a tab is picked, since initTabs switches the fragment without calling
     * setAccountType.
     */
    private String accountType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_new);
        initTitleBar();
        // After recreation the fragment manager has restored both fragments; the saved tag lets
        // switchFragment hide the one that was shown, and the question tab is selected again.
        String savedTag = savedInstanceState != null ? savedInstanceState.getString("currentTag") : null;
        currentTag = savedTag;
        initTabs();
        if ("question".equals(savedTag)) {
            ((TabLayout) findViewById(R.id.ac_tab_layout)).getTabAt(1).select();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentTag", currentTag);
    }


    /**
     * 切换Fragment
     *
     * @param tag 要显示的Fragment标签
     */
    private void switchFragment(String tag) {


        // Before the first switch of a fresh start currentTag is null, so this early return cannot
        // trigger then; after recreation it holds the restored tag.
        if (tag.equals(currentTag)) {
            return;
        }


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // An existing fragment is reused by tag. Switching hides and shows fragments rather than
        // replacing them, so each keeps its state.
        Fragment target = manager.findFragmentByTag(tag);
        if (target == null) {
            target = createFragment(tag);
            transaction.add(R.id.id_main_content, target, tag);
        }


        // On the first switch of a fresh start there is no current fragment to hide.
        Fragment current = manager.findFragmentByTag(currentTag);
        if (current != null) {
            transaction.hide(current);
        }
        transaction.show(target);


        transaction.commit();
        // Updated only after commit, so the next call compares against the fragment now shown.
        currentTag = tag;

    }

    /**
     * Only "e-mail" and "question" map to a fragment.
     */
    private BaseFragment createFragment(String tag) {
        if (TextUtils.equals(tag, "e-mail")) {
            return new ForgetPwdFragment();
        }else if (TextUtils.equals(tag, "question")){
            return new ForgetPwdQuestionFragment();
        }
        return null;
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.forget_pwd));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化顶部标签栏
     */
    private void initTabs() {
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.ac_tab_layout);
        // The e-mail tab is added first and the question tab second. The values 0 and 1 checked in
        // onTabSelected() follow this order.
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.email)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.get_question)));


        mTabLayout.setOnTabSelectedListener(this);

        // Shows the e-mail fragment first without setting accountType.
        switchFragment("e-mail");
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // 0 selects e-mail and 1 selects question; any other value changes neither the fragment
        // nor accountType.
        if (position == 0) {
            switchFragment("e-mail");
            setAccountType("e-mail");
        } else if (position == 1) {
            switchFragment("question");
            setAccountType("question");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Returns accountType, which stays null until onTabSelected() has handled one of the two tabs.
     */
    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;

    }
}
