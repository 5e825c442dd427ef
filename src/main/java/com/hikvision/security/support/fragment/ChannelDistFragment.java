/*
 * Loads the purchase channel list for one channel type and shows it in a list, with a loading view
 * and an empty or error prompt. The host sets the type with setChannelType. The view is built in
 * onCreateView, and the first onResume starts ChannelDistLoadTask. That task posts the type to the
 * server in the background and hands the parsed result to onChannelDistLoaded, which fills the
 * shared channelList and switches between the list and the prompt. Tapping a row opens the
 * purchase channel screen for that row and type.
 */
package com.hikvision.security.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class ChannelDistFragment extends BaseFragment {

  private static final Logger logger = Logger.getLogger(ChannelDistFragment.class);

  /**
   * Channel type sent to the server and given to the adapter; setChannelType must run before
   * onCreateView so the adapter and the first load see it.
   */
  private int channelType;
  private ListView listView;
  /** 加载提示视图 */
  private View loadingView = null;
  /** 无数据或出错时的提示视图 */
  private View promptView = null;
  /** 渠道分布适配器 */
  private ChannelDistAdapter2 adapter;
  /** 渠道列表数据 */
  private ArrayList<ChannelDist> channelList = new ArrayList<>();

  /**
   * Every load task registers with this manager, so onDestroy can cancel them all at once.
   */
  private BaseAsyncTask.TaskManager requestTag = new BaseAsyncTask.TaskManager();
  /**
   * Keeps the fetch to the first onResume, so coming back to the fragment does not reload the
   * list.
   */
  private boolean firstLoad = true;

  private void initViews(View view) {
    listView = (ListView) view.findViewById(R.id.lv_channel_dist);
    loadingView = view.findViewById(R.id.loading_for_view_ll);
    promptView = view.findViewById(R.id.prompt_for_view_ll);

    // The adapter gets the type value current at view creation, and it is built over channelList,
    // which onChannelDistLoaded later clears and refills.
    adapter = new ChannelDistAdapter2(getActivity(), channelType, channelList);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the adapter by position, and the fragment's channelType is read at
        // click time.
        ChannelDist dist  = adapter.getItem(position);
        Navigator.startPurchaseChannel(getActivity(), dist, channelType);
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

  /**
   * Only the type is stored here.
   */
  public void setChannelType(int type, String channelName) {
    this.channelType = type;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.channel_dist_fragment, container, false);
    initViews(view);
    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Cancels requests still running once the fragment is destroyed.
    requestTag.cancelAll();
  }

  @Override public void onResume() {
    super.onResume();
    if (firstLoad) {
      firstLoad = false;
      new ChannelDistLoadTask(channelType).execute();
    }
  }

  /**
   * 加载渠道分布任务
   */
  private class ChannelDistLoadTask extends BaseAsyncTask<Void, Void, ChannelDistResult> {

    /**
     * A copy taken when the task is created, so a later setChannelType does not change a request
     * already queued.
     */
    private int channelType;

    public ChannelDistLoadTask(int channelType) {
      super(requestTag);
      this.channelType = channelType;
    }

    /**
     * Sends the type as a POST body field named "type"; LocaleRequestParams supplies the base
     * parameters.
     */
    private RequestParams buildParams() {
      LocaleRequestParams params = new LocaleRequestParams();
      params.addBodyParameter("type", String.valueOf(channelType));
      return params;
    }

    /**
     * Runs off the main thread; any network or parse exception is logged and becomes a null
     * result, which onChannelDistLoaded treats as a busy server.
     */
    @Override protected ChannelDistResult runInBackground(Void... params) {
      final String url = URLs.getChannelDistUrls();
      HttpUtils utils = new HttpUtils();
      try {
        ResponseStream response = utils.sendSync(HttpRequest.HttpMethod.POST, url, buildParams());
        String content = response.readString();
        logger.debug("查询采购渠道分布响应信息：" + content);
        return JsonUtils.parseObject(content, ChannelDistResult.class);
      } catch (Exception e) {
        logger.error("查询采购渠道分布响应信息：" + e);
      }
      return null;
    }

    protected void onChannelDistLoaded(ChannelDistResult result) {
      // The loading view is hidden first, whatever the outcome.
      hideLoading();
      if (null != result) {
        if (result.isOk()) {
          // An OK reply replaces the old rows even when it has no data, so an empty reply leaves
          // an empty list behind the prompt.
          channelList.clear();
          if (result.hasData()) {
            ArrayList<ChannelDist> channels = result.getProvinceList();
            channelList.addAll(channels);
            showList();
          } else {
            showPrompt();
          }
          // Notifying only on an OK reply lets the adapter pick up the refilled list; on a failure
          // the old rows stay.
          adapter.notifyDataSetChanged();
        } else {
          showPrompt();
          ToastUtils.showShort(getActivity(), result.getMessage());
        }
      } else {
        // A null result means the request or parsing failed, so a generic busy-server message is
        // shown instead of a server message.
        showPrompt();
        ToastUtils.showShort(getActivity(), R.string.server_busy_error);
      }
    }

    /**
     * The loading view appears before the background work starts.
     */
    @Override protected void onPreStart() {
      super.onPreStart();
      showLoading();
    }

    @Override protected void onFinished(ChannelDistResult channelDistResult) {
      onChannelDistLoaded(channelDistResult);
    }
  }
}
