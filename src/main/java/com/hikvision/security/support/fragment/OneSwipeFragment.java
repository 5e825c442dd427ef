/*
 * Shows a paged list of rows fetched from URLs.oneSwipeList() under a header whose classes come
 * from URLs.oneSwipeSort(), and opens a tapped row as a PDF or an article. onCreateView resolves
 * the views, builds the adapter, resets pageIndex to 1 and starts both requests through loadData
 * before wiring the listeners. The list task and the listeners share pageIndex and dataList:
 * load-more raises the page before each request, and the task replaces or appends rows on success
 * or lowers the page again when a later page fails. Both tasks are handed requestQueue, which
 * onDestroy cancels.
 */
package com.hikvision.security.support.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.util.JsonUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.SwipeBannerDelegate;
import com.hikvision.security.support.bean.OneSwipeListBean;
import com.hikvision.security.support.bean.PressClassBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.commom_adapter.Callback;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class OneSwipeFragment extends BaseFragment {
    /**
     * Set in onAttach before super runs; both task constructors and the click handler use it as
     * their context.
     */
    private Activity activity;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeBannerDelegate adapter;

    /**
     * Passed to every task this fragment creates, so onDestroy can cancel all of them through one
     * call.
     */
    private TaskManager requestQueue = new TaskManager();

    /**
     * Null until the first page arrives; row i of this list sits at adapter position i + 1,
     * because the header takes position 0.
     */
    private List<OneSwipeListBean.DataBean> dataList;

    /**
     * Page number, starting at 1, sent as startIndex; load-more raises it and a failed later page
     * lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page; onFinished compares against a literal 10, so the two must stay
     * equal for end-of-list detection to work.
     */
    private int pageSize = 10;

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one__swipe, container, false);

        // Must run first: setupRecyclerView needs recyclerView, and setListeners needs
        // swipeRefreshLayout and the adapter that setupRecyclerView creates.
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
                // A pull-down only reloads while nothing is listed; with rows on screen it just
                // stops the spinner, so existing rows are never refreshed this way.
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
                // The page goes up before the task is built, and runInBackground reads it when it
                // sends; with page 1 shown this asks for startIndex=2.
                pageIndex++;
                new OneSwipeListTask().execute();
            }
        });
        // Item点击监听
        adapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                // position - 1 skips the header row, so a tap on position 1 reads dataList index
                // 0; a row without a URL ignores the tap.
                if (dataList.get(position - 1).getUrl() == null) {
                    return;
                }
                // The two Navigator calls take url and className in different argument positions,
                // so keep their orders when editing either.
                if (dataList.get(position - 1).getUrl().endsWith(".pdf")) {
                    Navigator.startReadPdf(activity, dataList.get(position - 1).getUrl(),dataList.get(position - 1).getClassName(), dataList.get(position - 1).getTitle(), true);
                } else {
                    Navigator.startLookArticle(activity, dataList.get(position - 1).getClassName(), dataList.get(position - 1).getUrl(), dataList.get(position - 1).getTitle(), true);
                }
            }
        });
    }

    private void findViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_rl);
        // 设置颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light, android.R.color.holo_orange_light);
    }

    private void loadData() {
        // 请求类别
        new OneSwipeSortTask().execute();
        // 请求列表
        new OneSwipeListTask().execute();
    }

    private void setupRecyclerView() {
        // The header layout makes position 0 a non-data row, which is why every click lookup
        // subtracts 1.
        adapter = new SwipeBannerDelegate(activity);
        adapter.setHeaderLayout(R.layout.item_header);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches one page of rows and applies it to dataList and the adapter in onFinished.
     */
    private class OneSwipeListTask extends AuthTask<Object, Void, OneSwipeListBean> {

        public OneSwipeListTask() {
            super(requestQueue, OneSwipeFragment.this.activity, false);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected OneSwipeListBean runInBackground(Object... params) {
            String url = URLs.oneSwipeList();
            HttpUtils http = new HttpUtils();
            LocaleRequestParams reqParams = new LocaleRequestParams();
            // startIndex carries the page number itself, not a row offset.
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
            // Any network or parse failure ends up here as null, which onFinished shows as the
            // empty view, or on a later page as the error footer below the rows already shown.
            return null;
        }

        @Override
        protected void onFinished(OneSwipeListBean result) {
            super.onFinished(result);
            // The spinner stops for every outcome, including failures and non-zero codes.
            swipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                // Only code "0" counts as success; any other code leaves the rows and pageIndex as
                // they were.
                if ("0".equals(result.getCode())) {
                    if (pageIndex > 1) {
                        // Later pages append to both the field and the adapter so click lookups
                        // stay aligned with the shown rows.
                        dataList.addAll(result.getData());
                        adapter.addData(result.getData());
                    } else {
                        // Page 1 replaces the whole list, for example on a pull-down retry after
                        // an empty first load.
                        dataList = result.getData();
                        if (dataList.size() == 0) {
                            adapter.showEmpty();
                        } else {
                            adapter.setData(dataList);
                        }
                    }
                    // A page with other than 10 rows ends loading: 7 rows show the end footer,
                    // while exactly 10 keeps load-more on until a following page comes back short
                    // or empty.
                    if (result.getData().size() != 10) {
                        adapter.showLoadEnd();
                    }
                }
            } else if (pageIndex > 1) {
                // The failed page was not added, so the counter goes back to the last page shown.
                pageIndex--;
                adapter.showError();
            } else {
                // A failed first page leaves dataList null, so the next pull-down runs loadData
                // again.
                adapter.showEmpty();
            }
        }
    }

    /**
     * Loads the header classes; it leaves the spinner and pageIndex alone, and a failure keeps the
     * header unchanged.
     */
    private class OneSwipeSortTask extends AuthTask<Object, Void, PressClassBean> {

        public OneSwipeSortTask() {
            super(requestQueue, OneSwipeFragment.this.activity, false);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected PressClassBean runInBackground(Object... params) {
            String url = URLs.oneSwipeSort();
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
                // Classes are replaced only on code "0" with at least one entry; an empty result
                // keeps any earlier list.
                if ("0".equals(result.getCode()) && result.getData().size() > 0) {
                    adapter.setClassList(result.getData());
                }
            }
        }
    }
}
