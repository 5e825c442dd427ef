/*
 * Loads a list of purchase channels from a server and shows it, with a centered popup for a tapped
 * channel. The first onResume starts a ChannelLoadTask. The task shows the loading view, posts the
 * request in the background with location fields taken from cityInfo, then fills the channels list
 * and switches between the list and the prompt view. Opening a popup dims the activity window to
 * half alpha until the popup is dismissed. onDestroy cancels pending loads through the loader that
 * each ChannelLoadTask receives.
 */
package com.hikvision.security.support.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ChannelAdapter;
import com.hikvision.security.support.bean.Channel;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.json.ChannelResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.ChannelPopView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 查询采购渠道Fragment
 */
public class PurchaseChannelFragment extends BaseFragment {

    private static final Logger logger = Logger.getLogger(PurchaseChannelFragment.class);
    private View loadingView = null;
    private View promptView = null;
    private ListView listView;
    /**
     * This is the list handed to the adapter; onFinished changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<Channel> channels = new ArrayList<Channel>();
    private ChannelAdapter adapter;
    /**
     * Passed to each ChannelLoadTask's base constructor; onDestroy calls cancelAll on it, so a
     * pending load is cancelled along with the fragment.
     */
    private BaseAsyncTask.TaskManager loader = new BaseAsyncTask.TaskManager();
    /**
     * JSON text with city, latitude and longitude, read by buildParams on the background thread;
     * null means the request carries no location fields.
     */
    private String cityInfo;
    /**
     * True until the first onResume clears it, so later resumes do not reload the list.
     */
    private boolean needsLoad = true;

    private void initViews(View root) {
        listView = (ListView) root.findViewById(R.id.purchase_channel);
        loadingView = root.findViewById(R.id.loading_for_view_ll);
        promptView = root.findViewById(R.id.prompt_for_view_ll);

        adapter = new ChannelAdapter(getActivity(), channels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel channel = adapter.getItem(position);
                // showChannelPopup ignores a null item, so no popup opens for it.
                showChannelPopup(channel);
            }
        });
    }

    private void showChannelPopup(Channel channel) {
        if (channel == null) return;

        ChannelPopView popView = new ChannelPopView(getActivity());
        popView.setContent(channel);

        // The popup sizes itself to the ChannelPopView content; the close listener captures this
        // final reference to dismiss it.
        final PopupWindow popup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Focusable and outside-touchable with a non-null background let a tap outside or the back
        // key dismiss the popup; on older Android versions PopupWindow ignores outside touches
        // when no background is set.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by close button, outside tap or back key, so
                // the window alpha returns to full.
                setWindowAlpha(1.0f);
            }
        });
        popup.showAtLocation(popView, Gravity.CENTER, 0, 0);
        popup.update();

        // The popup has its own window, so dimming the activity window darkens only what lies
        // behind it.
        setWindowAlpha(0.5f);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * showList and showPrompt keep exactly one of the list and the prompt visible; the loading
     * view is toggled separately.
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
    }

    private void showPrompt() {
        listView.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the alpha of the whole activity window, not just this fragment; getActivity() is
     * dereferenced, so the fragment must be attached.
     */
    public void setWindowAlpha(float alpha) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * A null argument is ignored and an earlier value stays; a value affects the request only if
     * set before buildParams runs.
     */
    public void setCityInfo(String cityInfo) {
        if (cityInfo == null) {
            return;
        }
        this.cityInfo = cityInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View purchaseChannelView = inflater.inflate(R.layout.purchase_channel_fragment, container, false);
        initViews(purchaseChannelView);

        return purchaseChannelView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loader.cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before execute, so a second resume during a running load does not
        // start another.
        if (needsLoad) {
            needsLoad = false;
            new ChannelLoadTask().execute(new Void[0]);
        }
    }

    private class ChannelLoadTask extends BaseAsyncTask<Void, Void, ChannelResult> {

        public ChannelLoadTask() {
            super(loader);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            showLoading();
        }

        /**
         * Any network or parse failure is logged and returns null, which onFinished reports
         * as a busy server.
         */
        @Override
        protected ChannelResult runInBackground(Void... params) {
            String urlStr = URLs.getResellerUrls();
            HttpUtils http = new HttpUtils();
            try {
                RequestParams requestParams = buildParams();
                ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, urlStr, requestParams);
                String result = responseStream.readString();
                logger.debug("查询采购渠道响应信息：" + result);
                return JsonUtils.parseObject(result, ChannelResult.class);
            } catch (Exception e) {
                logger.error("查询采购渠道响应信息：" + e);
            }
            return null;
        }

        /**
         * cityInfo must be a JSON object string with city, latitude and longitude. A malformed
         * string throws, and runInBackground catches it, so the request is not sent. Without
         * cityInfo no location fields are added.
         */
        private RequestParams buildParams() {

            LocaleRequestParams params = new LocaleRequestParams();
            if (cityInfo != null) {
                JSONObject jsonObject = JSONObject.parseObject(cityInfo);
                params.addBodyParameter("city", jsonObject.getString("city"));
                params.addBodyParameter("latitude", jsonObject.getString("latitude"));
                params.addBodyParameter("longitude", jsonObject.getString("longitude"));
            }
            return params;
        }

        @Override
        protected void onFinished(ChannelResult channelResult) {
            hideLoading();

            if (channelResult != null) {
                if (channelResult.isOk()) {
                    // Cleared only on an OK result, so after an error or a null result the earlier
                    // channels stay in the adapter behind the prompt view.
                    channels.clear();
                    // An OK result without data leaves an empty list with the prompt view showing.
                    if (channelResult.hasData()) {
                        ArrayList<Channel> channelList = channelResult.getChannelList();
                        channels.addAll(channelList);
                        showList();
                    } else {
                        showPrompt();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showPrompt();
                    ToastUtils.showShort(getActivity(), channelResult.getMessage());
                }
            } else {
                showPrompt();
                ToastUtils.showShort(getActivity(), R.string.server_busy_error);
            }
        }
    }

}
