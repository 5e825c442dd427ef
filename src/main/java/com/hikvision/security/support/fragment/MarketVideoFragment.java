/*
 * Lists marketing videos and documents in a two-column grid with pull-to-refresh and paged
 * loading. onCreateView builds the grid, resets to page 1 and starts the first VideoListTask. The
 * load-more callback raises pageIndex before each further request. The task's result replaces the
 * list on page 1 and appends to it on later pages. videoList mirrors the adapter's data, so a
 * selected index can be mapped back to its URL.
 */
package com.hikvision.security.support.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.MarketVideoAdapter;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.bean.VideoListBean;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.commom_adapter.Callback;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.util.JsonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class MarketVideoFragment extends BaseFragment implements OnItemClickListener {

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    private MarketVideoAdapter adapter;

    private Activity activity;

    private List<VideoListBean.DataBean> videoList;

    /**
     * Sent as startIndex. It rises by one per load-more, so it acts as a 1-based page number
     * alongside pageSize.
     */
    private int pageIndex = 1;

    /**
     * Sent as pageSize. onVideosResult compares each page's length against a literal 10, so the
     * two values must change together.
     */
    private int pageSize = 10;

    private TaskManager requestHandle = new TaskManager();

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads only while nothing is loaded. Once data exists the spinner is
                // just stopped, so refreshing never replaces an existing list.
                if (videoList == null || videoList.size() <= 0) {
                    loadVideos();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadMoreListener(new Callback() {
            @Override
            public void onCallback() {
                // While videoList is still null the page number is left as it is, so the load asks
                // for the current page again.
                if (videoList != null)
                    pageIndex++;
                loadVideos();
            }
        });
        adapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int index) {
                if (videoList.get(index).getUrl() == null) {
                    return;
                }
                // URLs ending in .pdf open in the PDF reader; every other URL opens as an article
                // page. Both receive the item's class name and title.
                if (videoList.get(index).getUrl().endsWith(".pdf")) {
                    Navigator.startReadPdf(activity, videoList.get(index).getUrl(), videoList.get(index).getClassName(), videoList.get(index).getTitle(), true);
                }else {
                    Navigator.startLookArticle(activity, videoList.get(index).getClassName(), videoList.get(index).getUrl(), videoList.get(index).getTitle(), true);
                }

            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
    }

    private void initViews(View parentView) {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.video_recyclerView);
        refreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_rl);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_orange_light);
    }

    private void setupRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new MarketVideoAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    private void loadVideos() {
        new VideoListTask().execute();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_market_video, container, false);
        initViews(root);
        setupRecyclerView();
        // Reset so a recreated view starts again from the first page.
        pageIndex = 1;
        loadVideos();
        setupListeners();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestHandle.cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class VideoListTask extends AuthTask {

        public VideoListTask() {
            super(requestHandle, activity, false);
        }

        @Override
        protected VideoListBean runInBackground(Object[] params) {
            return requestVideos(params);
        }

        @Override
        protected void onFinished(Object entity) {
            onVideosResult((VideoListBean) entity);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected void onVideosResult(VideoListBean entity) {
            super.onFinished(entity);
            // The spinner stops on every outcome, success or failure.
            refreshLayout.setRefreshing(false);
            if (entity != null) {
                if ("0".equals(entity.getCode())) {
                    // Page 2 and later append to both the local list and the adapter. Page 1
                    // replaces the list and shows the empty state when zero items come back.
                    if (pageIndex > 1) {
                        videoList.addAll(entity.getData());
                        adapter.addData(entity.getData());
                    } else {
                        videoList = entity.getData();
                        if (videoList.size() == 0) {
                            adapter.showEmpty();
                        } else {
                            adapter.setData(videoList);
                        }
                    }
                    // Any page whose size is not exactly 10 marks the end of the data. For
                    // example, 7 items on page 3 show the load-end footer, while a full 10 leaves
                    // load-more active.
                    if (entity.getData().size() != 10) {
                        adapter.showLoadEnd();
                    }
                }
            } else if (pageIndex > 1) {
                pageIndex--;
                adapter.showError();
            } else {
                adapter.showEmpty();
            }
        }

        /**
         * Sends a synchronous POST of startIndex and pageSize with the locale parameters. Any
         * exception is printed and null is returned, which onVideosResult handles as a failed
         * page.
         */
        protected VideoListBean requestVideos(Object[] params) {
            String url = URLs.marketVideoList();
            HttpUtils httpUtils = new HttpUtils();
            LocaleRequestParams para = new LocaleRequestParams();
            para.addBodyParameter("startIndex", String.valueOf(pageIndex));
            para.addBodyParameter("pageSize", String.valueOf(pageSize));
            ResponseStream responseStream = null;
            VideoListBean videoListBean = null;
            try {
                responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, para);
                String videoListStr = responseStream.readString();
                videoListBean = JsonUtils.parseObject(videoListStr, VideoListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videoListBean;
        }

    }


}
