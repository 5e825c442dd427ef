/*
 * List adapter for a procurement list that mixes group header rows and product rows in one flat
 * list. Header rows show a solution name and cannot be selected; product rows show image, model,
 * price and a quantity with minus and plus buttons. The buttons read the entity from their tag,
 * change its prodNum in place and call notifyDataSetChanged, so the list re-renders from the same
 * entities. The divider under each row except the last is full width before a header and inset
 * 10dp on both sides before a product.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ViewUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProcureItemEntity;

import java.util.ArrayList;

/**
 * 采购配置项目列表适配器
 */

public class ProcureItemAdapter extends BaseListAdapter<ProcureItemEntity> {

    public ProcureItemAdapter(Context context,
                              ArrayList<ProcureItemEntity> list) {
        super(context, 0, list);
    }

    @Override
    public boolean isEnabled(int position) {

        ProcureItemEntity item = getItem(position);

        // A null item or a group header is not enabled, so only product rows respond to clicks.
        return item == null ? false : !item.isGroup();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProcureViewHolder holder;
        ProcureItemEntity item = getItem(position);
        View view;
        if (convertView == null) {
            holder = new ProcureViewHolder();
            view = View.inflate(context, R.layout.procure_list_item, null);
            holder.groupContainer = (RelativeLayout) view
                    .findViewById(R.id.product_group_container);
            holder.itemContainer = (LinearLayout) view
                    .findViewById(R.id.product_item_container);

            // 模组信息
            holder.groupTitle = (TextView) view
                    .findViewById(R.id.procure_group_tv);

            // 产品信息
            holder.productImage = (ImageView) view
                    .findViewById(R.id.product_img_iv);
            holder.modeText = (TextView) view.findViewById(R.id.product_mode_tv);
            holder.priceText = (TextView) view
                    .findViewById(R.id.product_price_tv);
            holder.divider = view.findViewById(R.id.procure_list_split);
            holder.reduceButton = (ImageButton) view
                    .findViewById(R.id.reduce_num_ib);
            // Click listeners are created once per inflated view; they find the current row
            // through the tag set on the button at bind time, so a recycled view acts on its new
            // item.
            holder.reduceButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ProcureItemEntity item = (ProcureItemEntity) v.getTag();
                    // Quantity never goes below zero: at 0 the tap does nothing.
                    if (item.getProdNum() > 0) {
                        item.setProdNum(item.getProdNum() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.numText = (TextView) view.findViewById(R.id.product_num_tv);
            holder.addButton = (ImageButton) view
                    .findViewById(R.id.add_num_ib);
            holder.addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ProcureItemEntity item = (ProcureItemEntity) v
                            .getTag();
                    // There is no upper limit; each tap adds one.
                    item.setProdNum(item.getProdNum() + 1);
                    notifyDataSetChanged();
                }
            });

            view.setTag(holder);
        } else {
            holder = (ProcureViewHolder) convertView.getTag();
            view = convertView;
        }

        // Both containers exist in every row and visibility picks which one shows, so each bind
        // must set both, since a recycled view may come from the other kind of row.
        if (item.isGroup()) {
            holder.groupContainer.setVisibility(View.VISIBLE);
            holder.itemContainer.setVisibility(View.GONE);

            String title = item.getSolutName();
            if (TextUtils2.isNotEmpty(title)) {
                holder.groupTitle.setText(title);
            } else {
                holder.groupTitle.setText(R.string.other);
            }

        } else {
            // Tags are refreshed on every bind for product rows only; header rows never show the
            // buttons.
            holder.reduceButton.setTag(item);
            holder.addButton.setTag(item);
            holder.groupContainer.setVisibility(View.GONE);
            holder.itemContainer.setVisibility(View.VISIBLE);

            ImageLoaderUtils.displayImage(context, item.getProdImg(), holder.productImage, R.drawable.product_default);

            holder.modeText.setText(item.getProdMode());

            // showPrice 1 shows the formatted highPrice when it is not empty, 2 shows the
            // maintenance text, and any other value clears the price.
            if (item.getShowPrice() == 1) {
                String price = item.getHighPrice();
                if (!item.isHighPriceEmpty()) {
                    holder.priceText.setText(context.getString(
                            R.string.format_price, price));
                } else {
                    holder.priceText.setText(null);
                }
            } else if (item.getShowPrice() == 2) {
                holder.priceText.setText(R.string.maintenance_for_price);
            } else {
                holder.priceText.setText(null);
            }

            holder.numText.setText(String.valueOf(item.getProdNum()));
            // A zero quantity greys the row: minus disabled, texts disabled, image at half alpha;
            // e.g. one minus tap at quantity 1 turns the row grey.
            if (item.getProdNum() > 0) {
                holder.reduceButton.setEnabled(true);
                holder.modeText.setEnabled(true);
                holder.priceText.setEnabled(true);
                holder.productImage.setAlpha(1.0f);
            } else {
                holder.reduceButton.setEnabled(false);
                holder.modeText.setEnabled(false);
                holder.priceText.setEnabled(false);
                holder.productImage.setAlpha(0.5f);
            }
        }

        // Looks one row ahead; the last row has no divider, so position + 1 stays in range.
        if (position < getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
            if (getItem(position + 1).isGroup()) {
                ViewUtils.setMargins(holder.divider, 0, 0, 0, 0);
            } else {
                ViewUtils.setMargins(holder.divider,
                        ScreenUtils.dpToPx(context, 10.0f), 0,
                        ScreenUtils.dpToPx(context, 10.0f), 0);
            }
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the row's child views in the root view's tag so rebinding skips findViewById.
     */
    private class ProcureViewHolder {
        private RelativeLayout groupContainer = null;
        private LinearLayout itemContainer = null;

        private TextView groupTitle = null;

        private ImageView productImage = null;
        private TextView modeText = null;
        private TextView priceText = null;
        private ImageButton reduceButton = null;
        private TextView numText = null;
        private ImageButton addButton = null;
        private View divider = null;
    }

}
