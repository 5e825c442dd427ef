/*
 * Shows the after-sales menu: a title bar with back and a contact-us action, and four buttons that
 * each open one destination through Navigator, one of them a web page for the guarantee clause.
 * onCreate inflates the layout first, because initButtons finds its buttons in that layout.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.widget.TitleBar;

public class AfterService2Activity extends BaseActivity implements
        View.OnClickListener {

    private Button maintainButton;
    private Button serviceBranchButton;
    private Button guaranteeButton;
    private Button feedbackButton;

    private TitleBar titleBar;

    private void initConfig() {

        titleBar = new TitleBar(getWindow());
        titleBar.setLeftVisibility(View.VISIBLE);
        // Both sides are made visible; the right side carries the contact-us icon and click
        // handler set below.
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitleText(R.string.after_service);
        // Back only finishes this screen; nothing is returned to the caller.
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        titleBar.setRightBackground(R.drawable.ic_contact_us);
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Navigator.startContactUs(AfterService2Activity.this);

            }
        });
    }

    private void initButtons() {

        maintainButton = (Button) findViewById(R.id.btn_maintain);
        serviceBranchButton = (Button) findViewById(R.id.btn_service_branch);
        guaranteeButton = (Button) findViewById(R.id.btn_guarantee_clause);
        feedbackButton = (Button) findViewById(R.id.btn_feedback);

        maintainButton.setOnClickListener(this);
        serviceBranchButton.setOnClickListener(this);
        guaranteeButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity is the single listener for all four buttons, so the view id picks the
        // destination; ids not listed fall to the empty default.
        switch (v.getId()) {
            case R.id.btn_maintain:
                Navigator.startAfterService(this);
                break;
            case R.id.btn_service_branch:
                Navigator.startServiceBranchLocation(this);
                break;
            case R.id.btn_guarantee_clause:
                Navigator.startHikCordovaWeb(this, URLs.getGuaranteeClause());
                break;
            case R.id.btn_feedback:
                Navigator.startFeedback(this);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initConfig and initButtons, since findViewById returns null before a layout
        // is set.
        setContentView(R.layout.after_service);
        initConfig();
        initButtons();

    }


}
