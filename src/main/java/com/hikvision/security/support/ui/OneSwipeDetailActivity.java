/*
 * Shows a paged list of items for one class, whose id and name arrive in the launching intent's
 * extras. onCreate finds the views, reads the extras, starts the first LoadListTask and wires the
 * adapter and listeners. Each LoadListTask posts classId, startIndex and pageSize from its
 * background step, parses the JSON reply into a OneSwipeListBean and then fills, extends or marks
 * the list through handleResult. The listeners and the task share startIndex, dataList and
 * adapter: load-more raises startIndex before a fetch, and a failed later page lowers it again.
 * Tapping an item opens its URL either as a PDF or as an article.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.util.JsonUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.SwipeBannerDelegate;
import com.hikvision.security.support.bean.OneSwipeListBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.commom_adapter.Callback;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class OneSwipeDetailActivity extends BaseActivity {
    private int classId;
    private String className;

    private ImageView btnLeft;
    private TextView titleView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout headerLayout;
    private BaseAsyncTask.TaskManager requestQueue = new BaseAsyncTask.TaskManager();

    //startIndex代表第几页
    private int startIndex = 1;
    /**
     * Items requested per page; handleResult compares each reply's size with this to decide
     * whether load-more stays enabled.
     */
    private int pageSize = 10;

    private SwipeBannerDelegate adapter;
    /**
     * Holds the shown items in adapter order, so the click listener can look an item up by
     * position; it is null until the first page arrives.
     */
    private List<OneSwipeListBean.DataBean> dataList;

    private void loadList() {
        new LoadListTask().execute(new Object[0]);
    }

    private void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh fetches only when nothing is shown yet; with items present it
                // just stops the spinner.
                if (null != dataList && dataList.size() > 0) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    loadList();
                }
            }
        });
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadMoreListener(new Callback() {
            @Override
            public void onCallback() {
                // The page number is raised before the task starts because fetchList reads it. For
                // example, after page 1 this requests startIndex 2, and a failure sets it back to
                // 1, so the next attempt asks for page 2 again.
                startIndex++;
                new LoadListTask().execute(new Object[0]);
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View itemView, int position) {
                if (dataList.get(position).getUrl() == null) return;//url为空不执行下面内容

                // The suffix check is case-sensitive, so a URL ending in .PDF opens in the article
                // viewer rather than the PDF reader.
                if (dataList.get(position).getUrl().endsWith(".pdf")) {
                    //查看PDF文档
                    Navigator.startReadPdf(OneSwipeDetailActivity.this, dataList.get(position).getUrl(),
                            dataList.get(position).getClassName(), dataList.get(position).getTitle(), true);
                } else {
                    //查看其他文档
                    Navigator.startLookArticle(OneSwipeDetailActivity.this, dataList.get(position).getClassName(),
                            dataList.get(position).getUrl(), dataList.get(position).getTitle(), true);
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new SwipeBannerDelegate(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 when classId is absent; a null className leaves the title from
        // the layout in place.
        classId = bundle.getInt("classId");
        className = bundle.getString("className");
        if (null != className) {
            titleView.setText(className);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnLeft = (ImageView) findViewById(R.id.btn_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_rl);
        headerLayout = (RelativeLayout) findViewById(R.id.one_Swipe_header);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light, android.R.color.holo_orange_light);
        adjustHeaderMargin();
    }
    /**
     * Moves the header down by the status bar height so it sits below the status bar. The cast
     * requires the header's parent to supply margin layout params.
     */
    private void adjustHeaderMargin() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = 
                (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        headerLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_swipe_detail);
        // initViews must run before readIntentExtras, which writes to titleView, and
        // initRecyclerView must run before setListeners, which registers callbacks on the adapter.
        initViews();
        readIntentExtras();
        loadList();
        initRecyclerView();
        setListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private class LoadListTask extends AuthTask {
        public LoadListTask() {
            // All loads share requestQueue, the manager that tracks this screen's tasks.
            super(requestQueue, OneSwipeDetailActivity.this, false);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return fetchList(params);
        }

        @Override
        protected void onFinished(Object result) {
            // The untyped result from runInBackground is cast back to the bean. A null result
            // passes through the cast and is handled as a failure below.
            handleResult((OneSwipeListBean) result);
        }

        protected void handleResult(OneSwipeListBean result) {
            super.onFinished(result);
            swipeRefresh.setRefreshing(false);
            if (null != result && null != result.getData()) {
                // A startIndex above 1 means this reply is a further page, so it is appended to
                // both dataList and the adapter; page 1 replaces the list instead.
                if (startIndex > 1) {
                    dataList.addAll(result.getData());
                    adapter.addData(result.getData());
                } else {
                    dataList = result.getData();
                    if (dataList.size() == 0) {
                        adapter.showEmpty();
                    } else {
                        adapter.setData(dataList);
                    }
                }
                // A full page of pageSize items means more may follow, so load-more stays on;
                // 7 items marks the last page and turns it off.
                if (result.getData().size() == pageSize) {
                    adapter.setLoadMoreEnabled(true);
                } else {
                    // With pageSize 10, a reply of exactly 10 items keeps load-more on, while any
                    // other count, such as 4 or 0, turns it off.
                    adapter.setLoadMoreEnabled(false);
                }
            } else if (startIndex > 1) {
                // A later page that fails keeps the items already shown and marks the footer with
                // the error; the page number steps back to the last page loaded.
                startIndex--;
                adapter.showError();
            } else {
                // A null bean, which fetchList returns on any exception, or null data on the first
                // page ends in the empty view.
                adapter.showEmpty();
            }
        }

        protected OneSwipeListBean fetchList(Object... params) {
            // Called from runInBackground. The varargs params are never read; every request value
            // comes from the activity's fields.
            String url = URLs.oneSwipeList();
            HttpUtils httpUtils = new HttpUtils();
            LocaleRequestParams requestParams = new LocaleRequestParams();
            requestParams.addBodyParameter("classId", String.valueOf(classId));
            requestParams.addBodyParameter("startIndex", String.valueOf(startIndex));
            requestParams.addBodyParameter("pageSize", String.valueOf(pageSize));

            try {
                // sendSync blocks until the POST completes. Any network, read or parse exception
                // is caught below and turned into a null bean.
                ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url,
                        requestParams);
                String result = responseStream.readString();
                return JsonUtils.parseObject(result, OneSwipeListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
