/*
 * Shows the user's saved purchase list as two checkable lists, schemes and products, and sends
 * their selection to the server to be deleted, marked or forwarded to a contact link. The list is
 * fetched by LoadProcureListTask on the first onResume and again whenever a RefreshListEvent or an
 * IntHolder with value 0 arrives on the EventBus. Each task builds its request in runInBackground,
 * posts it with the shared cookie store and hands the parsed result to a handle method. That
 * method updates the schemes and prods lists, which back the two adapters, and then the buttons
 * and title bar. The adapters' check listeners recompute the title bar and button labels from the
 * current selection every time any box changes.
 */
package com.hikvision.security.support.ui;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.CheckableListAdapter;
import com.hikvision.security.support.adapter.PopupListAdapter;
import com.hikvision.security.support.adapter.ProdPurchaseAdapter;
import com.hikvision.security.support.adapter.SchemeBriefAdapter;
import com.hikvision.security.support.bean.ProcurmentListResult;
import com.hikvision.security.support.bean.ProdPurchase;
import com.hikvision.security.support.bean.SchemeBrief;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.dialog.CustomDialog;
import com.hikvision.security.support.event.IntHolder;
import com.hikvision.security.support.event.RefreshListEvent;
import com.hikvision.security.support.json.ComplexPropertyPreFilter;
import com.hikvision.security.support.json.ContactDistributorReq;
import com.hikvision.security.support.json.ContactDistributorResult;
import com.hikvision.security.support.json.ProdBuyReq;
import com.hikvision.security.support.json.SchemeBuyReq;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.NoScrollListView;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProcurementListActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(ProcurementListActivity.class);

    private LinearLayout schemeContainer;
    private TextView schemeGroupName;
    private NoScrollListView schemeList;
    private LinearLayout prodContainer;
    private TextView prodGroupName;
    private NoScrollListView prodList;
    private Button deleteButton;
    private Button contactButton;
    private TitleBar titleBar;

    private SchemeBriefAdapter schemeAdapter;
    private ProdPurchaseAdapter prodAdapter;
    /**
     * Backing lists handed to the adapters in initAdapters; the tasks clear, refill or trim them
     * and then call notifyDataSetChanged, and the all* helpers search them by id or up code.
     */
    private ArrayList<SchemeBrief> schemes = new ArrayList<SchemeBrief>();
    private ArrayList<ProdPurchase> prods = new ArrayList<ProdPurchase>();
    /**
     * Every task is constructed with this manager, and onDestroy calls cancelAll on it so pending
     * requests are stopped with the activity.
     */
    private BaseAsyncTask.TaskManager requestManager = new BaseAsyncTask.TaskManager();
    /**
     * Lets onResume start the initial load only once; later reloads come from the EventBus
     * handlers, so returning to this screen does not refetch by itself.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.procurement_list);
        // Registered here and unregistered in onDestroy, so refresh events are received for the
        // whole life of the activity, including while it is paused.
        EventBus.getDefault().register(this);
        // initConfig must run first: bindListeners and initAdapters attach to the views and
        // titleBar it looks up, and the check listeners use titleBar and both buttons.
        initConfig();
        bindListeners();
        initAdapters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding tasks before unregistering so no handler runs against the destroyed
        // activity's views.
        requestManager.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RefreshListEvent reloads the whole list from the server; the event's contents are not
     * read.
     */
    public void onEvent(RefreshListEvent event) {
        new LoadProcureListTask().execute(new Void[0]);
    }

    public void onEvent(IntHolder holder) {
        if (holder == null) {
            return;
        }

        // Only a holder value of 0 triggers a reload; every other value and a null holder are
        // ignored.
        if (holder.getValue() == 0) {
            new LoadProcureListTask().execute(new Void[0]);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the task starts, so a second onResume during the first load does not
        // start another one.
        if (firstLoad) {
            firstLoad = false;

            new LoadProcureListTask().execute(new Void[0]);
        }
    }

    /**
     * 清单列表查询
     */
    private class LoadProcureListTask extends AuthTask {

        /**
         * Registers with requestManager; the third argument is false here, while the delete, mark
         * and contact tasks pass true.
         */
        public LoadProcureListTask() {
            super(requestManager, ProcurementListActivity.this, false);
        }

        /**
         * Posts to the list URL with only the default locale parameters and parses the reply into
         * ProcurmentListResult; any network or parse exception is logged and turned into null,
         * which handleListResult reports as a query failure.
         */
        protected ProcurmentListResult requestProcureList(Void... p) {
            final String url = URLs.getProcurmentList();
            final HttpUtils httpUtils = new HttpUtils();
            final LocaleRequestParams params = new LocaleRequestParams();
            try {
                // Attaches the application-wide cookie store so the request carries the session
                // the server uses to identify whose list to return.
                httpUtils.configCookieStore(SecurityApplication.getInstance().getCookieStore());
                logger.debug("购物清单列表", url);

                final ResponseStream response = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, url, params);
                final String result = response.readString();
                final ProcurmentListResult procurmentListResult = JsonUtils.parseObject(result,
                        ProcurmentListResult.class);
                logger.debug("购物清单列表-result", result);
                return procurmentListResult;
            } catch (Exception e) {
                logger.error("购物清单列表", e);
                return null;
            }
        }

        @Override
        protected Object runInBackground(Object[] params) {
            // Runs off the UI thread; the Object[] from the base task is cast to Void[] and
            // ignored by the request.
            return requestProcureList((Void[]) params);
        }

        protected void onResult(ProcurmentListResult result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            // Bridges the untyped callback to the typed overload, which only forwards to the base
            // class.
            onResult((ProcurmentListResult) result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        /**
         * Runs the base onFinished first, then rebuilds both lists from the result and refreshes
         * both adapters.
         */
        protected void handleListResult(ProcurmentListResult result) {
            super.onFinished(result);
            if (result != null) {
                // Both lists are cleared before refilling, so a reload replaces rather than
                // appends; on a null result this step is skipped and the previous contents stay on
                // screen.
                schemes.clear();
                prods.clear();
                // A section is made visible only when its data is present; this method never hides
                // a section, which happens only after a delete empties a list.
                if (result.hasSchemeData() || result.hasProdData()) {
                    if (result.hasSchemeData()) {
                        schemes.addAll(result.getSchemeData());
                        schemeContainer.setVisibility(View.VISIBLE);
                        schemeList.setVisibility(View.VISIBLE);
                    }
                    if (result.hasProdData()) {
                        prods.addAll(result.getProdData());
                        prodContainer.setVisibility(View.VISIBLE);
                        prodList.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A result with neither scheme nor product data leaves both lists empty and
                    // tells the user the list is empty.
                    ToastUtils.showLong(ProcurementListActivity.this, R.string.no_shopping_list);
                }
            } else {
                ToastUtils.showLong(ProcurementListActivity.this,
                        R.string.query_shopping_list_failure);
            }
            // Called on every path, including failure, so the lists always reflect the current
            // backing data.
            schemeAdapter.notifyDataSetChanged();
            prodAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onFinished(Object result) {
            // Cast is unchecked; runInBackground returns either a ProcurmentListResult or null, so
            // the cast holds for both.
            handleListResult((ProcurmentListResult) result);
        }
    }

    /**
     * 删除清单
     */
    private class DeleteProcureTask extends AuthTask {
        /**
         * Created from the confirm dialog in bindListeners, which already checked that at least
         * one scheme or product is selected.
         */
        public DeleteProcureTask() {
            super(requestManager, ProcurementListActivity.this, true);
        }

        /**
         * Builds the body from the current selection: each checked scheme id becomes a
         * SchemeBuyReq and each checked product up code a ProdBuyReq, packed into one
         * ContactDistributorReq.
         */
        private RequestParams buildRequestParams() {
            // 创建一个请求数据
            LocaleRequestParams params = new LocaleRequestParams();
            ContactDistributorReq reseller = new ContactDistributorReq();
            ArrayList<String> schemeIds = schemeAdapter.getSchemeIds();
            // An empty selection leaves that list unset on the request, so a products-only delete
            // sends no scheme list at all.
            if (TextUtils2.isNotEmpty(schemeIds)) {
                ArrayList<SchemeBuyReq> datas = new ArrayList<SchemeBuyReq>();
                for (int i = 0; i < schemeIds.size(); i++) {
                    SchemeBuyReq data = new SchemeBuyReq();
                    data.setId(schemeIds.get(i));
                    datas.add(data);
                }
                reseller.setUserSchemes(datas);
            }

            ArrayList<String> prodIds = prodAdapter.getProdUpCodes();
            if (TextUtils2.isNotEmpty(prodIds)) {
                ArrayList<ProdBuyReq> datas = new ArrayList<ProdBuyReq>();
                for (int i = 0; i < prodIds.size(); i++) {
                    ProdBuyReq data = new ProdBuyReq();
                    data.setUpCode(prodIds.get(i));
                    datas.add(data);
                }
                reseller.setUserProducts(datas);
            }

            // Keeps the status property of ContactDistributorReq out of the JSON; MarkProcureTask
            // serialises without this filter because it needs the status it sets.
            ComplexPropertyPreFilter excludes = new ComplexPropertyPreFilter();
            excludes.setExcludes(new HashMap<Class<?>, String[]>() {
                private static final long serialVersionUID = -8411128674046835592L;

                {
                    put(ContactDistributorReq.class, new String[] { "status" });
                }
            });

            // The whole request travels as a single JSON string in the "wd" body field, the same
            // field the mark and contact tasks use.
            params.addBodyParameter("wd", JSON.toJSONString(reseller, excludes));
            return params;
        }

        /**
         * Posts the selection to the delete URL and parses the reply as Base; exceptions are
         * logged and become null, shown later as a delete failure.
         */
        protected Base requestDeleteProcure(Void... p) {
            final String url = URLs.getDeleteProcureUrls();
            final HttpUtils httpUtils = new HttpUtils();
            try {
                httpUtils.configCookieStore(SecurityApplication.getInstance().getCookieStore());
                logger.debug("购物清单列表", url);

                final ResponseStream response = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, url, buildRequestParams());
                final String result = response.readString();
                final Base base = JsonUtils.parseObject(result, Base.class);
                logger.debug("购物清单列表-result", result);
                return base;
            } catch (Exception e) {
                logger.error("购物清单列表", e);
                return null;
            }
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return requestDeleteProcure((Void[]) params);
        }

        protected void onResult(Base result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            onResult((Base) result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected void handleDeleteResult(Base base) {
            // On success the deleted items are removed locally instead of reloading the list; a
            // server error shows the server's own message and a null reply shows a generic
            // failure.
            super.onFinished(base);
            if (base != null) {
                if (base.isOk()) {
                    final ArrayList<SchemeBrief> checkedSchemes = schemeAdapter.getCheckedItems();
                    final ArrayList<ProdPurchase> checkedProds = prodAdapter.getCheckedItems();
                    // Removal happens only when every checked item is still present in the list;
                    // if a reload replaced the list meanwhile, nothing is removed from it.
                    if (schemes.containsAll(checkedSchemes)) {
                        schemes.removeAll(checkedSchemes);
                    }
                    if (prods.containsAll(checkedProds)) {
                        prods.removeAll(checkedProds);
                    }
                    // Selection is cleared before the adapters are notified so the redrawn rows
                    // show no checks and the adapters report no ids afterwards.
                    schemeAdapter.clearChecked();
                    prodAdapter.clearChecked();
                    schemeAdapter.notifyDataSetChanged();
                    prodAdapter.notifyDataSetChanged();
                    // A section whose list became empty is hidden, header and list together.
                    if (TextUtils2.isEmpty(schemes)) {
                        schemeContainer.setVisibility(View.GONE);
                        schemeList.setVisibility(View.GONE);
                    }
                    if (TextUtils2.isEmpty(prods)) {
                        prodContainer.setVisibility(View.GONE);
                        prodList.setVisibility(View.GONE);
                    }
                    // Puts the controls back into the no-selection state that the check listeners
                    // would set: delete disabled, title action hidden, contact label reset.
                    deleteButton.setEnabled(false);
                    titleBar.setRightVisibility(View.GONE);
                    contactButton.setText(R.string.contact_distributor);
                } else {
                    ToastUtils.showLong(ProcurementListActivity.this, base.getMessage());
                }
            } else {
                ToastUtils.showLong(ProcurementListActivity.this, R.string.delete_list_failure);
            }
        }

        @Override
        protected void onFinished(Object result) {
            handleDeleteResult((Base) result);
        }
    }
    
    /**
     * 标记清单
     */
    private class MarkProcureTask extends AuthTask {
        /**
         * Value sent as uclStatus and written to each checked item on success; the title bar
         * action passes 1 or 0.
         */
        private int status;

        /**
         * The status is fixed when the task is built, before the request is sent.
         */
        public MarkProcureTask(int status) {
            super(requestManager, ProcurementListActivity.this, true);
            this.status = status;
        }

        private RequestParams buildRequestParams() {
            // 创建一个请求数据
            LocaleRequestParams params = new LocaleRequestParams();
            ContactDistributorReq reseller = new ContactDistributorReq();
            ArrayList<String> schemeIds = schemeAdapter.getSchemeIds();
            if (TextUtils2.isNotEmpty(schemeIds)) {
                ArrayList<SchemeBuyReq> datas = new ArrayList<SchemeBuyReq>();
                for (int i = 0; i < schemeIds.size(); i++) {
                    SchemeBuyReq data = new SchemeBuyReq();
                    data.setId(schemeIds.get(i));
                    datas.add(data);
                }
                reseller.setUserSchemes(datas);
            }

            ArrayList<String> prodIds = prodAdapter.getProdUpCodes();
            if (TextUtils2.isNotEmpty(prodIds)) {
                ArrayList<ProdBuyReq> datas = new ArrayList<ProdBuyReq>();
                for (int i = 0; i < prodIds.size(); i++) {
                    ProdBuyReq data = new ProdBuyReq();
                    data.setUpCode(prodIds.get(i));
                    datas.add(data);
                }
                reseller.setUserProducts(datas);
            }
            // The chosen status goes in the request body next to the selected ids.
            reseller.setUclStatus(status);
            // Serialised without the exclude filter used by the delete and contact tasks.
            params.addBodyParameter("wd", JsonUtils.toJson(reseller));
            return params;
        }

        protected Base requestMarkProcure(Void... p) {
            final String url = URLs.getMarkProcureUrls();
            final HttpUtils httpUtils = new HttpUtils();
            try {
                httpUtils.configCookieStore(SecurityApplication.getInstance().getCookieStore());
                logger.debug("购物清单列表", url);

                final ResponseStream response = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, url, buildRequestParams());
                final String result = response.readString();
                final Base base = JsonUtils.parseObject(result, Base.class);
                logger.debug("购物清单列表-result", result);
                return base;
            } catch (Exception e) {
                logger.error("购物清单列表", e);
                return null;
            }
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return requestMarkProcure((Void[]) params);
        }

        protected void onResult(Base result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            onResult((Base) result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        /**
         * On success the status is written into the checked items in place rather than reloading,
         * so the rows show the new state after notifyDataSetChanged.
         */
        protected void handleMarkResult(Base base) {
            super.onFinished(base);
            if (base != null) {
                if (base.isOk()) {
                    // getCheckedItems is read before clearChecked below; reversing these steps
                    // would leave no items to update.
                    for (Iterator iterator = schemeAdapter.getCheckedItems().iterator(); iterator.hasNext();) {
                        SchemeBrief scheme = (SchemeBrief) iterator.next();
                        scheme.setStatus(status);
                    }
                    for (Iterator iterator = prodAdapter.getCheckedItems().iterator(); iterator.hasNext();) {
                        ProdPurchase prod = (ProdPurchase) iterator.next();
                        prod.setUpStatus(status);
                    }
                    schemeAdapter.clearChecked();
                    prodAdapter.clearChecked();
                    schemeAdapter.notifyDataSetChanged();
                    prodAdapter.notifyDataSetChanged();
                    // Restores the no-selection state, because the selection has just been
                    // cleared.
                    deleteButton.setEnabled(false);
                    titleBar.setRightVisibility(View.GONE);
                    contactButton.setText(R.string.contact_distributor);
                } else {
                    ToastUtils.showLong(ProcurementListActivity.this, base.getMessage());
                }
            } else {
                ToastUtils.showLong(ProcurementListActivity.this, R.string.mark_list_failure);
            }
        }

        @Override
        protected void onFinished(Object result) {
            handleMarkResult((Base) result);
        }
    }

    /**
     * Sends the checked schemes and products to the server and opens the link it returns; started
     * from the second option of the contact popup, only when something is checked.
     */
    private class ContactDistributorTask extends AuthTask {
        public ContactDistributorTask() {
            super(requestManager, ProcurementListActivity.this, true);
        }

        private RequestParams buildRequestParams() {
            // 创建一个请求数据
            LocaleRequestParams params = new LocaleRequestParams();
            ContactDistributorReq reseller = new ContactDistributorReq();
            ArrayList<String> schemeIds = schemeAdapter.getSchemeIds();
            if (TextUtils2.isNotEmpty(schemeIds)) {
                ArrayList<SchemeBuyReq> datas = new ArrayList<SchemeBuyReq>();
                for (int i = 0; i < schemeIds.size(); i++) {
                    SchemeBuyReq data = new SchemeBuyReq();
                    data.setId(schemeIds.get(i));
                    datas.add(data);
                }
                reseller.setUserSchemes(datas);
            }

            ArrayList<String> prodIds = prodAdapter.getProdUpCodes();
            if (TextUtils2.isNotEmpty(prodIds)) {
                ArrayList<ProdBuyReq> datas = new ArrayList<ProdBuyReq>();
                for (int i = 0; i < prodIds.size(); i++) {
                    ProdBuyReq data = new ProdBuyReq();
                    data.setUpCode(prodIds.get(i));
                    datas.add(data);
                }
                reseller.setUserProducts(datas);
            }

            ComplexPropertyPreFilter excludes = new ComplexPropertyPreFilter();
            excludes.setExcludes(new HashMap<Class<?>, String[]>() {
                private static final long serialVersionUID = -8411128674046835592L;

                {
                    put(ContactDistributorReq.class, new String[] { "status" });
                }
            });

            // Same request shape as the delete task, with status excluded, but posted to the
            // purchase-list link URL.
            params.addBodyParameter("wd", JSON.toJSONString(reseller, excludes));
            return params;
        }

        protected ContactDistributorResult requestContactDistributor(Void... p) {
            // Exceptions are logged and become null, which handleContactResult reports as a submit
            // failure.
            final String url = URLs.getPurchaseListLinkUrls();
            final HttpUtils httpUtils = new HttpUtils();
            try {
                httpUtils.configCookieStore(SecurityApplication.getInstance().getCookieStore());
                logger.debug("购物清单列表", url);

                final ResponseStream response = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, url, buildRequestParams());
                final String result = response.readString();
                final ContactDistributorResult crmResult = JsonUtils.parseObject(result,
                        ContactDistributorResult.class);
                logger.debug("购物清单列表-result", result);
                return crmResult;
            } catch (Exception e) {
                logger.error("购物清单列表", e);
                return null;
            }
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return requestContactDistributor((Void[]) params);
        }

        protected void onResult(ContactDistributorResult result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            onResult((ContactDistributorResult) result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected void handleContactResult(ContactDistributorResult result) {
            super.onFinished(result);
            if (result != null) {
                if (result.isOk()) {
                    // On success the URL returned by the server is opened through Navigator; the
                    // selection and lists are left unchanged.
                    String url = result.getUrl();
                    Navigator.openDistributorLink(ProcurementListActivity.this, url);
                } else {
                    ToastUtils.showLong(ProcurementListActivity.this, result.getMessage());
                }
            } else {
                ToastUtils.showLong(ProcurementListActivity.this, R.string.submit_list_failure);
            }
        }

        @Override
        protected void onFinished(Object result) {
            handleContactResult((ContactDistributorResult) result);
        }
    }

    private void initConfig() {
        schemeContainer = (LinearLayout) findViewById(R.id.ll_scheme_container);
        // Both containers include a child with the same tv_group_name id, so each header is found
        // through its own container rather than the activity.
        schemeGroupName = (TextView) schemeContainer.findViewById(R.id.tv_group_name);
        schemeList = (NoScrollListView) findViewById(R.id.lv_scheme_list);

        prodContainer = (LinearLayout) findViewById(R.id.ll_prod_container);
        prodGroupName = (TextView) prodContainer.findViewById(R.id.tv_group_name);
        prodList = (NoScrollListView) findViewById(R.id.lv_prod_list);
        contactButton = (Button) findViewById(R.id.btn_contact_distributor);
        deleteButton = (Button) findViewById(R.id.btn_delete_procure);
        // Disabled until the check listeners see at least one selected item.
        deleteButton.setEnabled(false);
        schemeGroupName.setText(getString(R.string.scheme_list));
        prodGroupName.setText(getString(R.string.prod_list));
        // 设置titlebar属性
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitleText(R.string.shopping_cart);
        titleBar.setRightVisibility(View.GONE);
        // Decides the new status from the current selection at click time, using the same test as
        // the check listeners, so the action matches the label shown.
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ArrayList<String> schemeIds = schemeAdapter.getSchemeIds();
                ArrayList<String> prodIds = prodAdapter.getProdUpCodes();
                // Mark as purchased if any checked item is still unpurchased, otherwise mark as unpurchased
                if (!TextUtils2.isEmpty(prodIds) && !allProdsPurchased(prodIds)
                        || !TextUtils2.isEmpty(schemeIds) && !allSchemesPurchased(schemeIds)) {
                    // Example: two checked products, one purchased and one not, give
                    // allProdsPurchased false, so status 1 is sent.
                    new MarkProcureTask(1).execute(new Void[0]);
                } else {
                    // Reached when every checked item is purchased, for instance one purchased
                    // scheme and no products checked, so status 0 is sent.
                    new MarkProcureTask(0).execute(new Void[0]);
                }
            }
        });

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void bindListeners() {
        // A scheme row opens the list detail screen for that scheme's id.
        schemeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchemeBrief scheme = schemeAdapter.getItem(position);
                Navigator.startProcurementDetail(ProcurementListActivity.this, scheme.getId());
            }
        });

        prodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProdPurchase target = prodAdapter.getItem(position);
                // urlType 1 opens the native product screen by product mode; any other value opens
                // the item's HTML URL in the web view.
                if (target.getUrlType() == 1) {
                    Navigator.startProdDetail(ProcurementListActivity.this, target.getProdMode());
                } else {
                    Navigator.startHikCordovaWeb(ProcurementListActivity.this, target.getHtmlUrl());
                }
            }
        });

        // The contact button opens a choice popup instead of acting directly.
        contactButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showContactPopup();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ArrayList<String> schemeIds = schemeAdapter.getSchemeIds();
                ArrayList<String> prodIds = prodAdapter.getProdUpCodes();
                // Deleting needs at least one checked scheme or product; the user then confirms in
                // a dialog before the task starts.
                if (TextUtils2.isNotEmpty(schemeIds) || TextUtils2.isNotEmpty(prodIds)) {
                    new CustomDialog.Builder(ProcurementListActivity.this)
                            .setTitle(getString(R.string.delete_prompt))
                            .setMessage(getString(R.string.delete_cart_prompt))
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButtonRes(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The task is started before the dialog is dismissed; its
                                    // result arrives later through handleDeleteResult.
                                    new DeleteProcureTask().execute(new Void[0]);
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    // Nothing selected: only a short toast, no request.
                    ToastUtils.showShort(ProcurementListActivity.this, R.string.no_scene_checked);
                }
            }
        });
    }

    /**
     * True only if every scheme in the list whose id is in ids reports isHikScheme; an empty or
     * null ids list gives false, and ids with no matching scheme are skipped.
     */
    private boolean allSchemesHik(ArrayList<String> ids) {
        if (TextUtils2.isEmpty(ids)) {
            return false;
        }
        
        boolean allHik = true;
        // Returns at the first non-matching scheme; e.g. ids a and b where a is a match and b is
        // not returns false while checking b. Reaching the end therefore always means true.
        for (String id : ids) {
            for (SchemeBrief brief : this.schemes) {
                if (id.equals(brief.getId())) {
                    allHik = brief.isHikScheme();
                    if (!allHik) {
                        return allHik;
                    }
                }
            }
        }
        return allHik;
    }

    /**
     * Same rule as allSchemesHik, matching products by up code and testing isHikProd; empty ids
     * give false, so callers check emptiness first.
     */
    private boolean allProdsHik(ArrayList<String> ids) {
        if (TextUtils2.isEmpty(ids)) {
            return false;
        }
        boolean allHik = true;
        for (String id : ids) {
            for (ProdPurchase brief : this.prods) {
                if (id.equals(brief.getUpCode())) {
                    allHik = brief.isHikProd();
                    if (!allHik) {
                        return allHik;
                    }
                }
            }
        }
        return allHik;
    }

    /**
     * True only if every scheme whose id is in ids isPurchased; empty ids give false, and callers
     * guard that case so an empty selection counts as nothing left to mark.
     */
    private boolean allSchemesPurchased(ArrayList<String> ids) {
        if (TextUtils2.isEmpty(ids)) {
            return false;
        }
        
        boolean alPurchased = true;
        for (String id : ids) {
            for (SchemeBrief brief : this.schemes) {
                if (id.equals(brief.getId())) {
                    alPurchased = brief.isPurchased();
                    if (!alPurchased) {
                        return alPurchased;
                    }
                }
            }
        }
        return alPurchased;
    }
    
    /**
     * Product form of allSchemesPurchased, matched by up code; e.g. codes x and y, x purchased and
     * y not, returns false at y.
     */
    private boolean allProdsPurchased(ArrayList<String> ids) {
        if (TextUtils2.isEmpty(ids)) {
            return false;
        }
        boolean alPurchased = true;
        for (String id : ids) {
            for (ProdPurchase brief : this.prods) {
                if (id.equals(brief.getUpCode())) {
                    alPurchased = brief.isPurchased();
                    if (!alPurchased) {
                        return alPurchased;
                    }
                }
            }
        }
        return alPurchased;
    }

    /**
     * Creates the adapters over the shared lists and installs two identical check listeners, so a
     * change in either list re-evaluates the whole selection across both.
     */
    private void initAdapters() {
        schemeAdapter = new SchemeBriefAdapter(this, schemes);
        prodAdapter = new ProdPurchaseAdapter(this, prods);
        schemeAdapter.setListener(new CheckableListAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(boolean checked, Object holder) {
                // Both adapters are read on every change because the labels depend on the combined
                // selection, not just the row that changed.
                ArrayList<String> schemeIds = schemeAdapter.getSchemeIds();
                ArrayList<String> prodIds = prodAdapter.getProdUpCodes();
                // With nothing checked in either list, all controls return to their idle state.
                if (TextUtils2.isEmpty(schemeIds) && TextUtils2.isEmpty(prodIds)) {
                    titleBar.setRightVisibility(View.GONE);
                    deleteButton.setEnabled(false);
                    contactButton.setText(R.string.contact_distributor);
                } else {
                    deleteButton.setEnabled(true);
                    titleBar.setRightVisibility(View.VISIBLE);
                    // The action reads "mark purchased" if any checked product or scheme is
                    // unpurchased, otherwise "mark unpurchased"; this must stay in step with the
                    // title bar click handler in initConfig.
                    if (!TextUtils2.isEmpty(prodIds) && !allProdsPurchased(prodIds)
                            || !TextUtils2.isEmpty(schemeIds) && !allSchemesPurchased(schemeIds)) {
                        titleBar.setRightText(R.string.mark_purchased);
                    } else {
                        titleBar.setRightText(R.string.mark_unpurchased);
                    }

                    // An empty side counts as passing, so the label stays contact_distributor
                    // unless some checked item fails its isHik test, e.g. one checked product with
                    // isHikProd false switches it to contact_retail.
                    if ((TextUtils2.isEmpty(prodIds) || allProdsHik(prodIds))
                            && (TextUtils2.isEmpty(schemeIds) || allSchemesHik(schemeIds))) {
                        contactButton.setText(R.string.contact_distributor);
                    } else {
                        contactButton.setText(R.string.contact_retail);
                    }
                }
            }
        });

        // Copy of the scheme listener for product checks; any change to one must be made to both.
        prodAdapter.setListener(new CheckableListAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(boolean checked, Object holder) {
                ArrayList<String> schemeIds = schemeAdapter.getSchemeIds();
                ArrayList<String> prodIds = prodAdapter.getProdUpCodes();
                if (TextUtils2.isEmpty(schemeIds) && TextUtils2.isEmpty(prodIds)) {
                    titleBar.setRightVisibility(View.GONE);
                    deleteButton.setEnabled(false);
                    contactButton.setText(R.string.contact_distributor);
                } else {
                    deleteButton.setEnabled(true);
                    titleBar.setRightVisibility(View.VISIBLE);
                    if (!TextUtils2.isEmpty(prodIds) && !allProdsPurchased(prodIds)
                            || !TextUtils2.isEmpty(schemeIds) && !allSchemesPurchased(schemeIds)) {
                        titleBar.setRightText(R.string.mark_purchased);
                    } else {
                        titleBar.setRightText(R.string.mark_unpurchased);
                    }

                    if ((TextUtils2.isEmpty(prodIds) || allProdsHik(prodIds))
                            && (TextUtils2.isEmpty(schemeIds) || allSchemesHik(schemeIds))) {
                        contactButton.setText(R.string.contact_distributor);
                    } else {
                        contactButton.setText(R.string.contact_retail);
                    }
                }
            }
        });
        // Listeners are set before the adapters are attached, so no check can reach a listener
        // that is not yet in place.
        schemeList.setAdapter(schemeAdapter);
        prodList.setAdapter(prodAdapter);
    }

    /**
     * Builds the contact choice popup: option 0 opens a contact page, option 1 submits the
     * selection through ContactDistributorTask, and the window behind is dimmed while it is shown.
     */
    private void showContactPopup() {
        View menu = LayoutInflater.from(this).inflate(R.layout.popup_list_view, null);
        menu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_down_in));

        final PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView popupList = (ListView) menu.findViewById(R.id.popup_listview);

        // Copied into an ArrayList because PopupListAdapter is built from one; Arrays.asList gives
        // a fixed-size list.
        List<String> fromResources = Arrays.asList(getResources().getStringArray(
                R.array.contact_reseller_options));
        ArrayList<String> options = new ArrayList<String>();
        for (String option : fromResources) {
            options.add(option);
        }

        PopupListAdapter adapter = new PopupListAdapter(this, options);
        popupList.setAdapter(adapter);

        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same test as the contact button label: page type 1 when each checked
                // item passes its isHik test or nothing is checked, type 2 otherwise.
                if (position == 0) {
                    final ArrayList<String> schemeIds = schemeAdapter.getSchemeIds();
                    final ArrayList<String> prodIds = prodAdapter.getProdUpCodes();
                    if ((TextUtils2.isEmpty(prodIds) || allProdsHik(prodIds))
                            && (TextUtils2.isEmpty(schemeIds) || allSchemesHik(schemeIds))) {
                        Navigator.openContactPage(ProcurementListActivity.this, 1);
                    } else {
                        Navigator.openContactPage(ProcurementListActivity.this, 2);
                    }
                } else if (position == 1) {
                    // Only a non-empty selection is submitted; otherwise the same no-selection
                    // toast as delete is shown.
                    ArrayList<String> schemeIds = schemeAdapter.getSchemeIds();
                    ArrayList<String> prodIds = prodAdapter.getProdUpCodes();
                    if (TextUtils2.isNotEmpty(schemeIds) || TextUtils2.isNotEmpty(prodIds)) {
                        new ContactDistributorTask().execute(new Void[0]);
                    } else {
                        ToastUtils.showShort(ProcurementListActivity.this, R.string.no_scene_checked);
                    }
                }
                // Dismissed after any choice, which also runs the dismiss listener that restores
                // full window opacity.
                popup.dismiss();
            }
        });

        // Focusable plus outside-touchable lets a tap outside or the back key close the popup.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow on older platform versions only
        // dismisses on an outside touch when it has one.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Undoes the dimming however the popup closes, whether by a choice, an outside tap or
        // back.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Anchored to the bottom of the window at full width, as set by MATCH_PARENT above.
        popup.showAtLocation(menu, Gravity.BOTTOM, 0, 0);
        popup.update();
        // Dimmed after showing; the dismiss listener set above resets it to 1.
        setWindowAlpha(0.5f);
    }

    /**
     * Changes the activity window's own alpha attribute, which fades the whole screen, not only
     * the area behind the popup.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
