/*
 * Shows a video catalogue filtered by categories that come from the server, with paging. onCreate
 * wires two lists, then starts ConditionTask for the filter groups and VideoListTask for page 1 in
 * parallel. Tapping a category toggles it and reloads page 1. Scrolling to the bottom requests the
 * next page while more is true and nothing is loading. All tasks share taskManager, which
 * onDestroy cancels before releasing the video player.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.VideoListAdapter;
import com.hikvision.security.support.adapter.VideoParamAdapter;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.bean.VideoBean;
import com.hikvision.security.support.bean.VideoValueBean;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.hikvision.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.video.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {
    private static final Logger logger = Logger.getLogger(VideoActivity.class);
    /**
     * Page size sent to the server and also the test for further pages: a page with exactly this
     * many items means another may follow.
     */
    private static final int PAGE_SIZE = 10;
    private final TaskManager taskManager = new TaskManager();
    private VideoParamAdapter paramAdapter;
    private VideoListAdapter videoAdapter;
    private List<VideoValueBean.DataBean> conditions;
    private final List<VideoBean.DataBean> videos = new ArrayList<>();
    private ProgressBar footer;
    /**
     * Number of the last page applied to the list; it starts at 0 and becomes 1 after the first
     * successful load.
     */
    private int pageIndex;
    /**
     * Set when a request starts and cleared when a current reply arrives, so further scrolling
     * cannot start a second next-page request.
     */
    private boolean loading;
    private boolean more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        TitleBar titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitleText(R.string.market_video);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView conditionRecycler = (RecyclerView) findViewById(R.id.video_condition_recyclerView);
        conditionRecycler.setLayoutManager(new LinearLayoutManager(this));
        paramAdapter = new VideoParamAdapter(this);
        conditionRecycler.setAdapter(paramAdapter);
        paramAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                // The item view's tag holds the group index, and position is the index inside that
                // group.
                selectCategory((Integer) view.getTag(), position);
            }
        });
        RecyclerView videoRecycler = (RecyclerView) findViewById(R.id.video_list_recyclerView);
        videoRecycler.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new VideoListAdapter(this);
        videoRecycler.setAdapter(videoAdapter);
        footer = new ProgressBar(this);
        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot scroll further down, that
                // is, at the bottom.
                if (more && !loading && !recyclerView.canScrollVertically(1)) {
                    loadVideos(pageIndex + 1);
                }
            }
        });
        new ConditionTask().execute();
        // This runs before ConditionTask returns, so conditions is still null and the first
        // request sends an empty category filter.
        loadVideos(1);
    }

    private void loadVideos(int page) {
        loading = true;
        new VideoListTask(page).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        taskManager.cancelAll();
        VideoPlayerManager.instance().release();
    }

    /**
     * Toggles one category and clears its siblings, so each group has at most one selection.
     * Tapping the selected item leaves the group with nothing selected, and tapping another item
     * moves the selection to it. The list then restarts from page 1.
     */
    private void selectCategory(int group, int position) {
        List<VideoValueBean.DataBean.VideoCategoryListBean> categories = conditions.get(group).getVideoCategoryList();
        // The new state is read before the loop clears every flag; otherwise the toggle would
        // always turn the item on.
        boolean select = !categories.get(position).isSelect();
        for (VideoValueBean.DataBean.VideoCategoryListBean category : categories) {
            category.setSelect(false);
        }
        categories.get(position).setSelect(select);
        paramAdapter.notifyDataSetChanged();
        loadVideos(1);
    }

    /**
     * Joins the ids of every selected category across all groups with commas, for example "4,12".
     * Returns an empty string when nothing is selected or conditions has not loaded yet.
     */
    private String selectedCategoryIds() {
        StringBuilder ids = new StringBuilder();
        if (conditions != null) {
            for (VideoValueBean.DataBean group : conditions) {
                for (VideoValueBean.DataBean.VideoCategoryListBean category : group.getVideoCategoryList()) {
                    if (category.isSelect()) {
                        ids.append(ids.length() > 0 ? "," : "").append(category.getCategoryId());
                    }
                }
            }
        }
        return ids.toString();
    }

    private class ConditionTask extends BaseAsyncTask<Void, Void, VideoValueBean> {

        public ConditionTask() {
            super(taskManager);
        }

        @Override
        protected VideoValueBean runInBackground(Void... params) {
            try {
                String json = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, URLs.sceneVideoCondition(),
                        new LocaleRequestParams()).readString();
                return VideoValueBean.objectFromData(json);
            } catch (Exception e) {
                logger.error("scene video conditions", e);
            }
            return null;
        }

        @Override
        protected void onFinished(VideoValueBean result) {
            // Code "0" marks success; a null result, any other code or missing data shows the
            // server-busy toast and leaves conditions unchanged.
            if (result != null && "0".equals(result.getCode()) && result.getData() != null) {
                conditions = result.getData();
                paramAdapter.setData(conditions);
            } else {
                ToastUtils.showShort(VideoActivity.this, R.string.server_busy_error);
            }
        }
    }

    private class VideoListTask extends BaseAsyncTask<Void, Void, VideoBean> {
        /**
         * Captured when the task is created, so the request and the check in onFinished both use
         * the filter in force at that moment.
         */
        private final String categoryIds = selectedCategoryIds();
        private final int page;

        public VideoListTask(int page) {
            super(taskManager);
            this.page = page;
        }

        @Override
        protected VideoBean runInBackground(Void... params) {
            LocaleRequestParams requestParams = new LocaleRequestParams();
            requestParams.addBodyParameter("categoryIds", categoryIds);
            // startIndex receives the page number itself, starting at 1, not an item offset.
            requestParams.addBodyParameter("startIndex", String.valueOf(page));
            requestParams.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
            try {
                String json = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, URLs.sceneVideoList(),
                        requestParams).readString();
                return VideoBean.objectFromData(json);
            } catch (Exception e) {
                logger.error("scene videos", e);
            }
            return null;
        }

        @Override
        protected void onFinished(VideoBean result) {
            // Drops a reply whose filter no longer matches the current selection; the newer
            // request started by selectCategory owns loading and the list.
            if (!categoryIds.equals(selectedCategoryIds())) {
                return;
            }
            loading = false;
            if (result != null && "0".equals(result.getCode())) {
                List<VideoBean.DataBean> data = result.getData() != null ? result.getData() : new ArrayList<VideoBean.DataBean>();
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    videos.clear();
                }
                videos.addAll(data);
                pageIndex = page;
                // With PAGE_SIZE 10, a page of 10 items keeps paging on and shows the footer
                // spinner, while a page of 7 turns paging off and hides the footer.
                more = data.size() == PAGE_SIZE;
                if (!videoAdapter.hasFooter()) {
                    videoAdapter.setFooterView(footer);
                }
                footer.setVisibility(more ? View.VISIBLE : View.GONE);
                videoAdapter.setVideos(videos);
            } else {
                // On failure pageIndex and more keep their old values, so if more was true,
                // scrolling to the bottom asks for the same next page again.
                ToastUtils.showShort(VideoActivity.this, R.string.server_busy_error);
            }
        }
    }
}
