/*
 * Lists press rows page by page from URLs.pressList() under a header whose classes come from
 * URLs.pressSort(), opening a tapped row as a PDF or an article. onCreateView resolves the views,
 * builds the adapter with a divider and a header, resets pageIndex to 1 and fires both requests
 * before it attaches the refresh, load-more and click listeners. The list task and the listeners
 * share pageIndex and dataList: load-more raises the page before each request, while the task
 * replaces or appends rows on success and lowers the page again when a later page fails. Both
 * tasks receive requestQueue, which onDestroy cancels.
 */
package com.hikvision.security.support.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.util.JsonUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.PressClassAdapter;
import com.hikvision.security.support.bean.OneSwipeListBean;
import com.hikvision.security.support.bean.PressClassBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.commom_adapter.Callback;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.DividerItemDecoration;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class PressFragment extends BaseFragment {


    /**
     * Stored in onAttach before super runs; the tasks, the adapter and the click handler all take
     * it as their context.
     */
    private Activity activity;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Handed to each task's constructor so that onDestroy can cancel every outstanding request
     * with one call.
     */
    private TaskManager requestQueue = new TaskManager();

    /**
     * Null until the first page arrives; data row i is shown at adapter position i + 1, because
     * the header occupies position 0.
     */
    private List<OneSwipeListBean.DataBean> dataList;

    private PressClassAdapter adapter;

    /**
     * One-based page number sent as startIndex, raised by load-more and stepped back when a later
     * page fails.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page; onFinished tests against a literal 10, so changing this alone
     * breaks end-of-list detection.
     */
    private int pageSize = 10;
    /**
     * Kept as a field but read only in setupRecyclerView.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException unless the host Context is an Activity.
        this.activity = (Activity) context;

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_press, container, false);

        // Order matters: setupRecyclerView needs recyclerView, and setListeners needs
        // swipeRefreshLayout and the adapter built by setupRecyclerView.
        findViews(view);

        setupRecyclerView();

        // A new view lists its rows again from the first page.
        pageIndex = 1;
        loadData();

        setListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        requestQueue.cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setListeners() {
        // 刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads only while no rows are shown; once rows exist it just hides
                // the spinner, so shown rows are not refreshed this way.
                if (dataList == null || dataList.size() <= 0) {
                    loadData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // 加载更多监听
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadMoreListener(new Callback() {
            @Override
            public void onCallback() {
                // Incremented before the task is created, so the request reads the new value: with
                // page 1 listed it sends startIndex=2.
                pageIndex++;
                new PressFragment.PressListTask().execute();
            }
        });
        // Item点击监听
        adapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                // Subtracting 1 skips the header, so position 1 maps to dataList index 0; rows
                // without a URL do nothing when tapped.
                if (dataList.get(position - 1).getUrl() == null) {
                    return;
                }
                // URLs ending in .pdf go to the PDF reader; the two Navigator calls put url and
                // className in different argument positions.
                if (dataList.get(position - 1).getUrl().endsWith(".pdf")) {
                    Navigator.startReadPdf(activity, dataList.get(position - 1).getUrl(), dataList.get(position - 1).getClassName(), dataList.get(position - 1).getTitle(), true);
                } else {
                    Navigator.startLookArticle(activity, dataList.get(position - 1).getClassName(), dataList.get(position - 1).getUrl(), dataList.get(position - 1).getTitle(), true);
                }
            }
        });
    }

    private void findViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.press_spl);
        // 设置颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light, android.R.color.holo_orange_light);
    }

    private void setupRecyclerView() {
        adapter = new PressClassAdapter(activity);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Draws a one-unit divider in the divider colour between vertical rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, R.color.divider_Color,
                R.dimen.dp_size_1, OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        // The header set here makes position 0 a non-data row, which every click lookup relies on.
        adapter.setHeaderLayout(R.layout.item_header);
    }

    private void loadData() {
        // 请求类别
        new PressSortTask().execute();
        // 请求列表
        new PressListTask().execute();
    }

    /**
     * Fetches one page of press rows and merges it into dataList and the adapter in onFinished.
     */
    private class PressListTask extends AuthTask<Object, Void, OneSwipeListBean> {

        public PressListTask() {
            super(requestQueue, activity, false);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected OneSwipeListBean runInBackground(Object... params) {
            String url = URLs.pressList();
            HttpUtils http = new HttpUtils();
            LocaleRequestParams reqParams = new LocaleRequestParams();
            // startIndex is the page number itself, taken from the field when the request is
            // built.
            reqParams.addBodyParameter("startIndex", String.valueOf(pageIndex));
            reqParams.addBodyParameter("pageSize", String.valueOf(pageSize));
            try {
                ResponseStream responseStream =
                        http.sendSync(HttpRequest.HttpMethod.POST, url, reqParams);
                final String jsonString = responseStream.readString();
                return JsonUtils.parseObject(jsonString, OneSwipeListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exceptions are swallowed and return null, which onFinished renders as the empty
            // view, or on a later page as the error footer below the rows already shown.
            return null;
        }

        @Override
        protected void onFinished(OneSwipeListBean result) {
            super.onFinished(result);
            // The spinner is hidden whatever the outcome, including failures and non-zero codes.
            swipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                // Only code "0" is success; another code changes neither the rows nor pageIndex.
                if ("0".equals(result.getCode())) {
                    if (pageIndex > 1) {
                        // Later pages are appended to both the field and the adapter, keeping
                        // click positions in step with what is shown.
                        dataList.addAll(result.getData());
                        adapter.addData(result.getData());
                    } else {
                        // The first page replaces the list outright, for example on a pull-down
                        // retry after an empty start.
                        dataList = result.getData();
                        if (dataList.size() == 0) {
                            adapter.showEmpty();
                        } else {
                            adapter.setData(dataList);
                        }
                    }
                    // Fewer or more than 10 rows means nothing is left to load: 4 rows show the
                    // end footer, while exactly 10 leaves load-more active until a later page
                    // comes back short or empty.
                    if (result.getData().size() != 10) {
                        adapter.showLoadEnd();
                    }
                }
            } else if (pageIndex > 1) {
                // The failed page was not added, so the counter goes back to the last page shown.
                pageIndex--;
                adapter.showError();
            } else {
                // A failed first page leaves dataList null, so a later pull-down calls loadData
                // again.
                adapter.showEmpty();
            }
        }
    }

    /**
     * Loads the header classes; it does not touch the spinner or pageIndex, and on failure the
     * header keeps what it had.
     */
    private class PressSortTask extends AuthTask<Object, Void, PressClassBean> {

        public PressSortTask() {
            super(requestQueue, activity, false);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected PressClassBean runInBackground(Object... params) {
            String url = URLs.pressSort();
            HttpUtils http = new HttpUtils();
            LocaleRequestParams reqParams = new LocaleRequestParams();
            try {
                ResponseStream responseStream =
                        http.sendSync(HttpRequest.HttpMethod.POST, url, reqParams);
                final String jsonString = responseStream.readString();
                return JsonUtils.parseObject(jsonString, PressClassBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onFinished(PressClassBean result) {
            super.onFinished(result);
            if (result != null) {
                // Classes are set only for code "0" with at least one entry, so an empty reply
                // keeps any earlier classes.
                if ("0".equals(result.getCode()) && result.getData().size() > 0) {
                    adapter.setClasses(result.getData());
                }
            }
        }
    }
}
