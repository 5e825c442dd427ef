/*
 * Sort-choice panel for the tab popup: a list of SortParam options shown through SortAdapter, with
 * no confirm button. The caller loads options with setSortParams and hears picks through the
 * listener set on the adapter; getSelParams returns the adapter's selected items.
 */
package com.hikvision.security.support.widget.extab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.SortAdapter;
import com.hikvision.security.support.bean.SortParam;

import java.util.ArrayList;

public class SingleFeatureSortView extends RelativeLayout implements
        ExpandContent {
    private Context mContext;
    private ListView mListView;
    private SortAdapter adapter;
    private String showText = "";

    public SingleFeatureSortView(Context context) {
        super(context);
        init(context);
    }

    public SingleFeatureSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleFeatureSortView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {// 初始化布局
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.single_sort_list_view, this, true);
        setBackgroundResource(android.R.color.white);
        mListView = (ListView) findViewById(R.id.single_sort_listview);
        // The adapter starts empty; setSortParams fills it.
        adapter = new SortAdapter(context, null);
        mListView.setAdapter(adapter);
    }

    public void setSortParams(ArrayList<SortParam> sortParamList) {
        // A list TextUtils2 judges empty leaves the current options in place.
        if (TextUtils2.isEmpty(sortParamList)) {
            return;
        }
        adapter.setItems(sortParamList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks are reported straight from the adapter, so a choice can take effect at once instead of
     * waiting for a confirm.
     */
    public void setOnSortItemClickListener(SortAdapter.OnSortSelectedListener listener) {
        adapter.setOnSortSelectedListener(listener);
    }


    public ArrayList<SortParam> getSelParams() {
        return adapter.getSelectedItems();
    }

    /**
     * Show and hide from the popup need no work in this panel.
     */
    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    /**
     * showText is never assigned in this class, so this returns an empty string.
     */
    public String getShowText() {
        return showText;
    }

}
