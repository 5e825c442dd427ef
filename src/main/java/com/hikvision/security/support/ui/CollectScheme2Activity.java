/*
 * Lists the user's favourite schemes and opens a scene detail screen for a tapped one. It has no
 * EventBus hook and no first-load flag, so each onResume starts a new CollectScheme2Task.
 * Returning from the detail screen therefore always refetches. The task posts to the favourites
 * search URL for the scheme type with the application's cookie store and parses the reply in the
 * background. onFinished then refills schemes and tells statePrompt whether any came back.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.RecommandSceneAdapter2;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.ProdConstants;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.json.CollectScheme2Result;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.DualViewToggle;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 *
 * 收藏方案列表界面
 *
 */
public class CollectScheme2Activity extends BaseActivity {


    private Logger logger = Logger.getLogger(CollectScheme2Activity.class);
    private ListView listView;
    private TitleBar titleBar;
    private RecommandSceneAdapter2 adapter;
    /**
     * Refilled in place on each load, so the adapter keeps using this list object.
     */
    private ArrayList<RecommandScene> schemes = new ArrayList<RecommandScene>();

    /**
     * Passed to each CollectScheme2Task's superclass as its queue.
     */
    private BaseAsyncTask.TaskManager requestQueue = new BaseAsyncTask.TaskManager();

    private DualViewToggle statePrompt;

    /**
     * 
     *  初始化控件
     */
    private void initConfig() {
        listView = (ListView) findViewById(R.id.lv_collect);
        adapter = new RecommandSceneAdapter2(this, schemes);

        listView.setAdapter(adapter);

        // 跳转到方案详细界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter through the list view and is cast to
                // RecommandScene, and the whole object goes to the detail screen.
                RecommandScene listViewItem = (RecommandScene) parent.getItemAtPosition(position);
                Navigator.startSceneDetail(CollectScheme2Activity.this, listViewItem);

            }

        });

        titleBar = new TitleBar(getWindow());
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.fav_scheme));
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Needs the views from collect_list, so it is built after setContentView.
        statePrompt =
                new DualViewToggle(getWindow(), R.id.lv_collect, R.id.prompt_for_view_ll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_list);
        initConfig();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list loads on open and again each time
        // the screen returns to the front.
        new CollectScheme2Task().execute();

    }

    private class CollectScheme2Task extends
            AuthTask<String, Void, CollectScheme2Result> {

        public CollectScheme2Task() {
            // Unlike the other favourites tasks, this one passes true as the third AuthTask
            // argument.
            super(requestQueue, CollectScheme2Activity.this, true);
        }

        @Override
        protected CollectScheme2Result runInBackground(String... params) {
            CollectScheme2Result collectSchemeResult = null;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new LocaleRequestParams();
            // SCHEME selects this kind of favourite, while CollectSchemeActivity asks for
            // SCHEME_NEW.
            String prdType = ProdConstants.SchemeType.SCHEME.getType();
            String url = URLs.getSearchCollect(prdType);
            try {
                // The application cookie store sends the session cookies with the POST.
                httpUtils.configCookieStore(SecurityApplication.getInstance()
                        .getCookieStore());
                logger.debug("收藏方案-url",url);
                ResponseStream stream = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, url, requestParams);
                String result = stream.readString();
                collectSchemeResult = JsonUtils.parseObject(result,
                        CollectScheme2Result.class);
                logger.debug("收藏方案-result",result);

            } catch (Exception e) {

                logger.error("收藏方案",e);
            }
            // Null when sending, reading or parsing threw.
            return collectSchemeResult;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();

        }

        @Override
        protected void onFinished(CollectScheme2Result collectSchemeResult) {
            super.onFinished(collectSchemeResult);
            // Cleared first, so a null, failed or empty reply ends with an empty list and the
            // prompt.
            schemes.clear();
            if (collectSchemeResult != null && collectSchemeResult.isOk()
                    && collectSchemeResult.hasData()) {
                schemes.addAll(collectSchemeResult.getCollectList());
            }

            // True only when the reply held at least one scheme.
            statePrompt.toggle(schemes.size() > 0);
            adapter.notifyDataSetChanged();
        }
    }

}
