/*
 * Multi-select filter panel for the tab popup: a list of ProdParam entries shown through
 * ParamAdapter, with reset and confirm buttons. The caller fills it with setDataList, attaches a
 * confirm listener, and reads the picked entries from getSelParams as a map taken from the
 * adapter. Reset clears the adapter's selection in place.
 */
package com.hikvision.security.support.widget.extab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ParamAdapter;
import com.hikvision.security.support.bean.ProdParam;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiFeatureFilterView extends RelativeLayout implements
        ExpandContent {
    private Context mContext;
    private ListView mListView;
    private ParamAdapter adapter;
    private Button mBtnSure;
    private Button mBtnRest;
    private ArrayList<ProdParam> mFilterList;

    private String showText = "";

    public MultiFeatureFilterView(Context context) {
        super(context);
        init(context);
    }

    public MultiFeatureFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiFeatureFilterView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {// 初始化布局
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.multi_filter_list_view, this, true);
        setBackgroundResource(android.R.color.white);
        mListView = (ListView) findViewById(R.id.multi_filter_listview);
        mBtnSure = (Button) findViewById(R.id.multi_filter_sure);
        mBtnRest = (Button) findViewById(R.id.multi_filter_reset);
        // Reset only clears selections held by the adapter; the list content stays.
        mBtnRest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.clearSelection();
            }
        });

        // mFilterList has not been assigned yet here, so the adapter starts with a null list and
        // real items arrive through setDataList.
        adapter = new ParamAdapter(context, mFilterList);
        mListView.setAdapter(adapter);
    }

    /**
     * Replaces the adapter's items and redraws the list.
     */
    public void setDataList(ArrayList<ProdParam> filterList) {
        mFilterList = filterList;
        adapter.setItems(filterList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The confirm button does nothing until the caller sets a listener here.
     */
    public void setOnPositiveClickListener(OnClickListener listener) {
        mBtnSure.setOnClickListener(listener);
    }

    public HashMap<Integer, ProdParam> getSelParams() {
        return adapter.getSelectedParams();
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
