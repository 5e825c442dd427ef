/*
 * Shows the purchase channels for one province in a list, and opens a centred popup with a
 * channel's details when its row is tapped. onCreate reads the province and channel type from the
 * launching intent and builds the views. It then starts a background task that POSTs the province
 * code and type and parses the JSON reply into a ChannelResult. A loading view is shown while the
 * task runs. When it finishes, the shared channels list behind the adapter is refilled and either
 * the list or a prompt view is made visible.
 */
package com.hikvision.security.support.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ChannelAdapter;
import com.hikvision.security.support.bean.Channel;
import com.hikvision.security.support.bean.ChannelDist;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.json.ChannelResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.ChannelPopView;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 查看采购渠道窗口
 */
public class PurchaseChannelActivity extends BaseActivity {

    /** 日志对象 */
    private static final Logger logger = Logger.getLogger(PurchaseChannelActivity.class);

    /** 标题组件 */
    private TitleBar titleBar;

    /** 加载采购渠道组件 */
    private View loadingView = null;

    /** 暂时无采购渠道信息 */
    private View promptView = null;

    /** 采购渠道列表 */
    private ListView channelListView;

    /** 采购渠道Adapter */
    private ChannelAdapter channelAdapter;

    /** 省级区域信息 */
    private ChannelDist channelDist;

    /** 采购渠道数据 */
    private ArrayList<Channel> channels = new ArrayList<Channel>();

    /** 任务管理类 */
    private TaskManager requestQueue = new TaskManager();

    /** 采购渠道类型 */
    private int channelType;

    /**
     * 显示popwindow
     *
     * @param channel void
     */
    private void showChannelPopup(Channel channel) {
        // A null row item opens no popup.
        if (channel == null) {
            return;
        }
        final ChannelPopView channelPopView = new ChannelPopView(this);
        channelPopView.setContent(channel);
        // LayoutParams here is WindowManager.LayoutParams, whose WRAP_CONTENT is inherited from
        // ViewGroup.LayoutParams, so the popup sizes itself to the content view.
        final PopupWindow popupWindow = new PopupWindow(channelPopView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The close control inside the content view dismisses the popup, which in turn runs the
        // dismiss listener below.
        channelPopView.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Together with the non-null background set below, focusable and outside-touchable let a
        // tap outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every way of dismissing restores full window opacity, undoing the dimming applied after
        // showAtLocation.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Centred on screen with no x or y offset.
        popupWindow.showAtLocation(channelPopView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        // Dims the activity window to half opacity behind the popup; the dismiss listener sets it
        // back to 1.0.
        setWindowAlpha(0.5f);
    }

    /**
     * 读取传递过来的参数
     */
    private void readIntentExtras() {
        // The province comes from "extra_dist" and the type from "type", which is 0 when absent;
        // initViews reads the province name for the title, so this must run first.
        Intent intent = getIntent();
        channelDist = (ChannelDist) intent.getSerializableExtra("extra_dist");
        channelType = getIntent().getIntExtra("type", 0);
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        // Needs channelDist as set by readIntentExtras.
        titleBar.setTitle(channelDist.getProvName());

        channelListView = (ListView) findViewById(R.id.purchase_channel);
        loadingView = findViewById(R.id.loading_for_view_ll);
        promptView = findViewById(R.id.prompt_for_view_ll);
        // The adapter gets the same channels list that onFinished clears and refills, so
        // notifyDataSetChanged alone refreshes the rows.
        channelAdapter = new ChannelAdapter(this, channels);
        channelListView.setAdapter(channelAdapter);
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        channelListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps directly to an adapter item.
                Channel item = channelAdapter.getItem(position);
                showChannelPopup(item);
            }
        });
    }

    /**
     * 隐藏加载页面
     */
    private void hideLoading() {
        loadingView.setVisibility(View.GONE);

    }

    /**
     * 显示加载页面
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示采购渠道列表
     */
    private void showChannelList() {
        // showChannelList and showPrompt each make exactly one of the list and the prompt view
        // visible and hide the other.
        channelListView.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
    }

    /**
     * 显示提示信息
     */
    private void showPrompt() {
        channelListView.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
    }

    /**
     * 构造请求参数
     *
     * @return RequestParams
     */
    private RequestParams buildRequestParams() {
        LocaleRequestParams params = new LocaleRequestParams();
        // Without a province the request carries neither provCode nor type; the type goes as
        // decimal text, e.g. type 2 becomes "2".
        if (channelDist != null) {
            params.addBodyParameter("provCode", channelDist.getProvCode());
            params.addBodyParameter("type", String.valueOf(channelType));
        }
        return params;
    }

    /**
     * 
     * 设置窗体的亮度
     * 
     * @param alpha void
     */
    public void setWindowAlpha(float alpha) {
        // The alpha is changed on the window's current attributes and written back, because edits
        // to the returned params take effect only through setAttributes.
        LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /*
     * (非 Javadoc) <p>Title: onCreate</p>
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_channel_view);
        // The layout must be set before initViews looks up its views, and the extras must be read
        // before initViews sets the title from the province.
        readIntentExtras();
        initViews();
        // One load runs per creation; its result decides whether the list or the prompt is shown.
        new ChannelLoadTask().execute();
    }

    /*
     * (非 Javadoc) <p>Title: onDestroy</p>
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tasks held by requestQueue, which includes the channel load task handed to
        // it in its constructor.
        requestQueue.cancelAll();
    }

    /**
     * 采购渠道加载任务
     */
    private class ChannelLoadTask extends BaseAsyncTask<Void, Void, ChannelResult> {

        /**
         * 默认构造函数
         */
        public ChannelLoadTask() {
            // Hands the activity's shared queue to the base task, the same queue onDestroy
            // cancels.
            super(requestQueue);
        }

        /*
         * (非 Javadoc) <p>Title: runInBackground</p>
         * @param params
         * @return
         */
        @Override
        protected ChannelResult runInBackground(Void... params) {
            // 查询采购渠道信息
            String url = URLs.getChannelUrls();
            HttpUtils httpUtils = new HttpUtils();
            try {
                RequestParams requestParams = buildRequestParams();
                // Sends provCode and type as POST body parameters and waits for the reply stream.
                ResponseStream response = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);
                String jsonResult = response.readString();
                logger.debug("查询采购渠道响应信息：" + jsonResult);
                // isOk, hasData, getChannelList and getMessage, all read in onFinished, come from
                // this parsed object.
                return JsonUtils.parseObject(jsonResult, ChannelResult.class);
            }
            catch (Exception e) {
                logger.error("查询采购渠道响应信息：" + e);
                // Network, read and parse failures all return null, which onFinished reports as a
                // busy-server message.
                return null;
            }
        }

        /*
         * (非 Javadoc) <p>Title: onFinished</p>
         * @param result
         * @see com.hikvision.security.support.common.task.BaseAsyncTask#onFinished(java.lang.Object)
         */
        @Override
        protected void onFinished(ChannelResult result) {
            // The loading view is hidden on every outcome before the branches choose list or
            // prompt.
            hideLoading();
            if (result != null) {
                if (result.isOk()) {
                    // Clearing first makes a reload replace rather than append; an ok reply with
                    // no data leaves the list empty.
                    channels.clear();
                    if (result.hasData()) {
                        ArrayList<Channel> channelList = result.getChannelList();
                        channels.addAll(channelList);
                        showChannelList();
                    }
                    else {
                        showPrompt();
                    }
                    // Runs for both the filled and the empty case, so rows from any earlier load
                    // disappear.
                    channelAdapter.notifyDataSetChanged();
                }
                else {
                    showPrompt();
                    // A reply that is not ok shows the prompt plus the server's own message as a
                    // short toast.
                    ToastUtils.showShort(PurchaseChannelActivity.this, result.getMessage());
                }
            }
            else {
                showPrompt();
                ToastUtils.showShort(PurchaseChannelActivity.this, R.string.server_busy_error);
            }
        }

        /*
         * (非 Javadoc) <p>Title: onPreStart</p>
         * @see com.hikvision.security.support.common.task.BaseAsyncTask#onPreStart()
         */
        @Override
        protected void onPreStart() {
            super.onPreStart();
            // The loading view appears before the request starts and is hidden first thing in
            // onFinished.
            showLoading();
        }
    }

}
