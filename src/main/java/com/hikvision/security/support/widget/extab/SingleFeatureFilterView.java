/*
 * Single-product filter panel: lists the attribute Parameters of one ProdParam through
 * FilterAdapter, with reset and confirm buttons. setProdParam loads the list, the caller attaches
 * a confirm listener, and getSelParams returns the Parameters selected in the adapter. Reset
 * clears those selections without reloading the list.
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
import com.hikvision.security.support.adapter.FilterAdapter;
import com.hikvision.security.support.bean.Parameter;
import com.hikvision.security.support.bean.ProdParam;

import java.util.ArrayList;

public class SingleFeatureFilterView extends RelativeLayout implements
        ExpandContent {
    private Context mContext;
    private ListView mListView;
    private FilterAdapter adapter;
    private Button mBtnSure;
    private Button mBtnRest;
    private ProdParam mProdParam;
    private String showText = "";

    public SingleFeatureFilterView(Context context) {
        super(context);
        init(context);
    }

    public SingleFeatureFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleFeatureFilterView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {// 初始化布局
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.single_filter_list_view, this, true);
        setBackgroundResource(android.R.color.white);
        mListView = (ListView) findViewById(R.id.single_filter_listview);

        mBtnSure = (Button) findViewById(R.id.single_filter_sure);
        mBtnRest = (Button) findViewById(R.id.single_filter_reset);
        // Reset clears the adapter's selection without reloading the attribute list.
        mBtnRest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.clearSelection();
            }
        });

        // The adapter starts with no items; setProdParam supplies them.
        adapter = new FilterAdapter(context, null);
        mListView.setAdapter(adapter);
    }

    /**
     * Returns the last non-null param passed in, or null before any.
     */
    public ProdParam getProdParam() {
        return mProdParam;
    }

    /**
     * A null argument is ignored, keeping the previous param and list; otherwise the param is
     * stored and its attribute list shown.
     */
    public void setProdParam(ProdParam mProdParam) {
        if (mProdParam == null)
            return;
        this.mProdParam = mProdParam;
        adapter.setItems(this.mProdParam.getAttrList());
        adapter.notifyDataSetChanged();
    }

    /**
     * The confirm button does nothing until the caller sets a listener here.
     */
    public void setOnPositiveClickListener(OnClickListener listener) {
        mBtnSure.setOnClickListener(listener);
    }

    public ArrayList<Parameter> getSelParams() {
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
