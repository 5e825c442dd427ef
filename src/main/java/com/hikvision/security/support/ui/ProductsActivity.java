/*
 * Shows a paged three-column grid of products for the type id given in the intent extras. A
 * ProductsTask posts pageIndex, pageSize and defineId and, when done, either replaces productList
 * and the adapter data for page 1 or appends to both for later pages. The adapter's load-more
 * callback advances pageIndex and starts another task; a short page marks the end, and a failed
 * later page steps pageIndex back. Pull-to-refresh reloads only while nothing has been loaded, and
 * tapping an item opens the detail page for its product model.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ProductDelegate;
import com.hikvision.security.support.bean.ProductsBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.commom_adapter.Callback;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 产品页面
 */
public class ProductsActivity extends BaseActivity {

    private BaseAsyncTask.TaskManager taskQueue = new BaseAsyncTask.TaskManager();
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView productRecycler;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until the first successful page; afterwards it mirrors the adapter's data in order.
     */
    private List<ProductsBean.DataBean> productList;
    /**
     * One-based page number, sent as startIndex; raised by load-more and lowered again when a
     * later page fails.
     */
    private int pageIndex = 1;
    /**
     * A response with a different item count than this marks the last page.
     */
    private int pageSize = 10;
    /**
     * Type id from the intent, sent with every page request.
     */
    private int defineId;
    private String productName;
    private ProductDelegate productsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        // initConfig runs first because initViews puts productName in the title, and initRecycler
        // must run before loadProducts so the adapter exists when results arrive.
        initConfig();
        initViews();
        initRecycler();
        loadProducts();
        initListeners();
    }

    private void initConfig() {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since they are read without a null check.
        defineId = extras.getInt("defineId");
        productName = extras.getString("name");
    }

    /**
     * 从网络加载产品信息。
     */
    private void loadProducts() {
        ProductsTask productsTask = new ProductsTask();
        productsTask.execute();
    }

    private void initRecycler() {
        productsAdapter = new ProductDelegate(ProductsActivity.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        productRecycler.setLayoutManager(gridLayoutManager);
        productRecycler.setAdapter(productsAdapter);

        productsAdapter.setLoadMoreEnabled(true);//开启自动加载功能
        productsAdapter.setOnLoadMoreListener(new Callback() {
            @Override
            public void onCallback() {
                // The page number moves on only once a first page has loaded; before that,
                // load-more asks for page 1 again. After page 1 has loaded, the first callback
                // requests page 2.
                if (productList != null) {
                    pageIndex++;
                }
                ProductsTask productsTask = new ProductsTask();
                productsTask.execute();
            }
        });
        productsAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                // The position indexes productList, which onFinished keeps in the same order as the
                // adapter's data.
                Navigator.startProdDetail(ProductsActivity.this, productList.get(position).getProdMode());
            }
        });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads only when nothing is shown; with products present it just stops
                // the spinner and keeps the loaded pages.
                if (productList == null || productList.size() <= 0) {
                    loadProducts();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.product_header);
        backButton = (ImageView) findViewById(R.id.btn_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(productName);
        productRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        // Must follow the lookup of headerLayout, which it changes.
        applyStatusBarMargin();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_rl);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_orange_light);
    }

    private void applyStatusBarMargin() {
        // Pushes the header below the status bar by setting its top margin to the status bar
        // height.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        headerLayout.setLayoutParams(layoutParams);
    }

    /**
     * 请求产品信息
     */
    private class ProductsTask extends AuthTask<Void, Void, ProductsBean> {

        public ProductsTask() {
            super(taskQueue, ProductsActivity.this, false);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected ProductsBean runInBackground(Void... params) {
            String url = URLs.productsByTypeList();
            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new LocaleRequestParams();
            // pageIndex is read when the task runs, so it reflects any increment made by the
            // load-more callback.
            requestParams.addBodyParameter("startIndex", String.valueOf(pageIndex));
            requestParams.addBodyParameter("pageSize", String.valueOf(pageSize));
            requestParams.addBodyParameter("defineId", String.valueOf(defineId));
            try {
                ResponseStream stream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);
                String result = stream.readString();
                return new Gson().fromJson(result, ProductsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onFinished(ProductsBean result) {
            super.onFinished(result);
            refreshLayout.setRefreshing(false);
            // Only code "0" counts as success; any other code or a null result shows the empty
            // view on the first page.
            if (result != null && "0".equals(result.getCode())) {
                // Later pages are appended to both productList and the adapter so item positions
                // stay aligned.
                if (pageIndex > 1) {
                    productList.addAll(result.getData());
                    productsAdapter.addData(result.getData());
                } else {
                    productList = result.getData();
                    if (productList.size() == 0) {
                        productsAdapter.showEmpty();
                    } else {
                        productsAdapter.setData(productList);
                    }
                }
                //加载完毕
                if (result.getData().size() != pageSize) {
                    productsAdapter.showLoadEnd();
                }
            } else if (pageIndex > 1) {
                // A later page that fails keeps the products already shown and marks the footer with
                // the error; the page number steps back to the last page loaded.
                pageIndex--;
                productsAdapter.showError();
            } else {
                productsAdapter.showEmpty();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        taskQueue.cancelAll();
    }
}
