/*
 * Inflates a list of four channel-filter options and turns a tap on each into one of the SHOW_*
 * type codes passed to a registered listener. checkItem puts a check mark on the option for a
 * given code. A tap does not move the mark itself: the caller has to call checkItem, typically
 * from onItemSelected, for the mark to follow the choice. The constants below link the two
 * directions.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;

/**
 * 渠道查询
 * 
 */
public class ChannelFilterPopView extends LinearLayout {
    private static final Logger LOGGER = Logger.getLogger(ChannelFilterPopView.class);

    /**
     * Type codes sent to OnFilterItemClickListener and accepted by checkItem; values outside 0..3
     * are never sent by a tap.
     */
    public static final int SHOW_ALL = 0;
    public static final int SHOW_RESELLER = 1;
    public static final int SHOW_EZVIZ_SHOP = 2;
    public static final int SHOW_BRANCH_COMPANY = 3;

    private Context mContext;
    private TextView mTvShowAll;
    private TextView mTvReseller;
    private TextView mTvEzvizShop;
    private TextView mTvBranchComp;

    OnFilterItemClickListener filterItemClickListener;

    public ChannelFilterPopView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ChannelFilterPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflating with a null parent drops the root layout's own layout params, so the content
        // is added with this LinearLayout's default params.
        View content = LayoutInflater.from(mContext).inflate(R.layout.channel_filter_view, null);
        addView(content);

        // findViewById searches the content just added, so these lookups have to come after
        // addView.
        mTvShowAll = (TextView) findViewById(R.id.tv_all);
        mTvReseller = (TextView) findViewById(R.id.tv_reseller);
        mTvEzvizShop = (TextView) findViewById(R.id.tv_ezviz_shop);
        mTvBranchComp = (TextView) findViewById(R.id.tv_branch_comp);

        // mOnClickListener is a field initializer, which runs before the constructor body calls
        // init, so it is already non-null here.
        mTvShowAll.setOnClickListener(mOnClickListener);
        mTvReseller.setOnClickListener(mOnClickListener);
        mTvEzvizShop.setOnClickListener(mOnClickListener);
        mTvBranchComp.setOnClickListener(mOnClickListener);
    }

    /**
     * Marks the item of the given type as selected.
     */
    public void checkItem(int type) {
        // The mark is loaded from resources on every call and shared by whichever option is
        // chosen.
        Drawable selectDrawable = getResources().getDrawable(R.drawable.select);
        // Every option is cleared first so at most one carries the mark; an unknown type therefore
        // leaves all four unmarked.
        mTvShowAll.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        mTvReseller.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        mTvEzvizShop.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        mTvBranchComp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

        switch (type) {
            case SHOW_ALL:
                // The third slot of the relative setter is the end side, so the mark sits after
                // the text (on the right in left-to-right layouts). For example,
                // checkItem(SHOW_EZVIZ_SHOP), that is 2, clears all four and then marks only
                // mTvEzvizShop.
                mTvShowAll.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        selectDrawable, null);
                break;
            case SHOW_BRANCH_COMPANY:
                mTvBranchComp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        selectDrawable, null);
                break;
            case SHOW_EZVIZ_SHOP:
                mTvEzvizShop.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        selectDrawable, null);
                break;
            case SHOW_RESELLER:
                mTvReseller.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        selectDrawable, null);
                break;
            default:
                break;
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Routes the tap by the clicked view's id, since one listener serves all four options.
            int id = view.getId();
            switch (id) {
                case R.id.tv_all:
                    // With no listener registered, taps are ignored.
                    if (null != filterItemClickListener) {
                        filterItemClickListener.onItemSelected(SHOW_ALL);
                    }
                    break;
                case R.id.tv_reseller:
                    if (null != filterItemClickListener) {
                        filterItemClickListener.onItemSelected(SHOW_RESELLER);
                    }
                    break;
                case R.id.tv_ezviz_shop:
                    if (null != filterItemClickListener) {
                        filterItemClickListener.onItemSelected(SHOW_EZVIZ_SHOP);
                    }
                    break;
                case R.id.tv_branch_comp:
                    if (null != filterItemClickListener) {
                        filterItemClickListener.onItemSelected(SHOW_BRANCH_COMPANY);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setOnFilterItemClickListener(OnFilterItemClickListener filterItemClickListener) {
        this.filterItemClickListener = filterItemClickListener;
    }

    public interface OnFilterItemClickListener {
        void onItemSelected(int type);
    }

}
