/*
 * Shows one Channel's details, namely name, intro, address, tel, email and qq, in an inflated
 * card, and hides a row together with its divider when that field is empty. Taps on the tel and
 * email rows are turned into a phone dial or an email through Navigator, using the text the row
 * currently shows. The host controls the close icon's visibility and click handling, and can fix
 * the card's width with setViewWidth. setContent only hides rows; nothing here makes a hidden row
 * visible again.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ViewUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.Channel;
import com.hikvision.security.support.common.Navigator;

/**
 * 渠道信息
 * 
 */
public class ChannelPopView extends LinearLayout {

    private static final Logger LOGGER = Logger.getLogger(ChannelPopView.class);
    private Context mContext;
    private View mRootView;
    private TextView mTvBranchName;
    private ImageView mIvCloseIcon;
    private TextView mTvBranchIntro;      // 简介detail
    private TextView mTvBranchAddr;         // 地址
    private RelativeLayout mRtTelContainer;   // 电话
    private TextView mTvBranchTel;
    private RelativeLayout mRtEmailContainer; // email
    private TextView mTvBranchEmail;
    private RelativeLayout mRtQqContainer;    // qq
    private TextView mTvBranchQq;

    public ChannelPopView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ChannelPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // mRootView is kept so setViewWidth can later change its layout params; the null parent
        // means its root layout params are replaced when added.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.channel_info_view, null);
        addView(mRootView);

        mTvBranchName = (TextView) findViewById(R.id.tv_branch_name);
        mIvCloseIcon = (ImageView) findViewById(R.id.iv_close_icon);
        // detail
        mTvBranchIntro = (TextView) findViewById(R.id.tv_branch_intro);
        // address
        mTvBranchAddr = (TextView) findViewById(R.id.tv_branch_addr);
        // tel
        mRtTelContainer = (RelativeLayout) findViewById(R.id.branch_tel_container);
        mTvBranchTel = (TextView) findViewById(R.id.tv_branch_tel);
        // email
        mRtEmailContainer = (RelativeLayout) findViewById(R.id.branch_email_container);
        mTvBranchEmail = (TextView) findViewById(R.id.tv_branch_email);
        // qq
        mRtQqContainer = (RelativeLayout) findViewById(R.id.branch_qq_container);
        mTvBranchQq = (TextView) findViewById(R.id.tv_branch_qq);

        // Only the tel and email rows get the click listener; the qq row is display-only.
        mRtTelContainer.setOnClickListener(mOnClickListener);
        mRtEmailContainer.setOnClickListener(mOnClickListener);
    }

    public void setCloseVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE.
        mIvCloseIcon.setVisibility(visibility);
    }

    public void setContent(Channel channel) {
        // A null channel leaves whatever was shown before untouched.
        if(channel == null){
            return;
        }
        ViewUtils.setTextIfNotEmpty(mTvBranchName, channel.getName());

        // An empty intro hides the intro text; that row has no divider to hide.
        if (TextUtils2.isNotEmpty(channel.getIntro())) {
            ViewUtils.setTextIfNotEmpty(mTvBranchIntro, channel.getIntro());
        } else {
            ViewUtils.setVisibility(mTvBranchIntro, View.GONE);
        }

        ViewUtils.setTextIfNotEmpty(mTvBranchAddr, channel.getAddr());

        // For an empty tel, both its row and the addr_tel_split child are hidden, so no divider is
        // left between address and the next shown row.
        if (TextUtils2.isNotEmpty(channel.getTel())) {
            ViewUtils.setTextIfNotEmpty(mTvBranchTel, channel.getTel());
        } else {
            ViewUtils.setVisibility(mRtTelContainer, View.GONE);
            ViewUtils.setChildVisibility(this, R.id.addr_tel_split, View.GONE);
        }

        // An empty email hides its row and the tel_email_split child in the same way.
        if (TextUtils2.isNotEmpty(channel.getEmail())) {
            ViewUtils.setTextIfNotEmpty(mTvBranchEmail, channel.getEmail());
        } else {
            ViewUtils.setVisibility(mRtEmailContainer, View.GONE);
            ViewUtils.setChildVisibility(this, R.id.tel_email_split, View.GONE);
        }

        // An empty qq hides its row and the email_qq_split child.
        if (TextUtils2.isNotEmpty(channel.getQq())) {
            ViewUtils.setTextIfNotEmpty(mTvBranchQq, channel.getQq());
        } else {
            ViewUtils.setVisibility(mRtQqContainer, View.GONE);
            ViewUtils.setChildVisibility(this, R.id.email_qq_split, View.GONE);
        }
    }

    /**
     * The close icon has no click handling of its own; it only reacts through the listener passed
     * here.
     */
    public void setOnCloseClickListener(OnClickListener onClickListener) {
        mIvCloseIcon.setOnClickListener(onClickListener);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.branch_email_container:
                    // 发送邮件
                    Navigator.sendEmail(mContext, mTvBranchEmail.getText().toString());
                    break;
                case R.id.branch_tel_container:
                    // Dials the number as displayed in the tel row.
                    Navigator.dialPhone(mContext, mTvBranchTel.getText().toString());
                    break;
                default:
                    break;
            }
        }
    };

    public void setViewWidth(int width){
        // LayoutParams resolves to LinearLayout's params here, so the width applies to the
        // inflated card inside this view while its height still wraps its content.
        LayoutParams params = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.setLayoutParams(params);
    }


}
