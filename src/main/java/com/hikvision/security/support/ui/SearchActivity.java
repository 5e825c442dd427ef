/*
 * Drives a search screen made of a text box, a grid of hot words, a list of past queries and a
 * list of search results. A search can start from the keyboard's search action, the search icon, a
 * hot word or a history row. Each of these reads the box, runs SearchTask to save the key and POST
 * it, and runs SearchHistoryTask to reload the stored history. Three BaseAsyncTask subclasses
 * build their value in runInBackground and refill the shared lists and adapters in onFinished. All
 * of them join taskGroup, which onPause cancels, while onResume starts fresh history and hot-word
 * loads.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.HotWordAdapter;
import com.hikvision.security.support.adapter.SearchHistoryAdapter;
import com.hikvision.security.support.adapter.SearchResultAdapter;
import com.hikvision.security.support.bean.HotWord;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.bean.Search;
import com.hikvision.security.support.bean.SearchHistory;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.ProdConstants.ChannelType;
import com.hikvision.security.support.common.ProdConstants.ProdCategory;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.db.SearchHistoryStore;
import com.hikvision.security.support.json.HotResult;
import com.hikvision.security.support.json.SearchResult;
import com.hikvision.security.support.listener.ResultCallback;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 搜索界面
 */
@Deprecated
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private Logger logger = Logger.getLogger(SearchActivity.class);

    /**
     * These are the backing lists handed to the three adapters in initViews. The tasks clear and
     * refill them in place and then notify, so each adapter keeps working on the same list object.
     */
    private ArrayList<Search> searchResults = new ArrayList<Search>();
    private ArrayList<SearchHistory> historyItems = new ArrayList<SearchHistory>();
    private ArrayList<HotWord> hotWords = new ArrayList<HotWord>();

    private EditText searchInput;
    private ImageView searchIcon;
    private Button backButton;
    private GridView hotWordGrid;
    private ListView resultList;
    private SearchResultAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter;
    private HotWordAdapter hotWordAdapter;
    private View resultContainer;
    private View historyContainer;
    private ListView historyList;
    private SearchHistoryStore historyStore;
    /**
     * Every task passes this manager to its BaseAsyncTask constructor, which lets onPause cancel
     * all pending loads and searches with one cancelAll call.
     */
    private BaseAsyncTask.TaskManager taskGroup = new BaseAsyncTask.TaskManager();
    private LinearLayout headerLayout;

    /**
     * The result list and the hot-word container are shown one at a time: true shows the list and
     * hides the container, and false does the reverse.
     */
    private void setResultVisible(boolean visible) {
        resultList.setVisibility(visible ? View.VISIBLE : View.GONE);
        resultContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The layout may lack search_header, so the margin is only applied when the header is found.
     */
    private void initConfig() {
        headerLayout = (LinearLayout) findViewById(R.id.search_header);
        if (headerLayout != null) {
            applyHeaderMargin();
        }
    }

    /**
     * 适配statusbar高度
     */
    private void applyHeaderMargin() {
        // The header is pushed down by the status bar height so it is not drawn under the bar; for
        // example, a 24px status bar gives a 24px top margin.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        lp.topMargin = statusBarHeight;
        headerLayout.setLayoutParams(lp);
    }

    private void initViews() {
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        historyContainer = findViewById(R.id.ll_history_container);
        resultContainer = findViewById(R.id.sv_hot_and_result);
        historyList = (ListView) findViewById(R.id.lv_search_history);
        searchInput = (EditText) findViewById(R.id.et_search);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        searchIcon.setOnClickListener(this);
        searchInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the IME search action starts a search. Returning false leaves the
                        // action unconsumed, so the editor still applies its default handling.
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
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Emptying the box switches back to the hot-word view. Typing text does
                        // not search by itself; the list only returns when a search comes back
                        // with data.
                        int len = s != null ? s.toString().length() : 0;
                        if (len == 0) {
                            setResultVisible(false);
                        }
                    }
                }
        );

        // 热门搜索词Grid
        hotWordGrid = (GridView) findViewById(R.id.gv_hot_word);
        hotWordAdapter = new HotWordAdapter(this, hotWords);
        hotWordGrid.setAdapter(hotWordAdapter);
        hotWordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The hot word's key is copied into the box first, because performSearch reads the
                // query from the box and not from the tapped item.
                HotWord hotWord = (HotWord) parent.getItemAtPosition(position);
                searchInput.setText(hotWord.getSearchKey());
                performSearch();
            }
        });

        // 搜索结果
        resultList = (ListView) findViewById(R.id.lv_search_result);
        resultAdapter = new SearchResultAdapter(this, searchResults);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Search search = (Search) parent.getItemAtPosition(position);
                // The tap is dispatched on the result's type code; a code that matches none of the
                // categories below does nothing.
                String categoryCode = search.getType();
                if (ProdCategory.PRD.code.equals(categoryCode)) {
                    // 跳转html
                    if (search.getUrlType() == 2) {
                        Navigator.startHikCordovaWebWithHeader(SearchActivity.this, false, "",
                                search.getUrl());
                        return;
                    }
                    Navigator.startProdDetail(SearchActivity.this, search.getId());
                } else if (ProdCategory.TECHARTICLE.code.equals(categoryCode)) // 技术文章
                {
                    String articleUrl = search.getUrl();
                    // An article without a URL cannot be opened, so a long toast is shown instead.
                    if (TextUtils2.isNotEmpty(articleUrl)) {
                        Navigator.startHikCordovaWebWithHeader(SearchActivity.this, true,
                                search.getTitle(), articleUrl);
                    } else {
                        ToastUtils.showLong(SearchActivity.this, R.string.invalid_tech_url);
                    }
                } else if (ProdCategory.PURCHASE.code.equals(categoryCode)) { // 马上购买
                    // This opens the contact page with argument 0; nothing from the tapped result
                    // is passed.
                    Navigator.openContactPage(SearchActivity.this, 0);
                } else if (ProdCategory.SEARCHBRANCH.code.equals(categoryCode)) { // 服务网点
                    Navigator.startServiceBranchLocation(SearchActivity.this);
                } else if (ProdCategory.SCHEME_NEW.code.equals(categoryCode)) {
                    Navigator.startHikCordovaWeb(SearchActivity.this, URLs.getSceneDetail(search.getId()));
                } else if (ProdCategory.SCHEME.code.equals(categoryCode)) {
                    // SCHEME results carry no scene object, so one is built from the result's id
                    // and title for the scene detail screen.
                    RecommandScene scene = new RecommandScene(search.getId(), search.getTitle());
                    Navigator.startSceneDetail(SearchActivity.this, scene);
                }
            }
        });

        // 历史搜索结果
        historyAdapter = new SearchHistoryAdapter(this, historyItems, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // 异步加载
                new SearchHistoryTask().execute(new String[0]);
                historyAdapter.notifyDataSetChanged();
            }
        });
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistory item = (SearchHistory) parent.getItemAtPosition(position);
                // As with hot words, the stored key goes into the box so that performSearch picks
                // it up.
                searchInput.setText(item.getKey());
                performSearch();
            }
        });
    }

    private void performSearch() {
        // Both tasks start together. SearchTask writes the key to the store during its own run, so
        // whether this history load already includes it depends on which task reaches the store
        // first.
        String searchKey = searchInput.getText().toString();
        if (TextUtils2.isNotEmpty(searchKey)) {
            // 有输入词时，提交搜索
            // 搜索功能
            new SearchTask().execute(new String[]{searchKey});
            // 取出搜索历史，加载到最新
            // 异步加载
            new SearchHistoryTask().execute(new String[0]);
        } else {
            // 没有输入，则给出提醒
            ToastUtils.showShort(this, R.string.typein_keyword);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search icon and the back button register this listener; any other id falls
        // through and does nothing.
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
        // historyStore must exist before any task runs. The tasks only start from onResume and
        // performSearch, and both of those come after this point.
        historyStore = new SearchHistoryStore(this);
        setContentView(R.layout.search);
        initConfig();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause stops pending tasks from updating a screen that is not shown;
        // onResume starts the loads again.
        taskGroup.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 异步加载
        new SearchHistoryTask().execute(new String[0]);
        new HotWordTask().execute(new String[0]);
    }

    /**
     * 查询历史结果
     */
    private class SearchHistoryTask extends BaseAsyncTask {

        /**
         * Registering with taskGroup lets onPause cancel this load.
         */
        public SearchHistoryTask() {
            super(taskGroup);
        }


        @Override
        protected Object runInBackground(Object[] params) {
            // The params are ignored, and the whole stored history is loaded regardless of the
            // empty array passed to execute.
            return loadHistory(((String[]) params));
        }

        protected ArrayList<SearchHistory> loadHistory(String... params) {
            return historyStore.load();
        }

        @Override
        protected void onResult(Object historyList) {
            // This only casts the value and forwards it to BaseAsyncTask; the list reaches the
            // views in onFinished, not here.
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
            // The shared list is cleared first, so repeated reloads never stack copies of earlier
            // rows.
            historyItems.clear();

            // A null or empty history hides the whole history section rather than showing an empty
            // list.
            if ((historyList != null ? historyList.size() : 0) > 0) {
                // 有历史结果
                historyItems.addAll(historyList);
                historyAdapter.notifyDataSetChanged();
                historyContainer.setVisibility(View.VISIBLE);
            } else {
                // 或无历史结果时，隐藏历史产品
                historyContainer.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onFinished(Object taskResult) {
            showHistory((ArrayList<SearchHistory>) taskResult);
        }

    }


    /**
     * 查询热门词
     */
    private class HotWordTask extends BaseAsyncTask {

        public HotWordTask() {
            super(taskGroup);
        }

        /**
         * Sends a POST with LocaleRequestParams to the hot-key URL for ChannelType.ALL and parses
         * the body into a HotResult. Any exception from the request, the read or the parse is
         * logged and gives null.
         */
        protected HotResult loadHotWords(String... params) {
            HttpUtils httpUtils = new HttpUtils();
            // 生成请求URL
            String url = URLs.getHotKey(ChannelType.ALL.getType());
            // 设置POST参数
            LocaleRequestParams requestParams = new LocaleRequestParams();
            String respStr = null;
            try {
                logger.debug("搜索热门词", url);
                ResponseStream resp = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);
                respStr = resp.readString();
                HotResult hotResult = JsonUtils.parseObject(respStr, HotResult.class);
                logger.debug("搜索热门词-result", respStr);
                return hotResult;
            } catch (Exception e) {
                logger.error("搜索热门词", e);
            }
            return null;
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return loadHotWords(((String[]) params));
        }

        protected void onResult(HotResult result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            onResult((HotResult) result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected void showHotWords(HotResult result) {
            // A null result means the load failed and shows a failure toast. A result without data
            // leaves the grid empty with no toast. The adapter is notified in every case because
            // the list was cleared.
            hotWords.clear();

            if (result == null) {
                // 没有网络时，提醒用户
                ToastUtils.showShort(SearchActivity.this, R.string.query_hot_word_failure);
            } else if (result.hasData()) {
                // 有搜索热词结果时
                hotWords.addAll(result.getHotList());
            }
            hotWordAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onFinished(Object taskResult) {
            showHotWords((HotResult) taskResult);
        }

    }


    /**
     * 查询搜索结果
     */
    private class SearchTask extends BaseAsyncTask {

        public SearchTask() {
            super(taskGroup);
        }

        /**
         * params[0] must hold the key, since performSearch passes a one-element array. The key is
         * saved before the request, so it stays in history even when the call fails and null is
         * returned.
         */
        protected SearchResult searchProducts(String... params) {
            // 获取搜索词
            String searchKey = params[0];
            // 保存搜索词到历史存储中
            historyStore.save(SearchHistory.create(searchKey));
            HttpUtils httpUtils = new HttpUtils();
            // 生成请求URL
            String url = URLs.getSearch(searchKey);
            // 设置POST参数
            LocaleRequestParams requestParams = new LocaleRequestParams();
            String respStr = null;
            try {
                logger.debug("搜索产品", url);
                ResponseStream resp = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);
                respStr = resp.readString();
                SearchResult result = JsonUtils.parseObject(respStr, SearchResult.class);
                // Only a parsed result receives the key through markKeyWord; a null parse goes
                // straight to returning null.
                if (result != null) {
                    result.markKeyWord(SearchActivity.this, searchKey);
                }
                logger.debug("搜索产品-result", respStr);
                return result;
            } catch (Exception e) {
                logger.error("搜索产品", e);
            }
            return null;
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return searchProducts(((String[]) params));
        }

        protected void onResult(SearchResult result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            onResult((SearchResult) result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected void showSearchResult(SearchResult result) {
            // The list is cleared up front, so every outcome that hides the list also leaves it
            // empty.
            searchResults.clear();
            if (result != null) {
                if (result.hasData()) {
                    // 有搜索结果时
                    setResultVisible(true);
                    searchResults.addAll(result.getSearchList());
                } else {
                    // 无搜索结果时
                    setResultVisible(false);
                    // 显示返回信息中的提示
                    String message = result.getMessage();
                    if (!TextUtils2.isEmpty(message)) {
                        ToastUtils.showShort(SearchActivity.this, message);
                    } else {
                        ToastUtils.showShort(SearchActivity.this, R.string.no_search_result);
                    }
                }
            } else {
                setResultVisible(false);
                ToastUtils.showShort(SearchActivity.this, R.string.no_search_result);
            }

            // The notify always runs, so the cleared or refilled list is redrawn on every outcome.
            resultAdapter.notifyDataSetChanged();

        }

        @Override
        protected void onFinished(Object taskResult) {
            showSearchResult((SearchResult) taskResult);
        }

    }

}
