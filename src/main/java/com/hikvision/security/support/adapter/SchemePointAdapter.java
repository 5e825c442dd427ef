/*
 * List adapter where each row is a SchemePoint: its point name, or the "other" string when empty,
 * above a non-scrolling list of the point's products. Each bind builds a new
 * ProcurementDetailAdapter for that list and passes on the quantity-change listener if one was
 * set; taps open either a product detail page or a web page.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.SceneProduct;
import com.hikvision.security.support.bean.SchemePoint;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.widget.NoScrollListView;

import java.util.ArrayList;

/**
 * 方案点位列表适配器
 *
 */
public class SchemePointAdapter extends BaseListAdapter<SchemePoint> {
    private Logger logger = Logger.getLogger(SchemePointAdapter.class);
    /**
     * Should be set through setListener before rows are bound; rows bound earlier keep adapters
     * without it until they are bound again.
     */
    public ProcurementDetailAdapter.OnNumChangedListener listener;

    public SchemePointAdapter(Context context, ArrayList<SchemePoint> points) {
        super(context, 0, points);
    }

    public void setListener(ProcurementDetailAdapter.OnNumChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchemePointViewHolder holder;
        View view;

        // Views are inflated once and reused through the holder in their tag; only the data is
        // rebound.
        if (convertView == null) {
            holder = new SchemePointViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.procurement_detail_point_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_solut_name);
            holder.productList = (NoScrollListView) view.findViewById(R.id.lv_procurement_list);
            view.setTag(holder);
        } else {
            holder = (SchemePointViewHolder) convertView.getTag();
            view = convertView;
        }

        SchemePoint schemePoint = getItem(position);
        String pointName = schemePoint.getPointName();
        if (TextUtils2.isEmpty(pointName)) {
            pointName = context.getString(R.string.other);
        }
        holder.nameText.setText(pointName);

        // A fresh adapter per bind keeps a recycled row from showing the previous point's
        // products.
        ProcurementDetailAdapter adapter = new ProcurementDetailAdapter(context,
                schemePoint.getProdList());

        if (null != listener) {
            adapter.setNumChangedListener(listener);
        }

        holder.productList.setAdapter(adapter);
        holder.productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SceneProduct sceneProduct = (SceneProduct) parent.getItemAtPosition(position);
                // urlType 1 opens the in-app product detail by model; any other value opens the
                // product's htmlUrl in the web view.
                if (sceneProduct.getUrlType() == 1) {
                    //商品详情
                    Navigator.startProdDetail(context, sceneProduct.getProdMode());
                } else {
                    Navigator.startHikCordovaWeb(context, sceneProduct.getHtmlUrl());
                }
            }
        });

        return view;
    }

    class SchemePointViewHolder {
        TextView nameText;
        NoScrollListView productList;
    }

}
