/*
 * Loads a list of contact entries from the server once, on the first resume, and shows them in a
 * ListView. onCreate builds the title bar, finds the list, loading and prompt views, and binds
 * ContactUsAdapter to contactUsList, which the adapter and the background task share. onResume
 * starts ContactUsTask only while firstLoad is true. The task switches to the loading view, posts
 * the request off the main thread, then either fills the shared list and shows it, or shows the
 * prompt view with a toast. onDestroy cancels through the same TaskManager every task was built
 * with.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ContactUsAdapter;
import com.hikvision.security.support.bean.ContactUs;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.json.ContactUsResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class ContactUsActivity extends BaseActivity {

    public final static Logger LOG = Logger.getLogger(ContactUsActivity.class);

    private View loadingView = null;
    private View promptView = null;

    /**
     * Handed to each ContactUsTask through its constructor; onDestroy calls cancelAll on this same
     * holder.
     */
    private TaskManager requestHolder = new TaskManager();
    /**
     * Given to the adapter by reference. The task refreshes it in place with clear then addAll
     * instead of replacing it, so the adapter keeps reading the same list object.
     */
    private ArrayList<ContactUs> contactUsList = new ArrayList<>();

    private TitleBar titleBar;
    private ListView listView;
    private ContactUsAdapter adapter;

    /**
     * Makes onResume start the request only on the first resume, so returning to this screen from
     * another one does not reload.
     */
    private boolean firstLoad = true;

    private void initConfig() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(getString(R.string.contact_us));
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        loadingView = findViewById(R.id.loading_for_view_ll);
        promptView = findViewById(R.id.prompt_for_view_ll);
    }

    private void initAdapter() {
        adapter = new ContactUsAdapter(this, contactUsList);
        listView.setAdapter(adapter);
    }

    private void initExtras() {
    }


    private class ContactUsTask extends BaseAsyncTask {

        public ContactUsTask() {
            super(requestHolder);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // Hides the list and the prompt while the request runs.
            showLoading();
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return fetchContactUs(params);
        }

        /**
         * Picks one of four outcomes. An ok result with a non-empty list replaces the list
         * contents and selects the first row. An ok result with an empty list shows only the
         * prompt. A non-ok result shows the prompt and the server message. A null result, which
         * fetchContactUs returns on any exception, shows the prompt with the server-busy toast.
         */
        protected void onResult(ContactUsResult contactUsResult) {
            super.onFinished(contactUsResult);

            // Makes the list visible first; the branches below can hide it again through
            // showPrompt.
            showList();
            if (contactUsResult != null) {
                if (contactUsResult.isOk()) {
                    ArrayList<ContactUs> contactUsList = contactUsResult.getResult();
                    if (TextUtils2.isNotEmpty(contactUsList)) {
                        ContactUsActivity.this.contactUsList.clear();
                        ContactUsActivity.this.contactUsList.addAll(contactUsList);
                        // Must come after addAll so the adapter redraws with the new contents.
                        adapter.notifyDataSetChanged();

                        // 选中第一项
                        selectFirstItem();
                    } else {
                        showPrompt();
                    }
                } else {
                    showPrompt();
                    ToastUtils.showShort(ContactUsActivity.this, contactUsResult.getMessage());
                }
            } else {
                showPrompt();
                ToastUtils.showShort(ContactUsActivity.this, R.string.server_busy_error);
            }
        }

        @Override
        protected void onFinished(Object result) {
            // The cast holds because fetchContactUs only returns a ContactUsResult or null.
            onResult((ContactUsResult) result);
        }

        private void selectFirstItem() {
            // Posted to the list's queue so the click runs after the current main-thread work, by
            // which time the list has handled notifyDataSetChanged. It is only reached when the
            // list has at least one entry, so position 0 exists.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // Builds a new row view for position 0 rather than taking the one on screen,
                    // and passes it as the clicked view.
                    View firstItemView = adapter.getView(0, null, null);
                    // 默认点击第0项
                    listView.performItemClick(firstItemView, 0, adapter.getItemId(0));
                }
            });
        }

        /**
         * Sends a LocaleRequestParams with no added fields by synchronous POST to the contact-us
         * URL, then parses the body into ContactUsResult. Any exception from the network or from
         * parsing is logged and turned into null, which onResult reports as server busy.
         */
        protected ContactUsResult fetchContactUs(Object... params) {

            String url = URLs.getContactUsUrls();
            HttpUtils httpUtils = new HttpUtils();

            LocaleRequestParams requestParams = new LocaleRequestParams();

            try {
                String result =
                        httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams)
                                .readString();
                LOG.debug("查询联系我们响应信息：" + result);
                return JsonUtils.parseObject(result, ContactUsResult.class);
            } catch (Exception e) {
                LOG.error("查询联系我们响应信息：" + e);
                return null;
            }
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        promptView.setVisibility(View.GONE);
    }

    private void showPrompt() {
        promptView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_us_activity);

        initConfig();
        initViews();
        initAdapter();
        initExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels through the holder that every ContactUsTask of this activity was given.
        requestHolder.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            // The flag is cleared before execute, so the task starts at most once per activity
            // instance.
            firstLoad = false;
            new ContactUsTask().execute();
        }
    }

}
