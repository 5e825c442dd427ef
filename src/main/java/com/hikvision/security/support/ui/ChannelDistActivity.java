/*
 * Shows a list of purchase channels of one kind, chosen by the "type" extra and fetched from the
 * server once per screen instance. onCreate reads the type first, because the title text, the
 * adapter and the request all use it, and then builds the title bar and the list. The first
 * onResume starts a ChannelDistTask, which posts the type and parses the reply in the background.
 * Its onFinished then refills channelDists and switches between the list and the prompt view.
 * Tasks register with requestQueue, which onDestroy cancels.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ChannelDistAdapter2;
import com.hikvision.security.support.bean.ChannelDist;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.json.ChannelDistResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 采购渠道分布界面
 */
public class ChannelDistActivity extends BaseActivity {

    private static final Logger logger = Logger.getLogger(ChannelDistActivity.class);
    private ChannelDistAdapter2 adapter;
    private ListView listView;
    private View loadingView = null;
    private View promptView = null;

    /**
     * Refilled in place by onFinished and never replaced, so the adapter built in initViews keeps
     * the same list object; it is cleared before each successful refill.
     */
    private ArrayList<ChannelDist> channelDists = new ArrayList<ChannelDist>();
    /**
     * Read from the intent in onCreate; it is 3 when the extra is absent, which maps to the branch
     * title.
     */
    private int type;
    private TitleBar titleBar;
    /**
     * Returns the title text: 1 gives the shop title, 2 the reseller title, 3
     * the branch title, and any other value falls back to the reseller title.
     */
    private String getTitleText(int type) {
        // Starting from the reseller title means an unknown type, such as 0 or 7, keeps it without
        // any assignment in the default branch.
        String title = getString(R.string.reseller);
        switch (type) {
        case 2:
            title = getString(R.string.reseller);
            break;
        case 1:
            title = getString(R.string.ezviz_shop);
            break;
        case 3:
            title = getString(R.string.branch_comp);
            break;
        default:
            break;
        }
        return title;

    }
    /**
     * Each ChannelDistTask hands this manager to its superclass, so onDestroy can cancel a request
     * still in flight.
     */
    private BaseAsyncTask.TaskManager requestQueue = new BaseAsyncTask.TaskManager();
    /**
     * Lets onResume load only on the first resume; coming back from a channel screen does not
     * refetch.
     */
    private boolean firstLoad = true;

    private class ChannelDistTask extends BaseAsyncTask<Void, Void, ChannelDistResult> {

        /**
         * Taken from the constructor argument, so the posted value is the one the activity held
         * when the task was created.
         */
        private int type;

        public ChannelDistTask(int type) {
            super(requestQueue);
            this.type = type;
        }

        private RequestParams buildParams() {
            RequestParams params = new LocaleRequestParams();
            // The type travels as a decimal string form field; for example, type 1 is sent as "1".
            params.addBodyParameter("type", String.valueOf(type));
            return params;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // The loading view is shown here and hidden first thing in onFinished, whatever the
            // outcome.
            showLoading();
        }

        @Override
        protected ChannelDistResult runInBackground(Void... params) {
            // Any network or parse exception leaves this null, which onFinished reports as a
            // busy server.
            ChannelDistResult result = null;
            String url = URLs.getChannelDistUrls();
            HttpUtils httpUtils = new HttpUtils();
            try {
                // Blocks this background thread until the response arrives, and readString then
                // takes the whole body before parsing.
                ResponseStream stream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, buildParams());
                String json = stream.readString();

                logger.debug("查询采购渠道分布响应信息：" + json);
                // A reply that fails to parse throws into the catch below, and the method returns
                // null.
                result = JsonUtils.parseObject(json, ChannelDistResult.class);
            } catch (Exception e) {
                logger.error("查询采购渠道分布响应信息："+e);
            }
            return result;
        }

        @Override
        protected void onFinished(ChannelDistResult result) {
            hideLoading();
            // There are three outcomes. Null shows the prompt and a server-busy toast, a result
            // that is not ok shows the prompt and the server's message, and an ok result refills
            // the list.
            if (result != null) {
                if (result.isOk()) {
                    channelDists.clear();
                    // 如列表存在数据，则显示列表内容
                    if (result.hasData()) {
                        ArrayList<ChannelDist> list = result.getProvinceList();
                        channelDists.addAll(list);
                        showList();

                    } else {// 如不存在数据，显示无相关数据提示
                        showPrompt();
                    }
                    // Runs in both ok branches, so the adapter redraws after the clear even when
                    // no rows came back.
                    adapter.notifyDataSetChanged();

                } else {// 如列表请求异常，显示错误信息
                    showPrompt();
                    ToastUtils.showShort(ChannelDistActivity.this, result.getMessage());
                }

            } else {// 如列表请求异常，显示错误信息
                showPrompt();
                ToastUtils.showShort(ChannelDistActivity.this, R.string.server_busy_error);
            }
            return;
        }
    }


    private void readTypeFromIntent() {
        // Must run before initTitleBar and initViews, which both read type.
        type = getIntent().getIntExtra("type", 3);
     }
    private void initTitleBar() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getTitleText(type));
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               finish();

            }
        });

        // 地图
        titleBar.setExtraBackground(R.drawable.ic_map);
        titleBar.setExtraClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Navigator.startChannelMap(ChannelDistActivity.this, 3);

            }
        });

        // 联系我们
        titleBar.setRightBackground(R.drawable.ic_contact_us);
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Navigator.startContactUs(ChannelDistActivity.this);
            }
        });
    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_channel_dist);
        loadingView = findViewById(R.id.loading_for_view_ll);
        promptView = findViewById(R.id.prompt_for_view_ll);

        // The adapter gets the type as well as the list, and the click handler below passes the
        // same type on to the purchase channel screen.
        adapter = new ChannelDistAdapter2(this, type, channelDists);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // 根据类型启动不同界面，并传递点击的渠道
                ChannelDist channelDist = adapter.getItem(index);
                // The tapped row's position is used directly as the adapter position, and its
                // channel goes to the next screen with the current type.
                Navigator.startPurchaseChannel(ChannelDistActivity.this, channelDist, type);
            }
        });

    }



    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
    }

    private void showPrompt() {
        listView.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the list, loading and prompt views by
        // id.
        setContentView(R.layout.channel_dist_activity);


        readTypeFromIntent();
        initTitleBar();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels, through the shared manager, any task still registered with it when the screen
        // is destroyed.
        requestQueue.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            new ChannelDistTask(type).execute();
        }

    }


}
