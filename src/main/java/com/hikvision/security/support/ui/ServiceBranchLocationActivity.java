package com.hikvision.security.support.ui;

import android.os.Bundle;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.RequestHelper;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.json.ServiceBranchResult;

/**
 * Target of the map button on the province list and of After-sales' service branches: lists every
 * service branch, and a tap hands its address to the map app.
 */
public class ServiceBranchLocationActivity extends BaseLocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getString(R.string.service_branch_query));
        new ServiceBranchTask().execute();
    }

    private class ServiceBranchTask extends
            BaseAsyncTask<Void, Void, ServiceBranchResult> {

        public ServiceBranchTask() {
            super(taskQueue);
        }

        /**
         * Without a province code the service list holds the branches of every province.
         */
        @Override
        protected ServiceBranchResult runInBackground(Void... params) {
            String url = URLs.getServiceBranchDetail();
            return RequestHelper.get(url, ServiceBranchResult.class);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            showLoading();
        }

        @Override
        protected void onFinished(ServiceBranchResult result) {
            showPlaces(result, result != null ? result.getServiceList() : null);
        }
    }

}
