/*
 * Lists the products the user has marked as favourites, fetched from the server with the app's
 * session cookies. The list loads on the first resume, and again whenever EventBus delivers a
 * RefreshEvent or an IntHolder carrying 1, so other screens can ask for a refresh. Each
 * CollectPrdTask posts to the favourites search URL for the product type and parses the reply. Its
 * onFinished then refills prodBriefs and hands statePrompt whether anything came back. onCreate
 * registers with EventBus, and onDestroy cancels queued tasks and unregisters.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ProdBriefAdapter3;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.ProdConstants;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.event.IntHolder;
import com.hikvision.security.support.event.RefreshEvent;
import com.hikvision.security.support.json.CollectPrdResult;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.DualViewToggle;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 收藏产品列表界面
 */
public class CollectPrdActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(CollectPrdActivity.class);


    private ListView listView;
    private TitleBar titleBar;
    private ProdBriefAdapter3 adapter;
    /**
     * Refilled in place by each task, so the adapter built in initConfig keeps the same list
     * object.
     */
    private ArrayList<ProdBrief> prodBriefs = new ArrayList<ProdBrief>();

    private BaseAsyncTask.TaskManager requestQueue = new BaseAsyncTask.TaskManager();
    /**
     * Limits the onResume load to the first resume; later reloads come only from events.
     */
    private boolean firstLoad = true;
    private DualViewToggle statePrompt;

    private void initConfig() {
        listView = (ListView) findViewById(R.id.lv_collect);
        adapter = new ProdBriefAdapter3(this, prodBriefs);

        listView.setAdapter(adapter);

        // 跳转到产品详细界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProdBrief prodBrief = adapter.getItem(position);
                // Only the product model of the tapped row is passed to the detail screen.
                Navigator.startProdDetail(CollectPrdActivity.this,
                        prodBrief.getProdMode());
            }

        });

        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.fav_prd));
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built over the list view and prompt view of the collect_list layout, so setContentView
        // must have run first.
        statePrompt = new DualViewToggle(getWindow(), R.id.lv_collect,
                R.id.prompt_for_view_ll);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_list);
        // The matching unregister is in onDestroy; between the two, the onEvent methods below can
        // start reloads.
        EventBus.getDefault().register(this);
        initConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    // EventBus事件响应
    public void onEvent(RefreshEvent refreshEvent) {
        // 刷新列表
        new CollectPrdTask().execute();
    }

    // EventBus事件响应
    public void onEvent(IntHolder intHolder) {
        // A null event is ignored rather than dereferenced.
        if (intHolder == null) {
            return;
        }

        // Only the value 1 reloads this list; other values, such as the 2 that the scheme list
        // answers to, are ignored.
        if (1 == intHolder.getValue()) {
            new CollectPrdTask().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            new CollectPrdTask().execute();
        }
    }

    private class CollectPrdTask extends AuthTask<String, Void, CollectPrdResult> {

        public CollectPrdTask() {
            // Queued on requestQueue so onDestroy can cancel it.
            super(requestQueue, CollectPrdActivity.this, false);
        }

        @Override
        protected CollectPrdResult runInBackground(String... params) {
            CollectPrdResult collectPrdResult = null;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new LocaleRequestParams();
            // The product scheme type selects which favourites the search URL returns.
            String prdType = ProdConstants.SchemeType.PRD.getType();
            String url = URLs.getSearchCollect(prdType);
            try {
                // The application-wide cookie store sends the login session with the request.
                httpUtils.configCookieStore(SecurityApplication.getInstance()
                        .getCookieStore());
                logger.debug("收藏-url",url);
                ResponseStream stream = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, url, requestParams);
                String result = stream.readString();
                collectPrdResult = JsonUtils.parseObject(result,
                        CollectPrdResult.class);
                logger.debug("收藏-result",result);
            } catch (Exception e) {
                logger.error("收藏", e);
            }
            // Null after any exception, which onFinished treats like an empty reply.
            return collectPrdResult;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected void onFinished(CollectPrdResult collectPrdResult) {
            super.onFinished(collectPrdResult);
            // Clearing before the check means a failed or empty reply leaves an empty list rather
            // than stale rows.
            prodBriefs.clear();
            if (collectPrdResult != null && collectPrdResult.isOk()
                    && collectPrdResult.hasData()) {
                prodBriefs.addAll(collectPrdResult.getCollectList());
            }

            // True when at least one product came back; for example, 0 items gives false.
            statePrompt.toggle(prodBriefs.size() > 0);
            adapter.notifyDataSetChanged();
        }

    }


}
