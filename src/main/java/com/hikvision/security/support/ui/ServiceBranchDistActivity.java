/*
 * Lists the provinces that have service branches, fetched with one GET request when the screen is
 * created. The response fills the dists list behind ChannelDistAdapter. An empty, failed or
 * missing response switches to a prompt view and, for the last two cases, shows a toast. Tapping a
 * province passes its ChannelDist to the channel screen via Navigator. The title bar's extra and
 * right buttons open the branch location screen and the contact-us screen. Pending tasks are
 * cancelled in onDestroy.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.log.Logger;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ChannelDistAdapter;
import com.hikvision.security.support.bean.ChannelDist;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.RequestHelper;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.json.ChannelDistResult;
import com.hikvision.security.support.widget.TitleBar;

import java.util.ArrayList;

/**
 * 地区列表界面
 */
public class ServiceBranchDistActivity extends BaseActivity {

    private static final Logger logger = Logger.getLogger(ServiceBranchDistActivity.class);
    private TitleBar titleBar;
    private ListView distList;
    private ChannelDistAdapter distAdapter;
    private View loadingView = null;
    private View promptView = null;


    private ArrayList<ChannelDist> dists = new ArrayList<ChannelDist>();

    private TaskManager taskQueue = new TaskManager();

    /**
     * Sets up the title bar and its three buttons. The left button closes this screen, and the
     * other two only start other screens through Navigator.
     */
    private void initConfig() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitle(getString(R.string.service_branch_query));

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        titleBar.setExtraBackground(R.drawable.ic_map);
        titleBar.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startServiceBranchLocation(ServiceBranchDistActivity.this);
            }
        });

        titleBar.setRightBackground(R.drawable.ic_contact_us);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startContactUs(ServiceBranchDistActivity.this);
            }
        });
    }

    private void initViews() {
        distList = (ListView) findViewById(R.id.lv_channel_dist);
        loadingView = findViewById(R.id.loading_for_view_ll);
        promptView = findViewById(R.id.prompt_for_view_ll);
        distAdapter = new ChannelDistAdapter(this, dists);
        distList.setAdapter(distAdapter);

        distList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The list's own item is passed on as-is, so the next screen receives the same
                // ChannelDist object the adapter holds.
                ChannelDist dist = (ChannelDist) adapterView.getItemAtPosition(position);
                Navigator.startServiceBranchChannel(ServiceBranchDistActivity.this, dist);
            }


        });

    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The list and the prompt view are mutually exclusive, and every outcome of ProvinceTask picks
     * exactly one of them.
     */
    private void showDistList() {
        distList.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
    }

    private void showPrompt() {
        distList.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_dist_view);
        initConfig();
        initViews();
        // Started once per creation, so returning to this screen does not reload the provinces.
        new ProvinceTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here, not in onPause, lets the province request finish while another screen
        // is on top.
        taskQueue.cancelAll();
    }

    private class ProvinceTask extends
            BaseAsyncTask<Void, Void, ChannelDistResult> {

        public ProvinceTask() {
            super(taskQueue);
        }

        @Override
        protected ChannelDistResult runInBackground(Void... params) {
            return fetchProvinces(params);
        }

        /**
         * Takes no parameters: the province URL is fixed. RequestHelper.get performs the request
         * and parsing and may return null, which showProvinces treats as server busy.
         */
        protected ChannelDistResult fetchProvinces(Void... params) {
            String distUrl = URLs.getServiceBranch();
            return RequestHelper.get(distUrl, ChannelDistResult.class);
        }


        /**
         * Chooses among four outcomes. A null result shows the prompt with a server-busy toast. A
         * non-ok result shows the prompt with the server message and keeps the old list. An ok
         * result with data refills and shows the list. An ok result without data empties the list
         * and shows the prompt. The loading view is hidden in all of them.
         */
        protected void showProvinces(ChannelDistResult channelDistResult) {
            hideLoading();
            if (channelDistResult != null) {
                if (channelDistResult.isOk()) {
                    dists.clear();
                    if (channelDistResult.hasData()) {
                        ArrayList<ChannelDist> provinceList = channelDistResult.getProvinceList();
                        dists.addAll(provinceList);
                        showDistList();
                    } else {
                        showPrompt();
                    }

                    distAdapter.notifyDataSetChanged();
                } else {
                    showPrompt();
                    ToastUtils.showShort(ServiceBranchDistActivity.this, channelDistResult.getMessage());
                }
            } else {
                showPrompt();
                ToastUtils.showShort(ServiceBranchDistActivity.this, R.string.server_busy_error);
            }
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            showLoading();
        }

        @Override
        protected void onFinished(ChannelDistResult result) {
            showProvinces(result);
        }


    }

}
