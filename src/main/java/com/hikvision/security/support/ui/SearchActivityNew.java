/*
 * Drives a product search screen with a flow layout of hot-word tags, a list of past queries with
 * a delete action per row, and a list of product results. onCreate starts the hot-word and history
 * loads, then finds the views, builds the two RecyclerView adapters and wires the listeners. A
 * search can start from the keyboard action, the icon or a tag. It runs SearchPrdTask to save the
 * key and POST it, and runs HistoryTask to reload the stored history. The tasks share taskGroup,
 * which onPause cancels, and they hand their results to the views in onFinished.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ProdBriefDelegate;
import com.hikvision.security.support.adapter.SearchHistoryAdapter2;
import com.hikvision.security.support.bean.HotWordsBean;
import com.hikvision.security.support.bean.SearchHistory;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.db.SearchHistoryStore;
import com.hikvision.security.support.json.SearchPrdResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.DividerItemDecoration;
import com.hikvision.security.support.widget.flowlayout.FlowLayout;
import com.hikvision.security.support.widget.flowlayout.TagAdapter;
import com.hikvision.security.support.widget.flowlayout.TagFlowLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityNew extends BaseActivity implements
        View.OnClickListener {
    private Logger logger = Logger
            .getLogger(SearchPrdActivity.class);
    /**
     * This field stays null until a hot-word load succeeds. The tag adapter and the tag click
     * listener both read it, and both are only set up after it is assigned.
     */
    private List<HotWordsBean.HotWordBean> hotWords;

    private EditText searchInput;
    private RelativeLayout emptyLayout;
    private ImageView searchIcon;
    private Button backButton;
    private View loadingView;

    private RecyclerView resultRecycler;//搜索结果列表
    private ProdBriefDelegate productAdapter;//搜索结果适配器
    private SearchHistoryAdapter2 historyAdapter;// 历史结果适配器
    private BaseAsyncTask.TaskManager taskGroup = new BaseAsyncTask.TaskManager();
    private LinearLayout headerLayout;

    private SearchHistoryStore
            historyStore;

    /**
     * Holds the list last handed to historyAdapter, so a delete position reported by the adapter
     * indexes the same rows here.
     */
    private List<SearchHistory> historyList = new ArrayList<SearchHistory>();//历史记录
    private RecyclerView historyRecycler;//历史记录列表
    private TagFlowLayout tagLayout;

    /**
     * initViews and setupRecyclers must run first, because this method dereferences the buttons,
     * the input box and historyAdapter.
     */
    private void initConfig() {
        backButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        searchInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the keyboard's search action starts a search. Returning false
                        // leaves the editor's default handling in place.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            performSearch();
                        }
                        return false;
                    }
                }

        );
        searchInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );

        // 设置历史记录的点击监听
        historyAdapter.setOnDeleteClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                // A click on a history row's delete button deletes that entry, first from the store
                // and then from the adapter.
                historyStore.delete(historyList.remove(position).getKey());
                historyAdapter.removeItem(position);
            }
        });


    }

    /**
     * historyStore is created after the hot-word task starts but before HistoryTask, which reads
     * it; the hot-word task never touches the store.
     */
    private void loadInitialData() {
        // 异步加载
        // 热搜词
        new HotWordsTask().execute(new String[0]);

        //历史记录
        historyStore = new SearchHistoryStore(this);
        new HistoryTask().execute(new String[0]);
    }


    /**
     * 配置recyclerView
     */
    private void setupRecyclers() {
        // 设置历史记录的适配
        historyAdapter = new SearchHistoryAdapter2();

        // historyRecycler and resultRecycler come from initViews, so that method must run first.
        // Both lists are vertical, and the history rows are separated by a divider built from
        // divider_Color and dp_size_1.
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(this);

        historyRecycler.setLayoutManager(historyLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                this, R.color.divider_Color, R.dimen.dp_size_1, LinearLayoutManager.VERTICAL);
        historyRecycler.addItemDecoration(itemDecoration);
        historyRecycler.setAdapter(historyAdapter);


        // 搜索结果
        productAdapter = new ProdBriefDelegate(this);
        LinearLayoutManager resultLayoutManager = new LinearLayoutManager(this);
        resultRecycler.setLayoutManager(resultLayoutManager);
        resultRecycler.setAdapter(productAdapter);
    }

    private void showHotWords() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Each tag is inflated from R.layout.tv, and its text is read by position from the
        // hotWords field, not from the item the adapter passes in.
        tagLayout.setAdapter(new TagAdapter(hotWords) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv,
                        tagLayout, false);
                tv.setText(hotWords.get(position).getWord());
                return tv;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag's word goes into the box because performSearch reads its query from
                // there. Returning true marks the tap as handled.
                searchInput.setText(hotWords.get(position).getWord());
                performSearch();
                return true;
            }
        });
    }

    private void initHeader() {
        // The layout may lack search_header, so the margin is only applied when the header is
        // found.
        headerLayout = (LinearLayout) findViewById(R.id.search_header);
        if (headerLayout != null) {
            applyHeaderMargin();
        }
    }

    /**
     * 适配statusbar高度
     */
    private void applyHeaderMargin() {
        // The header is moved below the status bar; for example, a 24px status bar gives a 24px
        // top margin.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        lp.topMargin = statusBarHeight;
        headerLayout.setLayoutParams(lp);
    }

    private void initViews() {
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        tagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        // The hint uses the same string as the toast that performSearch shows for empty input.
        searchInput.setHint(getString(R.string.typein_keyword));
        backButton = (Button) findViewById(R.id.btn_back);
        loadingView = findViewById(R.id.loading_for_view_ll);
        historyRecycler = (RecyclerView) findViewById(R.id.history_recyclerView);
        resultRecycler = (RecyclerView) findViewById(R.id.search_prod_result);
        emptyLayout = (RelativeLayout) findViewById(R.id.search_rl);
    }

    private void showLoading() {
        // The loading view is shown from SearchPrdTask.onPreStart and hidden again in both its
        // onResult and showProducts.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void performSearch() {
        // Both tasks start together. SearchPrdTask saves the key during its own run, so whether
        // this history load already sees it depends on which task reaches the store first.
        String searchKey = searchInput.getText().toString();
        if (TextUtils2.isNotEmpty(searchKey)) {
            // 有输入词时，提交搜索
            // 搜索功能
            new SearchPrdTask().execute(new String[]{searchKey});
            // 取出搜索历史，加载到最新
            // 异步加载
            new HistoryTask().execute(new String[0]);
        } else {
            // 没有输入，则给出提醒
            ToastUtils.showShort(this, R.string.typein_keyword);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                performSearch();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order below matters. The tasks' onFinished handlers use historyAdapter and
        // tagLayout, which are only set by the later calls, so their results must not arrive
        // before onCreate returns. initConfig also needs the views and adapters from the two calls
        // before it.
        setContentView(R.layout.activity_search_new);

        // 热搜词和历史记录
        loadInitialData();
        // 初始化头
        initHeader();
        // 初始化view
        initViews();
        // 配置recyclerView
        setupRecyclers();
        // 配置事件
        initConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops pending searches and loads from touching a screen that is no
        // longer shown.
        taskGroup.cancelAll();
    }

    @Override
    protected void onResume() {
        // Nothing is reloaded here. Hot words come only from the load started in onCreate, and
        // history comes from that load and from each search.
        super.onResume();
    }

    private class SearchPrdTask extends BaseAsyncTask {

        public SearchPrdTask() {
            super(taskGroup);
        }

        protected SearchPrdResult searchProducts(String... params) {
            // 获取搜索词
            String searchKey = params[0];
            // 保存搜索词到历史存储中
            historyStore.save(SearchHistory.create(searchKey));
            HttpUtils httpUtils = new HttpUtils();
            // 生成请求URL
            String url = URLs.getSearchPrd(searchKey);
            // 设置POST参数
            LocaleRequestParams requestParams = new LocaleRequestParams();
            String respStr = null;
            try {
                logger.debug("搜索产品", url);
                ResponseStream resp = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);
                respStr = resp.readString();
                SearchPrdResult result = JsonUtils.parseObject(respStr, SearchPrdResult.class);
                if (result != null) {
                    // Only a parsed result receives the key through markKeyWord.
                    result.markKeyWord(SearchActivityNew.this, searchKey);
                }
                logger.debug("搜索产品-result", respStr);
                return result;
            } catch (Exception e) {
                logger.error("搜索产品", e);
            }
            // Any exception gives null, which showProducts shows as no result.
            return null;
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return searchProducts(((String[]) params));
        }

        protected void onResult(SearchPrdResult result) {
            hideLoading();
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            onResult((SearchPrdResult) result);
        }

        @Override
        protected void onPreStart() {
            // The loading view is shown before the task starts its work, and onResult hides it
            // again.
            showLoading();
            super.onPreStart();
        }

        protected void showProducts(SearchPrdResult result) {
            hideLoading();
            // Only a result with data switches from the empty layout to the list; null or empty
            // results hide the list, bring the empty layout back and say so in a toast.
            if (result != null && result.hasData()) {
                // 有搜索结果时
                emptyLayout.setVisibility(View.GONE);
                resultRecycler.setVisibility(View.VISIBLE);
                productAdapter.setData(result.getPrdList());
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                resultRecycler.setVisibility(View.GONE);
                ToastUtils.showShort(SearchActivityNew.this, R.string.no_search_result);
            }

        }

        @Override
        protected void onFinished(Object taskResult) {
            showProducts((SearchPrdResult) taskResult);
        }

    }


    /**
     * 查询历史结果
     */
    private class HistoryTask extends BaseAsyncTask {

        public HistoryTask() {
            super(taskGroup);
        }


        @Override
        protected Object runInBackground(Object[] params) {
            return loadHistory(((String[]) params));
        }

        protected ArrayList<SearchHistory> loadHistory(String... params) {
            return historyStore.load();
        }

        @Override
        protected void onResult(Object historyList) {
            onResult((ArrayList<SearchHistory>) historyList);
        }

        protected void onResult(ArrayList<SearchHistory> historyList) {
            super.onResult(historyList);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected void showHistory(ArrayList<SearchHistory> historyList) {
            // The list from the store becomes both the activity's historyList and the adapter's
            // data, which keeps delete positions in step with the rows on screen.
            super.onFinished(historyList);
            SearchActivityNew.this.historyList = historyList;
            historyAdapter.setData(SearchActivityNew.this.historyList);
        }

        @Override
        protected void onFinished(Object taskResult) {
            showHistory((ArrayList<SearchHistory>) taskResult);
        }

    }


    /**
     * 查询热门词
     */
    private class HotWordsTask extends BaseAsyncTask {

        public HotWordsTask() {
            super(taskGroup);
        }

        /**
         * Sends a POST with no request parameters to the fixed getHotWord path under the action
         * base URL and parses the body into a HotWordsBean. Any exception is logged and gives
         * null.
         */
        protected HotWordsBean loadHotWords(String... params) {
            HttpUtils httpUtils = new HttpUtils();
            String url = URLs.getActionBaseUrl() + "/app/getHotWord";
            new LocaleRequestParams();
            String respStr = null;
            try {
                logger.debug("搜索热门词", url);
                ResponseStream resp = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, null);
                respStr = resp.readString();
                HotWordsBean hotWordsBean = JsonUtils.parseObject(respStr, HotWordsBean.class);
                logger.debug("搜索热门词-result", respStr);
                return hotWordsBean;
            } catch (Exception e) {
                logger.error("搜索热门词", e);
            }
            return null;
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return loadHotWords(((String[]) params));
        }

        protected void onResult(HotWordsBean result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            onResult((HotWordsBean) result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected void applyHotWords(HotWordsBean hotWordsBean) {

            // Only a bean whose code is the string "0" counts as success. A null bean or any other
            // code leaves the tags untouched and shows no message.
            if (hotWordsBean != null && "0".equals(hotWordsBean.getCode())) {//获取成功
                hotWords = hotWordsBean.getHotWord();
                showHotWords();
            }


        }

        @Override
        protected void onFinished(Object taskResult) {
            applyHotWords((HotWordsBean) taskResult);
        }

    }

}
