package com.hikvision.security.support.ui;

import android.os.Bundle;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.RequestHelper;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.json.ChannelResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.lidroid.xutils.http.RequestParams;

/**
 * 渠道地址
 * Lists the channels of the "type" extra in every province; a tap hands the address to the map app.
 */
public class ChannelLocationActivity extends BaseLocationActivity {

    private int type;

    /**
     * Same titles as the province list: 1 the shop title, 3 the branch title, others the reseller
     * title.
     */
    private String getTitleText(int type) {
        switch (type) {
        case 1:
            return getString(R.string.ezviz_shop);
        case 3:
            return getString(R.string.branch_comp);
        default:
            return getString(R.string.reseller);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "type" extra gives 0, which the channel list answers with every type.
        type = getIntent().getIntExtra("type", 0);
        titleBar.setTitle(getTitleText(type));
        new ChannelLoadTask().execute();
    }

    private class ChannelLoadTask extends BaseAsyncTask<Void, Void, ChannelResult> {

        public ChannelLoadTask() {
            super(taskQueue);
        }

        /**
         * Posts the type without a province code, so the channels of every province come back.
         */
        @Override
        protected ChannelResult runInBackground(Void... params) {
            RequestParams requestParams = new LocaleRequestParams();
            requestParams.addBodyParameter("type", String.valueOf(type));
            return RequestHelper.post(URLs.getChannelUrls(), ChannelResult.class, requestParams);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            showLoading();
        }

        @Override
        protected void onFinished(ChannelResult result) {
            showPlaces(result, result != null ? result.getChannelList() : null);
        }
    }
}
