/*
 * Product search screen: a keyword typed into the search field, or taken from a hot word or
 * history entry, goes to doSearch, which starts a SearchTask and a HistoryTask in parallel.
 * SearchTask saves the keyword to the local history store, POSTs it to the search URL and fills
 * the result list. HistoryTask reloads the history list from the store. Hot words come from a
 * separate network call made on every resume. The adapters read the three ArrayList fields
 * directly, so each task's finishing step clears and refills its list. All tasks share one
 * TaskManager, which onPause cancels.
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

import com.google.gson.Gson;
import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.HotWordAdapter;
import com.hikvision.security.support.adapter.ProdBriefAdapter2;
import com.hikvision.security.support.adapter.SearchHistoryAdapter;
import com.hikvision.security.support.bean.HotWord;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.SearchHistory;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.ProdConstants;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.db.SearchHistoryStore;
import com.hikvision.security.support.json.HotResult;
import com.hikvision.security.support.json.SearchPrdResult;
import com.hikvision.security.support.listener.ResultCallback;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class SearchPrdActivity extends BaseActivity implements View.OnClickListener {

    private Logger logger = Logger.getLogger(SearchPrdActivity.class);
    private EditText searchInput;
    private Button backButton;
    private ImageView searchIcon;
    private GridView hotWordGrid;
    private HotWordAdapter hotWordAdapter;
    private ListView resultList;
    private ProdBriefAdapter2 resultAdapter;
    private ListView historyListView;
    private View hotAndResultView;
    /**
     * Backing list of resultAdapter; only SearchTask.showSearchResult clears and refills it.
     */
    private ArrayList<ProdBrief> prodList = new ArrayList<ProdBrief>();
    private SearchHistoryAdapter historyAdapter;
    /**
     * Backing list of historyAdapter, replaced on each HistoryTask finish.
     */
    private ArrayList<SearchHistory> historyItems = new ArrayList<SearchHistory>();
    private SearchHistoryStore historyStore;
    /**
     * Backing list of hotWordAdapter, replaced on each HotWordTask finish.
     */
    private ArrayList<HotWord> hotWords = new ArrayList<HotWord>();
    private View historyContainer;
    private TextView noResultPrompt;
    private View loadingView;
    /**
     * Passed to every task's constructor so that onPause can stop all of them with one cancelAll
     * call.
     */
    private TaskManager taskQueue = new TaskManager();
    private LinearLayout headerLayout;

    private void setResultVisible(boolean visible) {
        resultList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * The header is optional; when the layout has no search_header view, no inset is applied.
     */
    private void initConfig() {
        headerLayout = (LinearLayout) findViewById(R.id.search_header);
        if (headerLayout != null) {
            applyHeaderInset();
        }
    }

    /**
     * Pushes the header down by the status bar height, presumably so it clears a status bar drawn
     * over the content.
     */
    private void applyHeaderInset() {
        int inset = ScreenUtils.getStatusBarHeight(this);
        // The header's parent must give it margin layout params, otherwise this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) headerLayout
                .getLayoutParams();
        lps.topMargin = inset;

        headerLayout.setLayoutParams(lps);
    }

    private void initViews() {
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        historyContainer = findViewById(R.id.ll_history_container);
        hotAndResultView = findViewById(R.id.sv_hot_and_result);
        historyListView = (ListView) findViewById(R.id.lv_search_history);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setHint(getString(R.string.typein_keyword));
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        // Only the IME search action triggers a search, and it hides the hot/result area first.
        // The search icon and the no-result prompt call doSearch without hiding it.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideHotAndResult();
                    doSearch(); // 以回车键作为搜索事件
                }
                // Returning false leaves the event unconsumed, so the IME's default handling still
                // runs.
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a cleared field changes visibility: the hot/result area is shown again and
                // the result list is hidden. Non-empty edits, including the setText calls from
                // hot-word or history taps, change nothing here.
                int length = s != null ? s.toString().length() : 0;
                if (length == 0) {
                    showHotAndResult();
                    setResultVisible(false);
                }
            }
        });

        hotWordGrid = (GridView) findViewById(R.id.gv_hot_word);
        hotWordAdapter = new HotWordAdapter(this, hotWords);
        hotWordGrid.setAdapter(hotWordAdapter);
        // A tapped hot word is copied into the field and searched as if it had been typed. The
        // setText fires afterTextChanged with non-empty text, so it has no visibility effect.
        hotWordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideHotAndResult();
                HotWord item = (HotWord) parent.getItemAtPosition(position);
                searchInput.setText(item.getSearchKey());
                doSearch();
            }
        });

        resultList = (ListView) findViewById(R.id.lv_search_result);
        resultAdapter = new ProdBriefAdapter2(this, prodList);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProdBrief item = (ProdBrief) parent.getItemAtPosition(position);
                Navigator.startProdDetail(SearchPrdActivity.this, item.getProdMode());
            }

        });


        // The callback is handed to the adapter and fires with whatever the adapter passes. It
        // reloads history from the store through a new HistoryTask instead of editing historyItems
        // in place.
        historyAdapter = new SearchHistoryAdapter(this, historyItems, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // 以刷新列表的方式重新查询数据
                new HistoryTask().execute();
                // Runs right after the task is started, so the list it redraws is still the old
                // one. The fresh rows appear when HistoryTask.showHistory runs.
                historyAdapter.notifyDataSetChanged();
            }
        });
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position,
                                    long id) {
                hideHotAndResult();
                SearchHistory item = (SearchHistory) adapter.getItemAtPosition(position);
                searchInput.setText(item.getKey());
                doSearch();
            }
        });


        noResultPrompt = (TextView) findViewById(R.id.no_type_prompt);
        loadingView = findViewById(R.id.loading_for_view_ll);

        // Tapping the no-result prompt repeats the search with the current field text, acting as a
        // retry.
        noResultPrompt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
    }

    private void showHotAndResult() {
        hotAndResultView.setVisibility(View.VISIBLE);
    }

    private void hideHotAndResult() {
        hotAndResultView.setVisibility(View.GONE);
    }


    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * An empty keyword shows a toast and starts no task. Otherwise the search and a history reload
     * run together, and the reload may read the store before or after SearchTask saves this
     * keyword.
     */
    private void doSearch() {
        String key = searchInput.getText().toString();
        if (TextUtils2.isNotEmpty(key)) {
            new SearchTask().execute(key);
            new HistoryTask().execute();
        } else {
            ToastUtils.showShort(this, R.string.typein_keyword);
        }
    }

    @Override
    public void onClick(View v) {
        // The search-icon case has no break and falls into default, which only breaks, so the
        // behaviour is the same as with one.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_search:
                doSearch();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyStore = new SearchHistoryStore(this);
        setContentView(R.layout.search);
        initConfig();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every task on this queue, including a search still in flight, whenever the
        // screen leaves the foreground.
        taskQueue.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onPause cancels tasks, history and hot words are reloaded on every resume, for
        // example after returning from a product detail screen.
        new HistoryTask().execute();
        new HotWordTask().execute();
    }


    /**
     * Loads saved searches from historyStore on the background side and rebinds the history list
     * when it finishes. It ignores its String parameters.
     */
    private class HistoryTask extends
            BaseAsyncTask<String, Void, ArrayList<SearchHistory>> {

        public HistoryTask() {
            super(taskQueue);
        }

        @Override
        protected ArrayList<SearchHistory> runInBackground(String... params) {
            return loadHistory(params);
        }

        protected ArrayList<SearchHistory> loadHistory(String... param) {
            return historyStore.load();
        }

        @Override
        protected void onResult(ArrayList<SearchHistory> result) {
            super.onResult(result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        /**
         * A null or empty result still clears historyItems but skips notifyDataSetChanged and
         * hides the whole history container. A result of, say, 3 entries refills the list,
         * notifies the adapter and shows the container.
         */
        protected void showHistory(ArrayList<SearchHistory> result) {
            historyItems.clear();
            int size = result != null ? result.size() : 0;
            if (size > 0) {
                historyItems.addAll(result);
                historyAdapter.notifyDataSetChanged();
                historyContainer.setVisibility(View.VISIBLE);
            } else {
                historyContainer.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onFinished(ArrayList<SearchHistory> result) {
            showHistory(result);
        }
    }

    // 查询热门词汇
    private class HotWordTask extends BaseAsyncTask<String, Void, HotResult> {

        public HotWordTask() {
            super(taskQueue);
        }

        @Override
        protected HotResult runInBackground(String... params) {
            return fetchHotWords(params);
        }

        /**
         * Requests the hot keywords of the product channel type with a synchronous POST carrying
         * locale request params. The JSON reply is parsed into a HotResult.
         */
        protected HotResult fetchHotWords(String... params) {
            HttpUtils httpUtils = new HttpUtils();
            String url = URLs.getHotKey(ProdConstants.ChannelType.PRD.getType());
            LocaleRequestParams requestParams = new LocaleRequestParams();
            try {
                logger.debug("搜索热门词", url);
                String jsonResult = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams)
                        .readString();
                HotResult hotResult = JsonUtils.parseObject(jsonResult, HotResult.class);
                logger.debug("搜索热门词-result", jsonResult);
                return hotResult;
            } catch (Exception e) {
                logger.error("搜索热门词", e);
            }
            return null;
        }

        @Override
        protected void onResult(HotResult result) {
            super.onResult(result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        /**
         * There are three outcomes. A null result clears the words and shows a failure toast. A
         * result with data refills them. A result without data leaves the grid empty with no
         * toast. In every case the grid is redrawn.
         */
        protected void showHotWords(HotResult result) {
            hotWords.clear();
            if (result == null) {
                ToastUtils.showShort(SearchPrdActivity.this, R.string.query_hot_word_failure);
            } else if (result.hasData()) {
                hotWords.addAll(result.getHotList());
            }
            hotWordAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onFinished(HotResult result) {
            showHotWords(result);
        }
    }

    // 查询产品
    private class SearchTask extends BaseAsyncTask<String, Void, SearchPrdResult> {

        public SearchTask() {
            super(taskQueue);
        }

        @Override
        protected SearchPrdResult runInBackground(String... params) {
            return searchProducts(params);
        }

        /**
         * Runs off the UI thread. The keyword is stored in history before the request, so it is
         * recorded even if the search then fails.
         */
        protected SearchPrdResult searchProducts(String... params) {
            String key = params[0];
            // 记录搜索历史
            historyStore.save(SearchHistory.create(key));

            HttpUtils httpUtils = new HttpUtils();
            String url = URLs.getSearchPrd(key);
            LocaleRequestParams requestParams = new LocaleRequestParams();
            try {
                logger.debug("搜索产品", url);
                String jsonResult = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams)
                        .readString();
                Gson gson = new Gson();
                // The reply is parsed with a plain Gson instance, unlike the hot-word call. The
                // guard is needed because fromJson can return null, for example on an empty body.
                SearchPrdResult prodResult = gson.fromJson(jsonResult,
                        SearchPrdResult.class);
                if (prodResult != null) {
                    // Receives the activity and the keyword, evidently to mark the keyword within
                    // the returned entries before they reach the list.
                    prodResult.markKeyWord(SearchPrdActivity.this, key);
                }
                logger.debug("搜索产品-result", jsonResult);
                return prodResult;
            } catch (Exception e) {
                logger.error("搜索产品", e);
            }
            return null;
        }

        /**
         * Hides the loading view and shows the hot/result container. showSearchResult, reached
         * through onFinished, hides that container again and switches the result list on or off.
         */
        @Override
        protected void onResult(SearchPrdResult result) {
            hideLoading();
            showHotAndResult();
            super.onResult(result);
        }

        /**
         * The loading view is shown before the base class's start step runs.
         */
        @Override
        protected void onPreStart() {
            showLoading();
            super.onPreStart();
        }

        /**
         * Chooses among four outcomes. With data, the list is shown and the prompt hidden. With no
         * data but a server message, the message is toasted and the prompt hidden. With no data
         * and no message, or a null result, the prompt is shown and a no-result toast appears.
         * prodList is cleared first in every case.
         */
        protected void showSearchResult(SearchPrdResult result) {
            hideLoading();
            hideHotAndResult();
            prodList.clear();
            if (result != null) {
                if (result.hasData()) {
                    noResultPrompt.setVisibility(View.GONE);
                    setResultVisible(true);
                    prodList.addAll(result.getPrdList());
                } else {
                    setResultVisible(false);
                    String msg = result.getMessage();
                    if (!TextUtils2.isEmpty(msg)) {
                        noResultPrompt.setVisibility(View.GONE);
                        ToastUtils.showShort(SearchPrdActivity.this, msg);
                    } else {
                        noResultPrompt.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(SearchPrdActivity.this, R.string.no_search_result);
                    }
                }
            } else {
                setResultVisible(false);
                noResultPrompt.setVisibility(View.VISIBLE);
                ToastUtils.showShort(SearchPrdActivity.this, R.string.no_search_result);
            }
            resultAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onFinished(SearchPrdResult result) {
            showSearchResult(result);
        }
    }


}
