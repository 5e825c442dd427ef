/*
 * Screen for the initial setup of a security email and question. It only inflates the
 * safety_account layout, and its two init methods contain no code.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;

import com.hikvision.security.ensupport.R;

/**
 * 初始设置密保邮箱和问题
 */
public class SetEmaiAndSafequestionActivity extends BaseActivity {


    private void initQuestionSection() {

    }

    private void initConfig() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_account);
        initQuestionSection();
        initConfig();
    }

}
