/*
 * Lists paged news items for the class passed in the intent. When the intent's industryId is 1, it
 * also loads an industry list into a drop-down popup, and picking an industry switches the list to
 * that industry's stories. Three AuthTask subclasses post to server endpoints and hand the parsed
 * reply back to the activity; each registers with the one taskQueue. The news and stories tasks
 * share newsList, startIndex and newsAdapter: a first page replaces newsList, later pages append
 * to it, and storiesIndustryId decides which task the load-more callback starts. onCreate must run
 * initViews before initConfig, which touches arrowIv, filterLL and titleText, and initRecyclerView
 * before setListeners, which sets callbacks on newsAdapter.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.util.JsonUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.IndustrySortAdapter;
import com.hikvision.security.support.adapter.NewsDelegate;
import com.hikvision.security.support.util.AnalyticsReporter;
import com.hikvision.security.support.bean.OneSwipeListBean;
import com.hikvision.security.support.bean.SuccessStoriesSortBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.commom_adapter.Callback;
import com.hikvision.security.support.commom_adapter.OnItemSelectedListener;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.DividerItemDecoration;
import com.hikvision.security.support.widget.MaskView;
import com.hikvision.security.support.widget.MultiChoicePopup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the news of the chosen class. When industryId is 1, users can also
 * filter the success stories by industry.
 */
public class ShowNewsActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout headerLayout;     //header view in this page
    private ImageView arrowIv;               //arrow which in this page
    private ImageView backBtn;               //back ImageView
    private TextView titleText;              //title
    private LinearLayout filterLL;           //filtrate layout
    private RecyclerView recyclerView;       //recycleView
    private SwipeRefreshLayout refreshLayout;//swipeRefreshLayout

    private NewsDelegate newsAdapter;        //NewsAdapter
    /**
     * Items on show, shared by both list tasks and read by position when a row is tapped; it stays
     * null until a first page arrives with code "0" and non-null data.
     */
    private List<OneSwipeListBean.DataBean> newsList;

    private int classId;
    private String className;

    private MultiChoicePopup sortPopup;

    private IndustrySortAdapter sortAdapter;
    private List<SuccessStoriesSortBean.DataBean> sortItems;

    private BaseAsyncTask.TaskManager taskQueue = new BaseAsyncTask.TaskManager();

    private MaskView maskView;//mask view


    /**
     * One-based page number posted with each list request; load more raises it before fetching,
     * and picking an industry resets it to 1.
     */
    private int startIndex = 1;              //startIndex
    /**
     * Sent as the page size and also compared with each reply's item count to choose the list
     * footer.
     */
    private int pageSize = 10;               //pageSize

    private Map<String,Integer> paramMap;    //paramMap

    /**
     * Only the value 1 turns on the industry filter; initConfig reads it from the intent.
     */
    private int industryId = 0;             //industry ID

    private String storiesIndustryId;       //industry whose stories are listed, null for the class's news

    /**
     * set view animation
     *
     * @param view    your want set rotate animation view
     * @param fromDeg start point degree
     * @param toDeg   stop point degree
     */
    private void rotateArrow(ImageView view, float fromDeg, float toDeg) {
        // Pivots on the view's centre, at half its width and height. With fillAfter the arrow
        // keeps its end angle after the 300 ms turn, so it stays flipped until the popup's dismiss
        // turns it back from 180 to 0.
        RotateAnimation ra = new RotateAnimation(fromDeg, toDeg, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillEnabled(true);
        ra.setDuration(300);
        ra.setRepeatCount(0);
        ra.setInterpolator(new LinearInterpolator());
        ra.setFillAfter(true);
        view.startAnimation(ra);
    }

    //read the intent extras and start loading the lists
    private void initConfig() {
        // The starting intent must carry extras with industryId, classId and className, because
        // getExtras is read without a check; getInt gives 0 for a missing key.
        Bundle data = getIntent().getExtras();
        industryId = data.getInt("industryId");
        classId = data.getInt("classId");
        className = data.getString("className");
        // The popup and its click handling are set up only here, so onClick can rely on sortPopup
        // whenever filterLL is clickable; for any other industryId the arrow is hidden and
        // filterLL gets no listener.
        if (1 == industryId) {
            initSortPopup();
            loadSortList();
            filterLL.setOnClickListener(this);
            AnalyticsReporter.getInstance(getApplicationContext()).reportEvent("Market", String.valueOf(classId));
        } else {
            arrowIv.setVisibility(View.GONE);
        }
        // Requests the first page of the class's news, since startIndex still holds 1 at this
        // point.
        new NewsListTask().execute(new String[]{String.valueOf(classId)});
        titleText.setText(className);
    }

    private void initRecyclerView() {
        newsAdapter = new NewsDelegate(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // Draws a one-unit line in the divider colour between the vertical rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, R.color.divider_Color, R.dimen.dp_size_1, LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(newsAdapter);

    }

    //set all kind listeners
    private void setListeners() {
        backBtn.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while items are shown only stops the spinner and reloads nothing; only a
                // null or empty list leads to a fresh fetch.
                if (newsList != null && newsList.size() > 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // Rebuilds the popup and adapter and fetches the industry list again,
                    // replacing sortItems.
                    if (1 == industryId) {
                        initSortPopup();
                        loadSortList();
                        filterLL.setOnClickListener(ShowNewsActivity.this);
                    }
                    // Reloads the class's news, even when an industry had been picked before.
                    new NewsListTask().execute(new String[]{String.valueOf(classId)});
                }
            }
        });

        // The adapter fires the load-more callback; the footer it shows is set by showLoadMore,
        // showLoadEnd or showError when a task finishes.
        newsAdapter.setLoadMoreEnabled(true);
        newsAdapter.setOnLoadMoreListener(new Callback() {

            @Override
            public void onCallback() {
                // The next page of the list on show: the chosen industry's stories, else the class's news.
                startIndex++;
                if (storiesIndustryId == null) {
                    new NewsListTask().execute(new String[]{String.valueOf(classId)});
                } else {
                    new StoriesListTask().execute(new String[]{storiesIndustryId});
                }
            }
        });

        newsAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                // A row whose item has no url does nothing when tapped.
                if (newsList.get(position).getUrl()==null){
                    return;
                }

                // A url ending in ".pdf" opens in the PDF reader; any other url opens as an
                // article, and both receive the item's class name and title.
                if (newsList.get(position).getUrl().endsWith(".pdf")) {
                    if (newsList.get(position).getUrl() != null) {
                        Navigator.startReadPdf(ShowNewsActivity.this, newsList.get(position).getUrl(), newsList.get(position).getClassName(), newsList.get(position).getTitle(), true);
                    }
                } else {

                    Navigator.startLookArticle(ShowNewsActivity.this, newsList.get(position).getClassName(), newsList.get(position).getUrl(), newsList.get(position).getTitle(), true);
                }
            }
        });
    }

    private void loadSortList() {
        // sortItems holds an empty list until SortListTask succeeds and replaces it with the
        // reply's list.
        sortItems = new ArrayList<>();
        paramMap = new HashMap<>();
        new SortListTask().execute();
    }


    private void initViews() {

        headerLayout = (RelativeLayout) findViewById(R.id.Success_stories_header);
        arrowIv = (ImageView) findViewById(R.id.arrow);
        backBtn = (ImageView) findViewById(R.id.btn_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        filterLL = (LinearLayout) findViewById(R.id.success_ll);

        recyclerView = (RecyclerView) findViewById(R.id.success_recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_rl);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_orange_light);

        // Must come after headerLayout is found, since it edits that view's layout params.
        adjustHeaderPadding();

        maskView = (MaskView) findViewById(R.id.bg_view);

    }

    //offset the header below the status bar.
    private void adjustHeaderPadding() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // The cast needs the header's parent to give MarginLayoutParams; setting them back applies
        // the new top margin on the next layout.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        headerLayout.setLayoutParams(layoutParams);

    }

    //set up the industry sort popup.
    private void initSortPopup() {
        // Each call builds a new adapter and popup, so a pull-to-refresh that runs this again
        // replaces the earlier ones.
        sortAdapter = new IndustrySortAdapter(this);
        sortPopup = new MultiChoicePopup(this, 2, true);
        sortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //only choose success stories sort is single choose.

                if (!sortItems.get(position).isSelect()) {
                    // Tapping an item that is already selected leaves every flag alone, yet it
                    // still reloads that industry's stories below.
                    sortItems.get(position).setSelect(true);
                    for (int i = 0; i < sortItems.size(); i++) {
                        if (i != position) {
                            sortItems.get(i).setSelect(false);
                        }
                    }
                }


                //dismiss the popup.
                sortPopup.dismiss();
                // This reloads the list filtered by the tapped item's industry id, from its first page.
                startIndex = 1;
                // Kept so that load more fetches further pages of this industry's stories instead
                // of the class's news.
                storiesIndustryId = String.valueOf(sortItems.get(position).getIndustryId());
                new StoriesListTask().execute(new String[]{storiesIndustryId});

                // Redraws the rows so their selection marks follow the updated flags.
                sortAdapter.notifyDataSetChanged();
            }
        });
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0 to 180 turn made in onClick and hides the mask, whatever closed the
                // popup.
                rotateArrow(arrowIv, 180, 0);
                maskView.setVisibility(View.GONE);
            }
        });
        sortPopup.setConfirmListener(new MultiChoicePopup.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Dismissing runs the dismiss listener above, which turns the arrow back and hides
                // the mask.
                sortPopup.dismiss();
                for (int i = 0; i < sortItems.size(); i++) {
                    sortItems.get(i).isSelect();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.success_ll:
                // A tap while the popup is open does nothing. Otherwise the popup opens below
                // filterLL, the arrow flips and the mask becomes visible.
                if (!sortPopup.isShowing()) {
                    rotateArrow(arrowIv, 0, 180);
                    sortPopup.showAsDropDown(filterLL);
                    maskView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_news);
        initViews();
        initConfig();
        initRecyclerView();
        setListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels every task built with taskQueue, which all three task classes pass to
        // their constructor.
        taskQueue.cancelAll();
    }


    /**
     * Fetches one page of news for the class id passed as the first execute argument, and hands
     * the parsed reply to showNews.
     */
    private class NewsListTask extends AuthTask {

        public NewsListTask() {
            super(taskQueue, ShowNewsActivity.this, false);
        }

        @Override
        protected Object runInBackground(Object... params) {
            return fetchNews((String[]) params);
        }

        protected OneSwipeListBean fetchNews(String... params) {

            String url = URLs.pressList();
            HttpUtils http = new HttpUtils();
            LocaleRequestParams requestParams = new LocaleRequestParams();
            // startIndex and pageSize are read when fetchNews runs, so any change to startIndex
            // must happen before execute.
            requestParams.addBodyParameter("classId", params[0]);
            requestParams.addBodyParameter("startIndex", String.valueOf(startIndex));
            requestParams.addBodyParameter("pageSize", String.valueOf(pageSize));
            try {
                ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);
                // Any network or parse exception is printed and yields null, which showNews treats
                // as a failed page.
                return JsonUtils.parseObject(responseStream.readString(), OneSwipeListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected void onFinished(Object o) {
            showNews((OneSwipeListBean) o);
        }

        protected void showNews(OneSwipeListBean newsListBean) {

            super.onFinished(newsListBean);
            // Stops the pull-to-refresh spinner whatever the outcome.
            refreshLayout.setRefreshing(false);

            // A null reply or null data shows the empty view on the first page. A reply whose code
            // is not "0" leaves the current list and footer as they are.
            if (newsListBean != null && newsListBean.getData() != null) {
                if ("0".equals(newsListBean.getCode())) {
                    //Check the current page number


                    if (startIndex > 1) {
                        // Later pages extend both newsList and the adapter, so a second page of 10
                        // grows a 10-item list to 20.
                        newsList.addAll(newsListBean.getData());
                        newsAdapter.addData(newsListBean.getData());
                    } else {
                        // The first page replaces newsList outright, which drops items from
                        // whichever list was shown before.
                        newsList = newsListBean.getData();
                        if (newsList.size() == 0) {
                            newsAdapter.showEmpty();
                        } else {
                            newsAdapter.setData(newsList);
                        }
                    }
                    // A full page of 10 means more may follow, so the load-more footer is shown; a
                    // shorter page ends the list.
                    if (newsListBean.getData().size() == pageSize) {

                        newsAdapter.showLoadMore();
                    } else {
                        newsAdapter.showLoadEnd();
                    }
                }
            } else if (startIndex > 1) {
                // A later page that fails keeps the items already shown and marks the footer with
                // the error; the page number steps back to the last page loaded.
                startIndex--;
                newsAdapter.showError();
            } else {
                newsAdapter.showEmpty();
            }
        }
    }

    /**
     * Works like NewsListTask but posts an industry id to the success-stories endpoint. Its
     * replies fill the same newsList and adapter, so row taps after a pick open stories.
     */
    private class StoriesListTask extends AuthTask {

        public StoriesListTask() {
            super(taskQueue, ShowNewsActivity.this, false);
        }

        @Override
        protected Object runInBackground(Object... params) {
            return fetchStories((String[]) params);
        }

        protected OneSwipeListBean fetchStories(String... params) {
            String url = URLs.successStoriesList();
            HttpUtils http = new HttpUtils();
            LocaleRequestParams requestParams = new LocaleRequestParams();
            requestParams.addBodyParameter("industryId", params[0]);
            requestParams.addBodyParameter("startIndex", String.valueOf(startIndex));
            requestParams.addBodyParameter("pageSize", String.valueOf(pageSize));
            try {
                ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);
                return JsonUtils.parseObject(responseStream.readString(), OneSwipeListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected void onFinished(Object o) {
            showStories((OneSwipeListBean) o);
        }

        protected void showStories(OneSwipeListBean newsListBean) {

            super.onFinished(newsListBean);

            refreshLayout.setRefreshing(false);

            // This is handled like showNews: a null reply or null data shows the empty view on the
            // first page, and a code other than "0" leaves the list as it is.
            if (newsListBean != null && newsListBean.getData() != null) {
                if ("0".equals(newsListBean.getCode())) {
                    //Check the current page number

                    if (startIndex > 1) {
                        newsList.addAll(newsListBean.getData());
                        newsAdapter.addData(newsListBean.getData());
                    } else {
                        // Once replaced, newsList holds only the picked industry's stories, so a
                        // row tap looks up its url in that list.
                        newsList = newsListBean.getData();
                        if (newsList.size() == 0) {
                            newsAdapter.showEmpty();
                        } else {
                            newsAdapter.setData(newsList);
                        }
                    }

                    if (newsListBean.getData().size() == pageSize) {
                        newsAdapter.showLoadMore();
                    } else {
                        newsAdapter.showLoadEnd();
                    }
                }
            } else if (startIndex > 1) {
                // A later page that fails keeps the items already shown and marks the footer with
                // the error; the page number steps back to the last page loaded.
                startIndex--;
                newsAdapter.showError();
            } else {
                newsAdapter.showEmpty();
            }
        }

    }

    /**
     * Fetches the industry list for the filter popup; no body parameters are added here.
     */
    private class SortListTask extends AuthTask {

        public SortListTask() {
            super(taskQueue, ShowNewsActivity.this, false);
        }

        @Override
        protected Object runInBackground(Object... params) {
            return fetchSortList(params);
        }

        protected SuccessStoriesSortBean fetchSortList(Object... params) {
            String url = URLs.successStoriesSort();
            HttpUtils http = new HttpUtils();
            LocaleRequestParams requestParams = new LocaleRequestParams();
            try {
                ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);


                return JsonUtils.parseObject(responseStream.readString(), SuccessStoriesSortBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected void onFinished(Object o) {
            showSortList((SuccessStoriesSortBean) o);
        }

        protected void showSortList(SuccessStoriesSortBean successStoriesSortBean) {
            super.onFinished(successStoriesSortBean);

            // On a null reply or a code other than "0", the popup gets no adapter and sortItems
            // stays the empty list set by loadSortList.
            if (successStoriesSortBean != null && "0".equals(successStoriesSortBean.getCode())) {

                // The click handler indexes sortItems by the tapped position, so it must be the
                // same list handed to the adapter below.
                sortItems = successStoriesSortBean.getData();
                sortPopup.setAdapter(sortAdapter);

                sortAdapter.setSorts(sortItems);

            }

        }

    }
}
