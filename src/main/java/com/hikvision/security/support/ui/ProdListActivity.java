/*
 * Shows the products of one product type from the server as a grid or a list, with server-supplied
 * filter options and sort options in an expandable tab bar and a mode for picking products to
 * compare. The type comes from the launching intent, and on the first onResume a type-2
 * ProdListTask fills the shared prodBriefs list behind the adapter and builds the filter and sort
 * tabs. Later sort or filter choices start type-1 tasks that only refresh the list, each reading
 * the current selection of the other tab. The contrast button and the back key move the adapter in
 * and out of selection mode, where item clicks toggle checks instead of opening details.
 */
package com.hikvision.security.support.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ProdBriefAdapter;
import com.hikvision.security.support.adapter.SortAdapter;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.ProdParam;
import com.hikvision.security.support.bean.ProdSubType;
import com.hikvision.security.support.bean.ProdTopType;
import com.hikvision.security.support.bean.SortParam;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.json.ProdListReq;
import com.hikvision.security.support.json.ProdListResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.hikvision.security.support.widget.extab.ExpandTabView;
import com.hikvision.security.support.widget.extab.MultiFeatureFilterView;
import com.hikvision.security.support.widget.extab.SingleFeatureSortView;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Des: 产品列表页面.
 */
public class ProdListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final Logger logger = Logger.getLogger(ProdListActivity.class);

    /**
     * Top-level type and optional subtype from the intent; the subtype, when present, is sent with
     * the request and gives the title.
     */
    private ProdTopType prodTopType;
    private ProdSubType prodSubType;

    private RelativeLayout mainLayout;

    /**
     * Swapped with loadingView by showContentView and showLoadingView, so exactly one of the two
     * is visible.
     */
    private View prodListContainer;
    private View paramViewContainer;

    private View loadingView;
    /**
     * Shown in place of the grid or list when a request fails or returns no products.
     */
    private View promptView;

    /**
     * Both views come from the layout, but only the one matching the adapter's grid mode is
     * visible and bound to the adapter.
     */
    private GridView gridView = null;
    private ListView listView = null;

    private ProdBriefAdapter prodAdapter = null;
    /**
     * The adapter is built over this same list instance, so results are cleared and added in place
     * and the adapter is then notified; replacing the list object would detach it from the
     * adapter.
     */
    private ArrayList<ProdBrief> prodBriefs = new ArrayList<ProdBrief>();
    /**
     * Copy of the filter parameters from the last type-2 response.
     */
    private ArrayList<ProdParam> prodParams = new ArrayList<ProdParam>();

    /**
     * Tab contents and their titles go to expandTabView as two parallel lists, so each view and
     * its title are added together in the same order.
     */
    private ArrayList<View> filterViews = new ArrayList<View>();
    private ArrayList<String> filterTitles = new ArrayList<String>();
    private ExpandTabView expandTabView;

    private TitleBar titleBar;
    private Button contrastButton;

    /**
     * Passed to every ProdListTask constructor; onDestroy calls cancelAll on it.
     */
    private BaseAsyncTask.TaskManager taskQueue = new BaseAsyncTask.TaskManager();

    /**
     * Lets onResume load products only once, not again when the user returns from a detail or
     * contrast page.
     */
    private boolean firstResume = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prod_list_view);

        // Must run before initTitleBar and the first request, which both read the product types.
        readIntentExtras();

        initTitleBar();

        // Views must be found before bindListeners attaches listeners to them.
        initViews();
        initPlaceholder();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        taskQueue.cancelAll();
    }

    /**
     * 请求产品列表信息.
     *
     * @param requestType 传入1请求产品列表,传入2请求产品列表及参数.
     * @param sortType 排序方式
     * @param filterParams 产品筛选参数
     * @return 产品列表信息构成的Result
     *
     * @see ProdListResult
     */
    private class ProdListTask extends BaseAsyncTask<Void, Void, ProdListResult> {
        /**
         * 1 requests the product list only; 2 also requests the filter parameters. Only type 2
         * builds the filter tabs in onFinished.
         */
        private int requestType;
        /**
         * Sort type sent to the server; the first load and a filter apply with no sort chosen both
         * use 0.
         */
        private int sortType;
        /**
         * Null for the first load; otherwise the current filter selection, which may be empty.
         */
        private ArrayList<ProdParam> filterParams;

        public ProdListTask(int requestType, int sortType, ArrayList<ProdParam> filterParams) {
            super(taskQueue);
            this.requestType = requestType;
            this.sortType = sortType;
            this.filterParams = filterParams;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // Hides the whole list container, including the filter tabs, until onFinished.
            showLoadingView();
        }

        @Override
        protected ProdListResult runInBackground(Void... params) {
            String url = URLs.getProdListUrls();
            HttpUtils httpUtils = new HttpUtils();

            try {
                // Built inside the try so that a failure here also ends in a null result.
                RequestParams requestParams = buildProdListParams(requestType, sortType, filterParams);

                ResponseStream stream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);
                String respJson = stream.readString();
                logger.debug("查询产品详情响应信息：" + respJson);

                // Gson returns null for an empty body, so that case also reaches the null branch
                // of onFinished.
                return new Gson().fromJson(respJson, ProdListResult.class);

            } catch (Exception e) {
                logger.error("查询产品详情响应信息："+e);
            }
            // Any failure in building, sending, reading or parsing leads here, and onFinished then
            // shows the server-busy toast.
            return null;
        }

        @Override
        protected void onFinished(ProdListResult result) {

            super.onFinished(result);
            // The loading view is hidden for every outcome, success or not.
            showContentView();

            if (result != null) {
                if(result.isOk()) {
                    // Cleared only on an ok result; on failure the old items stay in the adapter
                    // while the list view is hidden.
                    prodBriefs.clear();
                    if (result.hasProdList()) {
                        setListVisible(true);
                        prodBriefs.addAll(result.getProdList());
                    } else {
                        setListVisible(false);
                    }

                    prodAdapter.notifyDataSetChanged();

                    // Tabs are built only by the type-2 first load, so type-1 refreshes keep the
                    // existing tabs and their selections.
                    if (requestType == 2 && result.hasParamList()) {
                        prodParams.clear();
                        prodParams.addAll(result.getParamList());

                        paramViewContainer.setVisibility(View.VISIBLE);
                        setupFilterView(result.getParamList());
                    }
                } else {
                    setListVisible(false);
                    ToastUtils.showShort(ProdListActivity.this, result.getMessage());
                }
            } else {
                setListVisible(false);
                ToastUtils.showShort(ProdListActivity.this, R.string.server_busy_error);
            }
        }
    }

    /**
     * Serializes a ProdListReq to JSON and sends it as the single body field wd; for example
     * request type 1, sort type 3, top type id 5 and no subtype give the strings "1", "3", "5" and
     * a null subtype id.
     */
    private RequestParams buildProdListParams(int requestType, int sortType, ArrayList<ProdParam> filterParams) {
        RequestParams requestParams = new LocaleRequestParams();

        ProdListReq reqParams = new ProdListReq(
                String.valueOf(requestType),
                String.valueOf(sortType),
                String.valueOf(prodTopType.getId()),
                prodSubType == null ? null : String.valueOf(prodSubType.getId()),
                filterParams);
        String filterReqJson = JsonUtils.toJson(reqParams);
        logger.debug("filterReqJson:" + filterReqJson);
        requestParams.addBodyParameter("wd", filterReqJson);
        return requestParams;
    }

    /**
     * Flattens the filter view's selection map into a list of its values, in HashMap iteration
     * order rather than key order; a null view or null map gives an empty list.
     */
    private ArrayList<ProdParam> getSelectedParams(MultiFeatureFilterView filterView) {
        ArrayList<ProdParam> selParams = new ArrayList<ProdParam>();
        if(filterView != null) {
            HashMap<Integer, ProdParam> viewParams = filterView.getSelParams();
            if(viewParams != null) {
                Set<Map.Entry<Integer, ProdParam>> entrySet = viewParams.entrySet();
                Iterator<Map.Entry<Integer, ProdParam>> it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, ProdParam> entry = it.next();
                    ProdParam param = entry.getValue();
                    selParams.add(param);
                }
            }
        }
        return selParams;
    }

    /**
     * 设置产品列表筛选及排序视图
     * @param filterParamList 产品筛选参数列表
     */
    private void setupFilterView(ArrayList<ProdParam> filterParamList) {
        // A new pair of views is created on each call and captured by the listeners below.
        final SingleFeatureSortView sortView = new SingleFeatureSortView(this);
        final MultiFeatureFilterView filterView = new MultiFeatureFilterView(this);

        sortView.setSortParams(SortParam.getSortParams());
        sortView.setOnSortItemClickListener(new SortAdapter.OnSortSelectedListener() {
            @Override
            public void onSortSelected(SortParam sortParam) {
                // Reads the filter tab's current choice so that a new sort keeps the active
                // filters.
                ArrayList<ProdParam> selParams = getSelectedParams(filterView);

                ProdListTask prodListTask = new ProdListTask(1, sortParam.getType(), selParams);
                prodListTask.execute();

                // Closes the open tab popup after the request starts.
                expandTabView.onPressBack();
            }
        });

        // The filter tab is added only when the server sent parameters; the sort tab always
        // follows it.
        if(TextUtils2.isNotEmpty(filterParamList)) {
            // Only set up when the server sent parameters; otherwise the tab bar has just the sort
            // tab.
            filterView.setDataList(filterParamList);
            filterViews.add(filterView);

            filterTitles.add(getString(R.string.filter));
            filterView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ProdParam> selParams = getSelectedParams(filterView);
                    ArrayList<SortParam> sortParams = sortView.getSelParams();
                    // Uses the first selected sort, or 0 when none is selected, so applying
                    // filters keeps the current sort.
                    int sortType = 0;
                    if(TextUtils2.isNotEmpty(sortParams)) {
                        sortType = sortParams.get(0).getType();
                    }
                    ProdListTask prodListTask = new ProdListTask(1, sortType, selParams);
                    prodListTask.execute();

                    expandTabView.onPressBack();
                }
            });
        }
        filterViews.add(sortView);
        filterTitles.add(getString(R.string.sort_default));

        // Hands both parallel lists to the tab bar in their final order.
        expandTabView.setValue(filterTitles, filterViews);
    }

    /**
     * Toggles only the view matching the current mode; the other stays as updateAdapterView left
     * it, hidden.
     */
    private void setListVisible(boolean showList) {
        if(showList) {
            if(prodAdapter.isGridMode()) {
                gridView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            promptView.setVisibility(View.GONE);

        } else {
            if(prodAdapter.isGridMode()) {
                gridView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
            }
            promptView.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // prodTopType is dereferenced without a null check in initTitleBar and
        // buildProdListParams, so the launching intent must supply it; prodSubType may be absent.
        prodSubType = (ProdSubType) intent.getSerializableExtra("prodSubType");
        prodTopType = (ProdTopType) intent.getSerializableExtra("prodTopType");
    }

    /**
     * 初始化标题栏.
     */
    private void initTitleBar() {

        titleBar = new TitleBar(getWindow());

        titleBar.setLeftBackground(R.drawable.back);
        // The subtype name wins when a subtype was passed.
        titleBar.setTitle(prodSubType != null ? prodSubType.getTypeName() : prodTopType.getTypeName());
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // After each toggle the icon is ic_list in grid mode and ic_grid in list mode, showing the
        // layout the next tap switches to.
        titleBar.setRightBackground(R.drawable.ic_list);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching layout is ignored while there are no products.
                if(TextUtils2.isNotEmpty(prodBriefs)) {
                    prodAdapter.setGridMode(!prodAdapter.isGridMode());

                    if(prodAdapter.isGridMode()) {
                        titleBar.setRightBackground(R.drawable.ic_list);
                    } else {
                        titleBar.setRightBackground(R.drawable.ic_grid);
                    }
                    // Closes any open tab popup before rebinding the adapter to the other view.
                    expandTabView.onPressBack();
                    updateAdapterView();
                }
            }
        });
    }

    private void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_slayout);

        prodListContainer = findViewById(R.id.prod_list_container);
        paramViewContainer = findViewById(R.id.param_view_container);

        loadingView = findViewById(R.id.loading_for_view_ll);
        promptView = findViewById(R.id.prompt_for_view_ll);

        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        contrastButton = (Button) findViewById(R.id.btn_contrast);

        gridView = (GridView) findViewById(R.id.product_grid);
        listView = (ListView) findViewById(R.id.product_list);

        // The adapter wraps the shared prodBriefs list, then is bound to whichever view its mode
        // selects.
        prodAdapter = new ProdBriefAdapter(this, prodBriefs);
        updateAdapterView();
    }

    private void initPlaceholder() {

    }

    private void bindListeners() {
        // Two-state button: outside selection mode it enters it; inside, with one product chosen
        // it stays in the mode and asks for another, and with zero or at least two it leaves the
        // mode, opening the contrast page when two or more were chosen.
        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(prodAdapter.isSelectable()) {
                    contrastButton.setText(getString(R.string.prod_contrast));
                    ArrayList<ProdBrief> selProds = prodAdapter.getSelectedProds();
                    if(TextUtils2.isNotEmpty(selProds)) {
                        if(selProds.size() == 1) {
                            // Label is built by concatenation, giving the complete string followed
                            // by 1/9.
                            contrastButton.setText(getString(R.string.complete) + 1 + "/" + 9);
                            ToastUtils.showLong(ProdListActivity.this, R.string.select_two_at_least);
                            return;
                        }
                        // After starting the contrast page, execution falls through to leave
                        // selection mode and clear the choices.
                        Navigator.startProdContrast(ProdListActivity.this, selProds);
                    }
                } else {
                    contrastButton.setText(getString(R.string.complete));
                }

                // Reached on entering and on leaving selection mode; the one-product case returned
                // above and keeps its choice.
                prodAdapter.clearSelected();
                prodAdapter.setSelectable(!prodAdapter.isSelectable());
                prodAdapter.notifyDataSetChanged();
            }
        });

        // Hides the contrast button while a tab popup is open, so it cannot be pressed under the
        // popup.
        expandTabView.setOnPopViewVisibilityListener(new ExpandTabView.OnPopViewVisibilityListener() {
            @Override
            public void onPopupShow() {
                contrastButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPopupHide() {
                contrastButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showContentView() {
        prodListContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        prodListContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the one shared adapter and this activity as click listener to the view for the current
     * mode and hides the other view.
     */
    private void updateAdapterView() {
        if (prodAdapter.isGridMode()) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(prodAdapter);
            gridView.setOnItemClickListener(this);

            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(prodAdapter);
            listView.setOnItemClickListener(ProdListActivity.this);

            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fetched before the branch but used only when opening a product.
        ProdBrief prodBrief = prodAdapter.getItem(position);

        if (prodAdapter.isSelectable()) {

            int selCount = prodAdapter.getSelectedCount();
            // At most 9 products can be checked; with 9 checked an unchecked item is refused,
            // while a checked one can still be unchecked.
            if(!prodAdapter.isItemChecked(position) && selCount >= 9) {
                ToastUtils.showShort(ProdListActivity.this, getString(R.string.contrast_maxcount_prompt, 9));
                return;
            }

            prodAdapter.toggleItem(parent, view, position, id);

            int selectedCount = prodAdapter.getSelectedCount();
            if(selectedCount > 0) {
                // For example 3 checked items fill the format with 3 and 9.
                contrastButton.setText(getString(R.string.complete_count_format, selectedCount, 9));
            } else {
                contrastButton.setText(getString(R.string.complete));
            }
        } else {
            // urlType 1 opens the native detail page by product model; any other value opens the
            // product's web page.
            if (prodBrief.getUrlType() == 1) {
                Navigator.startProdDetail(this, prodBrief.getProdMode());
            } else {
                Navigator.startHikCordovaWeb(this, prodBrief.getHtmlUrl());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In selection mode the back key only leaves that mode and is consumed; otherwise it goes
        // through the normal path to onBackPressed.
        if(keyCode == KeyEvent.KEYCODE_BACK && prodAdapter.isSelectable()) {
            contrastButton.setText(getString(R.string.prod_contrast));
            prodAdapter.clearSelected();
            prodAdapter.setSelectable(false);
            prodAdapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when expandTabView.onPressBack() returns false; otherwise the
        // press counts as handled by the tab view.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(firstResume) {
            firstResume = false;
            // Type 2 fetches products and filter parameters together, with sort 0 and no filters.
            ProdListTask productsTask = new ProdListTask(2, 0, null);
            productsTask.execute();
        }
    }
}
