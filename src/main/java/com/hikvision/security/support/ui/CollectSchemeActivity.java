/*
 * Lists the user's favourite schemes and opens each one's detail page in a web screen for a
 * result. A reload starts on the first onResume, on a return with request code 0, on an EventBus
 * RefreshEvent, and on an IntHolder carrying 2. Each CollectSchemeTask posts to the favourites
 * search URL for the new scheme type with the application's session cookies and parses the reply
 * in the background. Its onFinished then refills schemes and tells statePrompt whether any came
 * back. EventBus registration and task cancellation are tied to onCreate and onDestroy.
 */
package com.hikvision.security.support.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.CollectSchemeAdapter;
import com.hikvision.security.support.bean.CollectScheme;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.ProdConstants;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.event.IntHolder;
import com.hikvision.security.support.event.RefreshEvent;
import com.hikvision.security.support.json.CollectSchemeResult;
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
 * 收藏方案列表界面
 */
public class CollectSchemeActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(CollectSchemeActivity.class);
    private ListView listView;
    private TitleBar titleBar;
    private CollectSchemeAdapter adapter;
    /**
     * Refilled in place on each load, so the adapter built in initConfig keeps using this object.
     */
    private ArrayList<CollectScheme> schemes = new ArrayList<CollectScheme>();

    private BaseAsyncTask.TaskManager requestQueue = new BaseAsyncTask.TaskManager();
    /**
     * Makes the onResume load happen once; later reloads come from the result callback and from
     * events.
     */
    private boolean firstLoad = true;
    private DualViewToggle statePrompt;

    private void initConfig() {
        listView = (ListView) findViewById(R.id.lv_collect);
        adapter = new CollectSchemeAdapter(this, schemes);

        listView.setAdapter(adapter);

        // 跳转到方案详细界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The tapped item is cast to CollectScheme, and only its schId is used, to build
                // the detail page URL.
                CollectScheme listViewItem = (CollectScheme) parent
                        .getItemAtPosition(position);
                // 请求码为0，返回时刷新列表
                Navigator.startHikCordovaWebForResult(
                        CollectSchemeActivity.this,
                        0, false, "",
                        URLs.getSceneDetail(listViewItem.getSchId()));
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
        // Built after setContentView, since it refers to the list and prompt views of
        // collect_list.
        statePrompt = new DualViewToggle(getWindow(), R.id.lv_collect,
                R.id.prompt_for_view_ll);
    }

    // 从方案详情返回后刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, and the result code and data are ignored, so even a
        // cancelled return reloads.
        if (0 == requestCode) {
            new CollectSchemeTask().execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_list);
        // 注册EventBus事件
        EventBus.getDefault().register(this);
        initConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll();
        // Unregistering stops EventBus from delivering events to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    // EventBus事件响应
    public void onEvent(RefreshEvent refreshEvent) {
        // 刷新列表
        new CollectSchemeTask().execute();
    }

    // EventBus事件响应
    public void onEvent(IntHolder intHolder) {
        // A null event is ignored rather than dereferenced.
        if (intHolder == null) {
            return;
        }

        // Only 2 reloads this list, while the product favourites list answers to 1.
        if (2 == intHolder
                .getValue()) {
            new CollectSchemeTask().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            new CollectSchemeTask().execute();
        }
    }

    private class CollectSchemeTask extends
            AuthTask<String, Void, CollectSchemeResult> {

        public CollectSchemeTask() {
            // Queued on requestQueue so onDestroy can cancel it.
            super(requestQueue, CollectSchemeActivity.this, false);
        }

        @Override
        protected CollectSchemeResult runInBackground(String... params) {
            CollectSchemeResult collectSchemeResult = null;
            HttpUtils httpUtils = new HttpUtils();
            // SCHEME_NEW picks this kind of favourite, while CollectScheme2Activity asks for
            // SCHEME.
            String prdType = ProdConstants.SchemeType.SCHEME_NEW.getType();
            String url = URLs.getSearchCollect(prdType);
            RequestParams requestParams = new LocaleRequestParams();
            try {
                // Sends the login session's cookies from the application-wide store.
                httpUtils.configCookieStore(SecurityApplication.getInstance()
                        .getCookieStore());
                logger.debug("收藏方案-url",url);
                ResponseStream stream = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, url, requestParams);
                String result = stream.readString();
                collectSchemeResult = JsonUtils.parseObject(result,
                        CollectSchemeResult.class);
                logger.debug("收藏方案-result",result);
            } catch (Exception e) {
                logger.error("收藏方案", e);
            }
            // Null after any exception, which onFinished handles like an empty reply.
            return collectSchemeResult;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected void onFinished(CollectSchemeResult collectSchemeResult) {
            super.onFinished(collectSchemeResult);
            // Clearing first means a failed reply empties the list instead of keeping old rows.
            schemes.clear();
            if (collectSchemeResult != null && collectSchemeResult.isOk()
                    && collectSchemeResult.hasData()) {
                schemes.addAll(collectSchemeResult.getCollectList());
            }

            // For example, three schemes give true and show the list, and none gives false.
            statePrompt.toggle(schemes.size() > 0);
            adapter.notifyDataSetChanged();
        }
    }
}
