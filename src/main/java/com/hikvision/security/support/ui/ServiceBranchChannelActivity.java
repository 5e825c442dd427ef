/*
 * Shows the service channels of one region, passed in as a serialized ChannelDist under
 * "extra_dist". onCreate starts a ServiceBranchTask with the region's province code. The task's
 * GET result replaces the channels list behind ChannelAdapter, or switches the screen to a prompt
 * view on an empty, failed or missing response. Tapping a channel opens a centred popup with its
 * details and dims the activity window until the popup is dismissed. Pending tasks are cancelled
 * in onDestroy.
 */
package com.hikvision.security.support.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ChannelAdapter;
import com.hikvision.security.support.bean.Channel;
import com.hikvision.security.support.bean.ChannelDist;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.RequestHelper;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.json.ServiceBranchResult;
import com.hikvision.security.support.widget.ChannelPopView;
import com.hikvision.security.support.widget.TitleBar;

import java.util.ArrayList;

/**
 * 购买渠道界面
 *
 */
public class ServiceBranchChannelActivity extends BaseActivity {

    private static final Logger logger = Logger.getLogger(ServiceBranchChannelActivity.class);
    private TitleBar titleBar;
    private ListView channelList;
    private ChannelAdapter channelAdapter;
    private View loadingView = null;
    private View promptView = null;

    private ArrayList<Channel> channels = new ArrayList<Channel>();
    /**
     * Read once from the launching intent. It may be null, in which case no title is set and no
     * request is made.
     */
    private ChannelDist channelDist;

    private TaskManager taskQueue = new TaskManager();

    /**
     * A null channel is ignored. Each tap builds a new ChannelPopView and PopupWindow, so nothing
     * is reused between taps.
     */
    private void showChannelPopup(Channel channel) {
        if (channel == null) {
            return;
        }

        ChannelPopView channelPopView = new ChannelPopView(this);
        channelPopView.setContent(channel);

        final PopupWindow popup = new PopupWindow(channelPopView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        channelPopView
                .setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                });

        // A focusable, outside-touchable popup with a background is closed by a touch outside it
        // or by Back. On older platform versions the background is required for the outside touch
        // to dismiss it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // 设置PopWindow在销毁的时候恢复背景
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置PopWindow销毁时恢复背景
                setWindowAlpha(1.0f);
            }
        });

        // The popup's own content view is used as the anchor. With CENTER gravity and zero
        // offsets, the popup is centred in the window that view belongs to.
        popup.showAtLocation(channelPopView, Gravity.CENTER, 0, 0);
        popup.update();
        // 背景变暗
        setWindowAlpha(0.5f);
    }


    private void initConfig() {
        Intent intent = getIntent();
        channelDist = (ChannelDist) intent.getSerializableExtra("extra_dist");
    }

    private void initViews() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        if (channelDist != null) {
            titleBar.setTitle(channelDist.getProvName());
        }

        channelList = (ListView) findViewById(R.id.purchase_channel);
        loadingView = findViewById(R.id.loading_for_view_ll);
        promptView = findViewById(R.id.prompt_for_view_ll);
        channelAdapter = new ChannelAdapter(this, channels);
        channelList.setAdapter(channelAdapter);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                Channel channel = channelAdapter.getItem(position);
                showChannelPopup(channel);
            }
        });
    }


    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showChannelList() {
        channelList.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
    }

    private void showPrompt() {
        channelList.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha 窗口从不透明（1.0f）到透明（0.0f）
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of this activity's window attributes, so every view in the window is
        // dimmed together, not only a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_channel_view);
        initConfig();
        initViews();

        if (channelDist != null) {
            String provCode = channelDist.getProvCode();
            // The request needs a non-empty province code. Without one the list stays empty and
            // neither the list nor the prompt is switched by the task.
            if (TextUtils2.isNotEmpty(provCode)) {
                new ServiceBranchTask().execute(provCode);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks are cancelled only when the activity is destroyed, so a request can still complete
        // while the screen is paused.
        taskQueue.cancelAll();
    }

    private class ServiceBranchTask extends
            BaseAsyncTask<String, Void, ServiceBranchResult> {

        public ServiceBranchTask() {
            super(taskQueue);
        }

        @Override
        protected ServiceBranchResult runInBackground(String... params) {
            return fetchServiceBranch(params);
        }

        protected ServiceBranchResult fetchServiceBranch(String... params) {
            String url = URLs.getServiceBranchDetail(params[0]);
            return RequestHelper.get(url, ServiceBranchResult.class);
        }


        /**
         * Chooses among four outcomes. A null result shows the prompt and a server-busy toast. A
         * non-ok result shows the prompt and toasts the server message, leaving channels
         * untouched. An ok result with data refills and shows the list. An ok result without data
         * clears the list and shows the prompt.
         */
        protected void showServiceBranch(ServiceBranchResult serviceBranchResult) {
            hideLoading();
            if (serviceBranchResult != null) {
                if (serviceBranchResult.isOk()) {
                    channels.clear();
                    if (serviceBranchResult.hasData()) {
                        ArrayList<Channel> serviceList = serviceBranchResult.getServiceList();
                        channels.addAll(serviceList);
                        showChannelList();
                    } else {
                        showPrompt();
                    }

                    // The adapter is notified only in the ok branch, the only branch that changes
                    // channels.
                    channelAdapter.notifyDataSetChanged();
                } else {
                    showPrompt();
                    ToastUtils.showShort(ServiceBranchChannelActivity.this, serviceBranchResult.getMessage());
                }
            } else {
                showPrompt();
                ToastUtils.showShort(ServiceBranchChannelActivity.this, R.string.server_busy_error);
            }
        }

        @Override
        protected void onPreStart() {
            // The loading view is shown after the base class's start step, unlike in the search
            // screen.
            super.onPreStart();
            showLoading();
        }

        @Override
        protected void onFinished(ServiceBranchResult result) {
            showServiceBranch(result);
        }
    }


}
