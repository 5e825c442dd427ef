/*
 * Shows a side-by-side comparison of the products handed over by the previous screen, with one
 * column per product and one row per attribute. On create it reads the product briefs from the
 * intent and posts their modes and the first brief's class id. It keeps only the returned
 * parameter sets that match a requested product, in brief order, and builds rows: an image row
 * used as the fixed header, then mode, name and one row per attribute. The rows below the header
 * sit in a ListView, and each row has a horizontal scroller that the scroll callbacks keep aligned
 * with the header. The title-bar toggle hides rows whose values are all equal, and header delete
 * buttons drop a product; both rebuild from prodBriefs and paramList.
 */
package com.hikvision.security.support.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hikvision.log.Logger;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.ProdContrastParam;
import com.hikvision.security.support.bean.ProdDetailAttr;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.json.ComplexPropertyPreFilter;
import com.hikvision.security.support.json.ProdContrastParamResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.CHScrollView;
import com.hikvision.security.support.widget.CHScrollView.OnCurScrollViewListener;
import com.hikvision.security.support.widget.CHScrollView.OnScrollChangedListener;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProdContrastActivity extends BaseActivity implements
        OnCurScrollViewListener, OnScrollChangedListener {

    /** 日志记录器 **/
    private static final Logger logger = Logger
            .getLogger(ProdContrastActivity.class);

    /**
     * Parameter sets from the server, reordered by matchParams to follow prodBriefs; a set's index
     * here is the column index that buildParamRows pads values up to.
     */
    private ArrayList<ProdContrastParam> paramList = new ArrayList<ProdContrastParam>();

    /** 产品简要信息列表 **/
    private ArrayList<ProdBrief> prodBriefs;

    /**
     * Rows shown below the header; refreshList clears and refills this same list, and it is handed
     * to the adapter directly when showSameRows is true.
     */
    private ArrayList<ContrastRow> rowList = new ArrayList<ProdContrastActivity.ContrastRow>();

    private ListView contrastListView;

    private LinearLayout listTitleLayout;

    private View loadingView;

    private View promptView;

    private TitleBar titleBar;

    /**
     * The scroller last touched, recorded by onScrollViewTouch and returned by getScrollView.
     */
    private HorizontalScrollView curScrollView;

    /**
     * Every horizontal scroller kept aligned: the header's first (added in initViews), then one
     * per row view inflated by the adapter; entries are only ever added.
     */
    protected List<CHScrollView> scrollViews = new ArrayList<CHScrollView>();

    /**
     * Holds running tasks so onDestroy can cancel them with cancelAll.
     */
    private TaskManager requestHandle = new TaskManager();

    /**
     * true shows every row; false keeps only rows whose values differ; flipped by the title bar's
     * right button.
     */
    private boolean showSameRows = true;

    /**
     * 过滤掉参数值都相同的行
     */
    private ArrayList<ContrastRow> filterDifferentRows(
            ArrayList<ContrastRow> rawList) {

        ArrayList<ContrastRow> dstList = new ArrayList<ProdContrastActivity.ContrastRow>();

        if (TextUtils2.isEmpty(rawList)) {
            return dstList;
        }

        for (int i = 0; i < rawList.size(); i++) {
            ContrastRow row = rawList.get(i);
            // Rows with no values also pass, because allValuesEqual returns false on an empty
            // list.
            if (!row.allValuesEqual()) {
                dstList.add(row);
            }
        }

        return dstList;
    }

    /**
     * 过滤掉除第一项之外全部没有值的行
     */
    private ArrayList<ContrastRow> filterHasValues(List<ContrastRow> rawList) {

        ArrayList<ContrastRow> dstList = new ArrayList<ProdContrastActivity.ContrastRow>();

        if (TextUtils2.isEmpty(rawList)) {
            return dstList;
        }

        for (ContrastRow row : rawList) {
            // allValuesBlank ignores the first value, so a row is dropped when no value after the
            // first is non-empty, even if the first product has one.
            if (!row.allValuesBlank()) {
                dstList.add(row);
            }
        }

        return dstList;
    }

    /**
     * Fills the fixed header from the image row: its name goes in the title view, then each value
     * becomes a 100dp item showing the image loaded from that value (placeholder product_default)
     * plus a delete button.
     */
    private void addHeader(ContrastRow row) {
        TextView titleTV = (TextView) findViewById(R.id.scroll_header_title);
        LinearLayout dataLL = (LinearLayout) findViewById(R.id.scroll_header_container);
        dataLL.removeAllViews();
        titleTV.setText(row.getAttrName());
        ArrayList<ContrastValue> values = row.getValues();
        // Delete buttons appear only with three or more products, so removing one always leaves at
        // least two to compare.
        boolean delBtnEnabled = values.size() > 2;

        // 迭代创建表头项
        for (int i = 0; i < values.size(); i++) {

            final ContrastValue value = values.get(i);
            View headerItemView = LayoutInflater.from(this).inflate(
                    R.layout.prod_contrast_headeritem, null);
            ImageView prodImgView = (ImageView) headerItemView
                    .findViewById(R.id.prod_img);
            ImageLoaderUtils.displayImage(ProdContrastActivity.this,
                    value.getValue(), prodImgView, R.drawable.product_default);
            ImageView delBtn = (ImageView) headerItemView
                    .findViewById(R.id.prod_del);

            if (delBtnEnabled) {
                delBtn.setVisibility(View.VISIBLE);
                delBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // value is captured per iteration, so each button removes its own product
                        // by mode.
                        removeProd(value.getProdMode());
                    }
                });
            } else {
                delBtn.setVisibility(View.GONE);
            }

            dataLL.addView(headerItemView, new LayoutParams(ScreenUtils
                    .dpToPx(this, 100.0F), LayoutParams.MATCH_PARENT));

            // 添加分隔
            if (i < values.size() - 1) {
                View splitView = LayoutInflater.from(this).inflate(
                        R.layout.prod_compare_vertical_split_view, null);
                // This is the addView(view, width, height) form: the separator is 1 px wide and
                // full height, appended after the item; the last item gets none.
                dataLL.addView(splitView, 1, LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Removes the first brief and the first parameter set with this mode, then rebuilds; an empty
     * mode does nothing. Both lists must shrink together, because buildBriefRows reads prodBriefs
     * while buildParamRows aligns columns by paramList index.
     */
    private void removeProd(String prodMode) {

        if (TextUtils2.isEmpty(prodMode)) {
            return;
        }

        // 从产品简要信息中删除
        for (int i = 0; i < prodBriefs.size(); i++) {
            if (prodMode.equals(prodBriefs.get(i).getProdMode())) {
                prodBriefs.remove(i);
                break;
            }
        }

        // 从产品参数信息中删除
        for (int i = 0; i < paramList.size(); i++) {
            if (prodMode.equals(paramList.get(i).getProdMode())) {
                paramList.remove(i);
                break;
            }
        }

        refreshList();
    }

    /**
     * Builds three rows in fixed order, image (index 0, later used as the header), mode and name,
     * each gaining one value per brief in brief order; two briefs give three rows of two values
     * each. The rows are found by the fixed ids via indexOfAttr, so they are created on the first
     * brief and extended afterwards.
     */
    private ArrayList<ContrastRow> buildBriefRows(
            ArrayList<ProdBrief> briefList) {

        ArrayList<ContrastRow> rowList = new ArrayList<ProdContrastActivity.ContrastRow>();

        if (TextUtils2.isEmpty(briefList)) {
            return rowList;
        }

        for (int i = 0; i < briefList.size(); i++) {
            ProdBrief brief = briefList.get(i);
            int imgAttrIdIndex = indexOfAttr(rowList, "imgAttrId");
            ContrastRow row = null;
            if (imgAttrIdIndex != -1) {
                row = rowList.get(imgAttrIdIndex);
            } else {
                row = new ContrastRow();
                row.setAttrId("imgAttrId");
                row.setAttrName(getString(R.string.prod_img));
                rowList.add(row);
            }

            // A new row has no value list yet; a fresh one is made and stored back with setValues.
            ArrayList<ContrastValue> values = row.getValues();
            if (TextUtils2.isEmpty(values)) {
                values = new ArrayList<ProdContrastActivity.ContrastValue>();
            }
            ContrastValue value = new ContrastValue();
            value.setValue(brief.getProdImg());
            value.setProdMode(brief.getProdMode());
            values.add(value);
            row.setValues(values);

            brief = briefList.get(i);
            int prodModeAttrIdIndex = indexOfAttr(rowList,
                    "modeAttrId");
            row = null;
            if (prodModeAttrIdIndex != -1) {
                row = rowList.get(prodModeAttrIdIndex);
            } else {
                row = new ContrastRow();
                row.setAttrId("modeAttrId");
                row.setAttrName(getString(R.string.prod_mode));
                rowList.add(row);
            }

            values = row.getValues();
            if (TextUtils2.isEmpty(values)) {
                values = new ArrayList<ProdContrastActivity.ContrastValue>();
            }
            value = new ContrastValue();
            value.setValue(brief.getProdMode());
            value.setProdMode(brief.getProdMode());
            values.add(value);
            row.setValues(values);

            brief = briefList.get(i);
            int prodNameAttrIdIndex = indexOfAttr(rowList,
                    "nameAttrId");
            row = null;
            if (prodNameAttrIdIndex != -1) {
                row = rowList.get(prodNameAttrIdIndex);
            } else {
                row = new ContrastRow();
                row.setAttrId("nameAttrId");
                row.setAttrName(getString(R.string.prod_name));
                rowList.add(row);
            }

            values = row.getValues();
            if (TextUtils2.isEmpty(values)) {
                values = new ArrayList<ProdContrastActivity.ContrastValue>();
            }
            value = new ContrastValue();
            value.setValue(brief.getProdName());
            value.setProdMode(brief.getProdMode());
            values.add(value);
            row.setValues(values);
        }

        return rowList;
    }

    /**
     * 构建列表行
     */
    private ArrayList<ContrastRow> buildParamRows(
            ArrayList<ProdContrastParam> paramList) {

        // Starts from the brief rows so they lead and attribute rows follow them.
        ArrayList<ContrastRow> rowList = buildBriefRows(prodBriefs);

        if (TextUtils2.isEmpty(paramList)) {
            return rowList;
        }

        for (int i = 0; i < paramList.size(); i++) {
            String prodMode = paramList.get(i).getProdMode();
            ArrayList<ProdDetailAttr> attrList = paramList.get(i)
                    .getAttrList();
            if (TextUtils2.isEmpty(attrList)) {
                continue;
            }

            // Attribute rows are created in the order they are first seen and appended after the
            // three brief rows. A product lacking an attribute that a later product has gets an
            // empty value in its column, so each value stays under its own product; one lacking
            // it after the last product that has it adds no value, so that row ends up shorter.
            for (int j = 0; j < attrList.size(); j++) {
                ProdDetailAttr attr = attrList.get(j);
                // Lookup is by attribute id, so an attribute whose id equals one of the fixed
                // brief ids would add its value to that brief row.
                int index = indexOfAttr(rowList, attr.getAttrId());
                ContrastRow row = null;
                if (index != -1) {
                    row = rowList.get(index);
                } else {
                    row = new ContrastRow();
                    row.setAttrId(attr.getAttrId());
                    row.setAttrName(attr.getAttrName());
                    rowList.add(row);
                }

                ArrayList<ContrastValue> values = row.getValues();
                if (TextUtils2.isEmpty(values)) {
                    values = new ArrayList<ProdContrastActivity.ContrastValue>();
                }
                // Example: products A, B, C at i = 0, 1, 2; an attribute only C reports creates
                // its row at i = 2, gets two empty values, then C's value, three cells in all. One
                // only A reports stays a single value.
                while (values.size() < i) {
                    values.add(new ContrastValue());
                }
                ContrastValue value = new ContrastValue();
                value.setValue(attr.getAttrValue());
                value.setProdMode(prodMode);
                values.add(value);
                row.setValues(values);
            }
        }

        return rowList;
    }

    /**
     * 去掉接口中未给出请求对应的参数信息
     */
    private ArrayList<ProdContrastParam> matchParams(
            ArrayList<ProdContrastParam> paramList) {
        ArrayList<ProdContrastParam> dstList = new ArrayList<ProdContrastParam>();
        if (TextUtils2.isEmpty(paramList) || TextUtils2.isEmpty(prodBriefs)) {
            return dstList;
        }

        // Looping over briefs on the outside makes the result follow prodBriefs order whatever the
        // response order, so parameter columns line up with the header. Sets whose mode matches no
        // brief are dropped; a mode returned twice is kept twice.
        for (ProdBrief brief : prodBriefs) {
            for (ProdContrastParam param : paramList) {
                if (brief.getProdMode().equals(param.getProdMode())) {
                    dstList.add(param);
                }
            }
        }

        return dstList;
    }

    /**
     * 从上一个Activity的传值中读取数据
     */
    private void readIntentExtras() {
        // Without extras prodBriefs stays null; buildRequestParams and refreshList both read it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.prodBriefs = (ArrayList<ProdBrief>) bundle
                    .getSerializable("contrastProdList");
        }
    }

    /**
     * 显示加载视图
     */
    private void showLoading() {
        listTitleLayout.setVisibility(View.GONE);
        contrastListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
    }

    /**
     * 显示内容视图面板
     */
    private void showContent() {
        listTitleLayout.setVisibility(View.VISIBLE);
        contrastListView.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示提示视图
     */
    private void showPrompt() {
        listTitleLayout.setVisibility(View.GONE);
        contrastListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
    }

    /**
     * 内容面板
     */
    private void showContentPanel() {
        listTitleLayout.setVisibility(View.VISIBLE);
        contrastListView.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The header scroller is registered first, so it is element 0 of scrollViews, whose offset
        // addScrollView copies into new rows.
        CHScrollView scrollView = (CHScrollView) findViewById(R.id.item_scroll_header);
        scrollView.setOnScrollChangedListener(this);
        scrollView.setOnCurScrollViewListener(this);
        scrollViews.add(scrollView);
        contrastListView = (ListView) findViewById(R.id.scroll_list);
        listTitleLayout = (LinearLayout) findViewById(R.id.scroll_list_title);
        loadingView = findViewById(R.id.loading_for_view_ll);
        promptView = findViewById(R.id.prompt_for_view_ll);

        // 设置适配器
        ContrastAdapter adapter = new ContrastAdapter(this, rowList);
        contrastListView.setAdapter(adapter);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Rebuilds everything from prodBriefs and paramList: row 0 (the image row) feeds the
        // header, the rest go through filterHasValues into rowList, and a new adapter shows either
        // rowList or its differing subset. prodBriefs must be non-empty so row 0 exists.
        rowList.clear();
        ArrayList<ContrastRow> rawRows = buildParamRows(paramList);
        addHeader(rawRows.get(0));
        rowList.addAll(filterHasValues(rawRows.subList(1, rawRows.size())));
        // 重新设置适配器
        ContrastAdapter adapter = new ContrastAdapter(this,
                showSameRows ? rowList : filterDifferentRows(rowList));
        contrastListView.setAdapter(adapter);
    }

    /**
     * 组装请求请求参数
     */
    private RequestParams buildRequestParams() {
        // The wd body field carries prodBriefs as JSON written through a filter whose includes map
        // names only prodMode for ProdBrief; prdClassId comes from the first brief alone, so
        // prodBriefs must be non-empty.
        LocaleRequestParams params = new LocaleRequestParams();

        ComplexPropertyPreFilter filter = new ComplexPropertyPreFilter();
        filter.setIncludes(new HashMap<Class<?>, String[]>() {
            {
                put(ProdBrief.class, new String[] { "prodMode" });
            }
        });
        params.addBodyParameter("wd",
                JSON.toJSONString(this.prodBriefs, filter));
        // 产品分类ID
        params.addBodyParameter("prdClassId",
                String.valueOf(prodBriefs.get(0).getPrdClassId()));
        return params;
    }

    /**
     * 查找第一个给定属性ID的行的索引
     */
    public int indexOfAttr(ArrayList<ContrastRow> rawList, String attrId) {
        // Linear scan returning the first match; an empty list or null id gives -1, which callers
        // take as "create a new row".
        if (TextUtils2.isEmpty(rawList) || attrId == null) {
            return -1;
        }
        for (int i = 0; i < rawList.size(); i++) {
            if (attrId.equals(rawList.get(i).getAttrId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One list item per row: a title plus a horizontally scrolling container of 100dp cells, one
     * per value, whose scroller joins the synchronized set when the view is built.
     */
    class ContrastAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<ContrastRow> rows;

        class ViewHolder {

            /** 每一个值得容器 **/
            public LinearLayout dataContainer;

            /** 属性名称 **/
            public TextView titleView;

            /** 单元格数组 **/
            public View[] cells;
        }

        public ContrastAdapter(Context context, ArrayList<ContrastRow> rows) {
            this.context = context;
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows != null ? rows.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ContrastRow row = rows.get(position);
            View rowView;
            ViewHolder holder;

            // The tag cast holds because every view this adapter returns is tagged with a
            // ViewHolder before it is handed out.
            if (convertView == null
                    || ((ViewHolder) convertView.getTag()).cells.length != row.getValueCount()) {

                holder = new ViewHolder();

                // 添加视图
                rowView = LayoutInflater.from(context).inflate(
                        R.layout.prod_contrast_scrollitem, null);

                // 添加滚动
                addScrollView((CHScrollView) rowView
                        .findViewById(R.id.item_scroll));

                holder.dataContainer = (LinearLayout) rowView
                        .findViewById(R.id.item_data_container);
                holder.titleView = (TextView) rowView
                        .findViewById(R.id.item_title);

                // Cells are created when the view is built, from this row's value count. A
                // recycled view is filled by index, so it is reused only for a row with the same
                // number of values and built anew otherwise.
                holder.cells = new View[row.getValueCount()];

                // 初始化单元格
                for (int i = 0; i < row.getValueCount(); i++) {
                    // The cell layout's root must be a TextView for the cast when values are
                    // written below.
                    View cell = LayoutInflater.from(context).inflate(
                            R.layout.prod_contrast_hlvitem, null);
                    holder.dataContainer.addView(cell, new LayoutParams(
                            ScreenUtils
                                    .dpToPx(ProdContrastActivity.this, 100.0F),
                            LayoutParams.MATCH_PARENT));
                    holder.cells[i] = cell;

                    // 添加竖分隔线
                    if (i < row.getValueCount() - 1) {
                        View splitLine = LayoutInflater.from(context).inflate(
                                R.layout.prod_compare_vertical_split_view, null);
                        // Same 1 px wide, full-height separator as in the header, so cells line up
                        // with header items.
                        holder.dataContainer.addView(splitLine, 1,
                                LayoutParams.MATCH_PARENT);
                    }
                }

                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }

            // 值不全相同的行改变背景色
            rowView.setBackgroundResource(row.allValuesEqual() ? R.color.white
                    : R.color.param_not_equal);

            // 设置项名称
            holder.titleView.setText(row.getAttrName());

            // 循环设置每一个单元格的值
            for (int i = 0; i < row.getValueCount(); i++) {
                ((TextView) holder.cells[i]).setText(row.getValues().get(i)
                        .getValue());
            }
            return rowView;
        }
    }

    /**
     * 对比值
     */
    private static class ContrastValue {

        /** 产品型号 **/
        private String prodMode;

        /** 属性值 **/
        private String value;

        public String getProdMode() {
            return prodMode;
        }

        public void setProdMode(String prodMode) {
            this.prodMode = prodMode;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 对比行
     */
    private static class ContrastRow {

        /** 属性ID **/
        private String attrId;

        /** 属性名称 **/
        private String attrName;

        /** 各个产品型号的属性值列表 **/
        private ArrayList<ContrastValue> values;

        public String getAttrId() {
            return attrId;
        }

        public void setAttrId(String attrId) {
            this.attrId = attrId;
        }

        /**
         * The row keeps the given list itself; the builders add to the list they read back and
         * then store it again.
         */
        public void setValues(ArrayList<ContrastValue> values) {
            this.values = values;
        }

        public String getAttrName() {
            return attrName;
        }

        public void setAttrName(String attrName) {
            this.attrName = attrName;
        }

        public ArrayList<ContrastValue> getValues() {
            return values;
        }

        /**
         * 获取该行值的个数
         */
        public int getValueCount() {
            // A null or empty list counts as zero, which the adapter uses to size its cells.
            return TextUtils2.isEmpty(values) ? 0 : values.size();
        }

        /**
         * 判断是否所有的值都相同
         * 
         * @return true--所有值都相同，false--不都相同
         */
        public boolean allValuesEqual() {
            // Compares every value with the first by String equality, treating two nulls as equal.
            // Examples: ["2MP", "2MP"] gives true, ["2MP", null] gives false, a single value gives
            // true, an empty list gives false.
            if (TextUtils2.isEmpty(values)) {
                return false;
            }
            String firstValue = values.get(0).getValue();
            for (int i = 1; i < values.size(); i++) {
                String value = values.get(i).getValue();
                if (firstValue != null) {
                    if (!firstValue.equals(value)) {
                        return false;
                    }
                } else {
                    if (value != null) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * 判断除第一项之外其它项是否全都没有值
         * 
         * @return true--全部为空，false--不全部为空
         */
        public boolean allValuesBlank() {
            // A null or empty list counts as blank; checking starts at index 1, so the first value
            // never matters.
            if (TextUtils2.isEmpty(values)) {
                return true;
            }
            for (int i = 1; i < values.size(); i++) {
                if (TextUtils2.isNotEmpty(values.get(i).getValue())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Each registered scroller reports here; all the others are smooth-scrolled to the same
     * offset, and the reporting one is skipped so it is not moved against its own scroll.
     */
    @Override
    public void onScrollChanged(View who, int l, int t, int oldl, int oldt) {
        for (CHScrollView scrollView : scrollViews) {
            if (who != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Records which scroller the user touched, exposed through getScrollView.
     */
    @Override
    public void onScrollViewTouch(HorizontalScrollView scrollView) {
        curScrollView = scrollView;
    }

    /**
     * A new scroller starts at the header's x offset. The scroll is posted through the list rather
     * than applied at inflate time, and is skipped when the offset is 0 since a new view already
     * sits there.
     */
    public void addScrollView(final CHScrollView scrollView) {
        if (scrollViews.isEmpty() == false) {
            final int oldX = scrollViews.get(0).getScrollX();
            if (oldX != 0)
                contrastListView.post(new Runnable() {

                    @Override
                    public void run() {
                        scrollView.scrollTo(oldX, 0);
                    }
                });
        }
        scrollView.setOnScrollChangedListener(this);
        scrollView.setOnCurScrollViewListener(this);
        scrollViews.add(scrollView);
    }

    /**
     * 初始化页面配置
     */
    protected void initConfig() {
        // Sets up the title bar: the left button closes the screen and the right one toggles equal
        // rows.
        titleBar = new TitleBar(getWindow());
        titleBar.setTitleText(R.string.prod_contrast);
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightBackground(R.drawable.show);
        titleBar.setRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the filter, swaps the icon to match (show for all rows, hide for differing
                // only) and rebuilds the list.
                showSameRows = !showSameRows;
                titleBar.setRightBackground(showSameRows ? R.drawable.show
                        : R.drawable.hide);
                refreshList();
            }
        });
    }

    @Override
    public HorizontalScrollView getScrollView() {
        return curScrollView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before views are looked up, and the extras and
        // views must be ready before the task, which reads prodBriefs and shows the loading view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prod_contrast_scrollview);
        readIntentExtras();
        initConfig();
        initViews();
        new ParamLoadTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the load task so it does not finish against a destroyed screen.
        requestHandle.cancelAll();
    }

    /**
     * 加载产品参数任务
     */
    private class ParamLoadTask extends
            BaseAsyncTask<Object, Void, ProdContrastParamResult> {

        public ParamLoadTask() {
            // Registering with requestHandle is what lets onDestroy cancel this task.
            super(requestHandle);
        }

        @Override
        protected ProdContrastParamResult runInBackground(Object[] args) {
            // The network call runs here, off the task's finishing step, because sendSync blocks.
            return fetchParamResult(args);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // Hides the list and prompt and shows the loading view while the request runs.
            showLoading();
        }

        protected void handleResult(ProdContrastParamResult result) {
            // A null or failed result, or an empty parameter list, ends in the prompt view.
            // Otherwise paramList is replaced by the matched sets and rebuilt; if none match, only
            // the brief rows remain.
            showContent();
            if (result != null && result.isOk()) {
                showContentPanel();
                ArrayList<ProdContrastParam> paramList = result.getParamList();
                if (TextUtils2.isNotEmpty(paramList)) {
                    ProdContrastActivity.this.paramList.clear();
                    // 去掉接口中未给出请求的产品对应的参数信息
                    ProdContrastActivity.this.paramList
                            .addAll(matchParams(paramList));
                    refreshList();
                } else {
                    showPrompt();
                }
            } else {
                showPrompt();
            }
        }

        /**
         * Sends a blocking POST with the body from buildRequestParams and parses the reply into
         * ProdContrastParamResult. Any exception, including one from building the parameters, is
         * logged and gives null, which handleResult treats as a failure.
         */
        protected ProdContrastParamResult fetchParamResult(Object... args) {

            // 产品参数列表请求URL
            String url = URLs.getProdListParamUrls();
            HttpUtils httpUtils = new HttpUtils();
            String response = null;
            try {
                RequestParams params = buildRequestParams();
                response = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url,
                        params).readString();
                logger.debug("查询产品参数详情响应信息：" + response);
                return JsonUtils.parseObject(response,
                        ProdContrastParamResult.class);
            } catch (Exception e) {
                logger.error("查询产品参数详情响应信息：" + e);
            }
            return null;
        }

        @Override
        protected void onFinished(ProdContrastParamResult result) {
            // Passes the result, possibly null, on to handleResult, which picks the content or the
            // prompt view.
            handleResult(result);
        }
    }
}
