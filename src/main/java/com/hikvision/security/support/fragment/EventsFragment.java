/*
 * Shows a paged list of events in a RecyclerView with pull-to-refresh and load-more. onCreateView
 * builds the views, creates the adapter, loads page 1 and then wires the listeners. Each load runs
 * EventsLoadTask, which posts the current pageIndex and pageSize to the event list URL.
 * onEventsLoaded then replaces or extends eventList and the adapter, or shows the empty, error or
 * end-of-list footer. Load-more raises pageIndex before a load, and a failed later page lowers it
 * again. Tapping an event opens its outUrl as a PDF or as an article.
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
import com.hikvision.security.support.adapter.EventAdapter;
import com.hikvision.security.support.bean.EventBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.commom_adapter.Callback;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.DividerItemDecoration;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class EventsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EventAdapter eventsAdapter;
    private SwipeRefreshLayout refreshLayout;
    private Activity activity;
    private List<EventBean.DataBean> eventList;
    private BaseAsyncTask.TaskManager requestTag = new BaseAsyncTask.TaskManager();
    /**
     * pageIndex is the 1-based page being requested; pageSize is sent with every request as the
     * number of rows per page.
     */
    private int pageIndex = 1, pageSize = 10;

    private void setListeners() {
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh only loads when nothing is listed yet; with rows already
                        // shown, it stops the spinner and does nothing else.
                        if (eventList != null && eventList.size() > 0) {
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        loadEvents();
                    }
                });

        eventsAdapter.setLoadMoreEnabled(true);
        eventsAdapter.setOnLoadMoreListener(new Callback() {
            @Override
            public void onCallback() {
                // The page only advances once a first page has been received; before that,
                // load-more asks for the current page again.
                if (eventList != null) {
                    pageIndex ++;
                }
                loadEvents();
            }
        });

        eventsAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                // The row is looked up in eventList by adapter position; events without an outUrl
                // are ignored.
                if (eventList.get(position).getOutUrl() == null) {
                    return;
                }
                // A URL ending in ".pdf" opens in the PDF reader, and any other URL opens as an
                // article, both titled with the event theme.
                if (eventList.get(position).getOutUrl().endsWith(".pdf")) {
                    Navigator.startReadPdf(activity, eventList.get(position).getOutUrl(), eventList.get(position).getEventsTheme(), "", false);
                } else {
                    Navigator.startLookArticle(activity, eventList.get(position).getEventsTheme(), eventList.get(position).getOutUrl(), "", false);
                }
            }
        });
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.event_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(activity, R.color.divider_Color, R.dimen.dp_size_1, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);


        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.press_spl);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_orange_light);
    }

    private void setupAdapter() {
        eventsAdapter = new EventAdapter(activity);
        recyclerView.setAdapter(eventsAdapter);
    }

    private void loadEvents() {
        new EventsLoadTask().execute();
    }


    @Override
    public void onAttach(Context context) {
        // The activity is stored before super.onAttach, and it is used as the context for the
        // views, the adapter and the load tasks.
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        initViews(view);
        setupAdapter();
        // The adapter must exist before this load, and setListeners runs after setupAdapter
        // because it sets up eventsAdapter. A new view lists its events again from the first page.
        pageIndex = 1;
        loadEvents();
        setListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestTag.cancelAll();
    }
    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 活动加载列表
     */
    private class EventsLoadTask extends AuthTask {

        public EventsLoadTask() {
            // Registers the task with requestTag so onDestroy can cancel it, and passes the
            // fragment's activity to AuthTask.
            super(requestTag, activity, false);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected EventBean fetchEvents(Object... params) {
            final String url = URLs.getEventList();
            HttpUtils utils = new HttpUtils();
            LocaleRequestParams buildParams = new LocaleRequestParams();
            // The page number, not a row offset, goes into the startIndex field; for example, the
            // third page sends startIndex 3 with pageSize 10.
            buildParams.addBodyParameter("startIndex", String.valueOf(pageIndex));
            buildParams.addBodyParameter("pageSize", String.valueOf(pageSize));
            try {
                ResponseStream stream = utils.sendSync(HttpRequest.HttpMethod.POST, url, buildParams);
                String result = stream.readString();
                // Any exception is printed and yields null, which onEventsLoaded handles like a
                // failed response.
                return JsonUtils.parseObject(result, EventBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onEventsLoaded(EventBean event) {
            // The superclass sees the result first, and then the refresh spinner stops for every
            // outcome.
            super.onFinished(event);
           refreshLayout.setRefreshing(false);
            // A failed request or any code other than "0" shows the empty state on the first page;
            // on a later page the rows stay, the error footer shows and the counter goes back.
            if (null == event || !"0".equals(event.getCode())) {
                if (pageIndex > 1) {
                    pageIndex--;
                    eventsAdapter.showError();
                    return;
                }
                eventsAdapter.showEmpty();
                return;
            }
            if (pageIndex > 1) {                             //分页加载更多
                // Later pages are appended both to eventList and to the adapter, keeping click
                // positions in line with the rows shown.
                eventList.addAll(event.getData());
                eventsAdapter.addData(event.getData());
            } else {                                      //第一页 刷新
                // Page 1 replaces eventList with the new data, so a fresh load drops any earlier
                // pages.
                eventList = event.getData();
                if (eventList.size() == 0) {
                    eventsAdapter.showEmpty();
                } else {
                    // Only the first event of page 1 is flagged as recommended before the adapter
                    // gets the list.
                    eventList.get(0).setRecommend(true);
                    eventsAdapter.setData(eventList);
                }
            }
            // A page shorter or longer than 10 rows ends paging; for example, 7 rows on page 3
            // show the load-end footer, while exactly 10 leave load-more active.
            if (event.getData().size() != 10){
                eventsAdapter.showLoadEnd();
            }

        }


        @Override
        protected Object runInBackground(Object[] params) {
            // Runs in the background and returns the parsed EventBean, or null on failure;
            // onFinished casts it back.
            return fetchEvents(params);
        }

        @Override
        protected void onFinished(Object o) {
            onEventsLoaded((EventBean) o);
        }

    }

}
