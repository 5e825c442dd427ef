/*
 * Loads one scheme's shopping list from the server, shows its points and products, and sends any
 * edits back. onCreate reads schemeId from the intent and starts FetchDetailTask, which binds the
 * scheme name, price area and point list. Later actions depend on procurmentResult: it is stored
 * only when a load returns points, and leaving through the title-bar back button or the back key
 * then starts SubmitListTask. The contact popup either opens a contact page or starts
 * ContactLinkTask. That task submits the list, requests a purchase link and shares it. Network
 * calls run synchronously inside each task's runInBackground, and their results come back through
 * onFinished.
 */
package com.hikvision.security.support.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.NumberUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.PopupListAdapter;
import com.hikvision.security.support.adapter.ProcurementDetailAdapter;
import com.hikvision.security.support.adapter.SchemePointAdapter;
import com.hikvision.security.support.bean.SceneProduct;
import com.hikvision.security.support.bean.SchemeDetail;
import com.hikvision.security.support.bean.SchemePoint;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.event.IntHolder;
import com.hikvision.security.support.json.ComplexPropertyPreFilter;
import com.hikvision.security.support.json.ContactDistributorReq;
import com.hikvision.security.support.json.ContactDistributorResult;
import com.hikvision.security.support.json.ProcurmentResult;
import com.hikvision.security.support.json.SchemeBuyReq;
import com.hikvision.security.support.json.SchemeSubmitReq;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 购物清单
 */
public class ProcurementDetailActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(ProcurementDetailActivity.class);

    /**
     * Taken from the "schemeId" intent extra. It is sent as the body parameter of the detail
     * request, as the id in the submitted list and as the only SchemeBuyReq id in the link
     * request.
     */
    private String schemeId;

    private TitleBar titleBar;
    private ListView procurementList;
    /**
     * 方案名称
     */
    private EditText schemeNameEdit;
    /**
     * 联系经销商按钮
     */
    private Button contactButton;
    /**
     * 方案总价
     */
    private TextView totalPriceText;
    /**
     * 方案总价容器
     */
    private RelativeLayout totalPriceContainer;

    private View schemeContainer;
    private View promptView;
    private View loadingView;

    /**
     * Adapter over pointList. Its quantity listener recomputes the total price text.
     */
    private SchemePointAdapter pointAdapter;
    /**
     * 点位列表
     */
    private ArrayList<SchemePoint> pointList = new ArrayList<SchemePoint>();

    /**
     * Null until a load returns a result with a non-empty point list. While it is null, leaving
     * the screen submits nothing and the link option shows a toast instead.
     */
    private ProcurmentResult procurmentResult;

    /**
     * Given to the detail and link tasks, while SubmitListTask is built with null.
     */
    private TaskManager requestHandler = new TaskManager();

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order matters. schemeId must be read before the fetch task uses it, views must exist
     * before initList sets the adapter, and the task's onPreStart calls showLoading, which needs
     * the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.procurement_detail);

        readSchemeId();

        initViews();
        initList();

        new FetchDetailTask().execute(new Void[0]);
    }

    /**
     * A null detail leaves every view as it was. For a showPrice of 1 with a price such as "200",
     * the container shows that price through format_price. A value of 1 with an empty price, or
     * any value other than 1 or 2, hides the container and resets the text to price 0. A value of
     * 2 shows the maintenance_for_price text.
     */
    private void bindSchemeDetail(SchemeDetail schemeDetail) {
        if (schemeDetail != null) {
            schemeNameEdit.setText(schemeDetail.getName());
            // Moves the cursor to the end of the loaded name.
            schemeNameEdit.setSelection(schemeNameEdit.getText().toString().length());

            if (schemeDetail.getShowPrice() == 1) {
                if (TextUtils2.isNotEmpty(schemeDetail.getPrice())) {
                    totalPriceContainer.setVisibility(View.VISIBLE);
                    totalPriceText.setText(getString(R.string.format_price, schemeDetail.getPrice()));
                } else {
                    totalPriceText.setText(getString(R.string.format_price, 0));
                    totalPriceContainer.setVisibility(View.GONE);
                }
            } else if (schemeDetail.getShowPrice() == 2) {
                totalPriceContainer.setVisibility(View.VISIBLE);
                totalPriceText.setText(R.string.maintenance_for_price);
            } else {
                totalPriceText.setText(getString(R.string.format_price, 0));
                totalPriceContainer.setVisibility(View.GONE);
            }
            // The button label depends on isHikScheme, the same flag that picks the contact page
            // type in the popup.
            contactButton.setText(getString(schemeDetail.isHikScheme() ? R.string.contact_distributor : R.string.contact_retail));
        }
    }

    private void readSchemeId() {
        schemeId = getIntent().getStringExtra("schemeId");
    }

    private void initViews() {
        procurementList = (ListView) findViewById(R.id.lv_procurement_detail);

        schemeNameEdit = (EditText) findViewById(R.id.et_scheme_name);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price_value);
        totalPriceContainer = (RelativeLayout) findViewById(R.id.rt_total_price_container);

        contactButton = (Button) findViewById(R.id.btn_contact_distributor);
        schemeContainer = findViewById(R.id.ll_scheme_container);

        loadingView = findViewById(R.id.loading_for_view_ll);
        promptView = findViewById(R.id.prompt_for_view_ll);

        titleBar = new TitleBar(this.getWindow());
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setTitleText(R.string.shopping_cart);
        // The submission task is started before finish(), so any edits are sent when the user
        // leaves through the title bar.
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListIfLoaded();
                finish();
            }
        });

        contactButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactPopup();
            }
        });
    }

    /**
     * Together with showLoading and showPrompt, this keeps exactly one of the content, loading and
     * prompt views visible.
     */
    private void showContent() {
        schemeContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        promptView.setVisibility(View.GONE);
    }

    private void showLoading() {
        schemeContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
    }

    private void showPrompt() {
        schemeContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter works on the same pointList instance that onDetailLoaded clears and refills, so
     * notifyDataSetChanged there is enough to refresh the list.
     */
    private void initList() {
        pointAdapter = new SchemePointAdapter(this, pointList);
        pointAdapter.setListener(new ProcurementDetailAdapter.OnNumChangedListener() {
            @Override
            public void onNumChanged() {
                // Recomputes the total from every point's products as highPrice times prodNum. For
                // example, 10.5 × 2 plus 3 × 4 gives 33. With an empty point list, or a scheme shown
                // with the maintenance_for_price text, the previous text stays.
                if (TextUtils2.isEmpty(pointList) || procurmentResult.getSchemeDetail().getShowPrice() == 2) {
                    return;
                }
                double totalPrice = 0d;
                for (SchemePoint schemePoint : pointList) {
                    List<SceneProduct> prodList = schemePoint.getProdList();
                    if (TextUtils2.isEmpty(prodList)) {
                        continue;
                    }
                    for (SceneProduct prod : prodList) {
                        totalPrice = NumberUtils.add(totalPrice, NumberUtils.multiply(prod.getHighPrice(), prod.getProdNum()));
                    }
                }
                totalPriceText.setText(getString(R.string.format_price, NumberUtils.format(totalPrice)));
            }
        });
        procurementList.setAdapter(pointAdapter);
    }

    /**
     * 提交最新的购物清单，成功则返回true，失败则返回false
     */
    private boolean submitProcurementList() {
        RequestParams params = new LocaleRequestParams();
        SchemeSubmitReq wd = new SchemeSubmitReq();
        wd.setId(schemeId);
        wd.setName(schemeNameEdit.getText().toString());

        // Without loaded points the request carries only the id and the name.
        if (procurmentResult != null && procurmentResult.hasPointList()) {
            wd.setPointList(procurmentResult.getPointList());
        }
        // The filter drops pointName from points and the name, image and both prices from
        // products, so these display fields are left out of the submitted JSON.
        ComplexPropertyPreFilter filter = new ComplexPropertyPreFilter();
        filter.setExcludes(new HashMap<Class<?>, String[]>() {
            private static final long serialVersionUID = -8411128674046835592L;

            {
                put(SchemePoint.class, new String[]{"pointName"});
                put(SceneProduct.class, new String[]{"prodName", "prodImg", "lowPrice", "highPrice"});
            }
        });

        String strWd = JSON.toJSONString(wd, filter);
        logger.debug("提交产品购物清单-参数", strWd);

        params.addBodyParameter("wd", strWd);
        boolean success = false;
        try {
            String url = URLs.getSubmitSchemeProdListUrls();
            HttpUtils http = new HttpUtils();
            // Uses the application's shared cookie store, so the request carries the same session
            // cookies as the other calls here.
            http.configCookieStore(SecurityApplication.getInstance().getCookieStore());
            logger.debug("提交产品购物清单", url);

            ResponseStream responseStream = http.sendSync(HttpMethod.POST, url, params);
            String result = responseStream.readString();
            Base base = JsonUtils.parseObject(result, Base.class);
            if (base != null && base.isOk()) {
                success = true;
            } else {
                success = false;
            }
            logger.debug("提交产品购物清单-result", result);
        } catch (Exception e) {
            logger.error("提交产品购物清单", e);
        }
        return success;
    }

    /**
     * 联系经销商按钮
     */
    private void showContactPopup() {
        View popUpview = LayoutInflater.from(this).inflate(R.layout.popup_list_view, null);
        popUpview.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_down_in));

        final PopupWindow popupWindow = new PopupWindow(popUpview,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ListView popupListView = (ListView) popUpview.findViewById(R.id.popup_listview);

        List<String> arrays = Arrays.asList(getResources().getStringArray(R.array.contact_reseller_options));
        ArrayList<String> menuList = new ArrayList<String>();
        for (String menu : arrays) {
            menuList.add(menu);
        }
        popupListView.setAdapter(new PopupListAdapter(this, menuList));
        popupListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (procurmentResult != null && procurmentResult.isOk()) {
                        SchemeDetail detail = procurmentResult.getSchemeDetail();
                        // A scheme whose isHikScheme is true gives type 1; a non-Hik scheme or a
                        // null detail gives type 2.
                        int type = detail != null && detail.isHikScheme() ? 1 : 2;
                        Navigator.openContactPage(ProcurementDetailActivity.this, type);
                    } else {
                        Navigator.doNothing(ProcurementDetailActivity.this, 0);
                    }
                } else if (position == 1) {
                    if (procurmentResult != null) {
                        new ContactLinkTask().execute(new Void[0]);
                    } else {
                        ToastUtils.showLong(ProcurementDetailActivity.this, R.string.no_shopping_list);
                    }
                }
                // Runs for every position, so each tap closes the popup.
                popupWindow.dismiss();
            }
        });
        // Focusable and outside-touchable, together with a background drawable, let a touch
        // outside the popup or the back key dismiss it. Dismissing then restores the window alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        popupWindow.showAtLocation(popUpview, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // Dims the whole activity window to half opacity while the popup is shown; the dismiss
        // listener sets it back to 1.
        setWindowAlpha(0.5f);
    }

    /**
     * Changes the alpha of the activity window's attributes, which affects everything drawn in
     * that window.
     */
    public void setWindowAlpha(float alpha) {
        LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Shared by the title-bar back button and the back key, so both exits follow the same rule.
     */
    public void submitListIfLoaded() {
        if (procurmentResult != null) {// 购物清单不为空才需要更新
            new SubmitListTask().execute(new Void[0]);
        } else {
            logger.debug("无购物清单，不需要更新");
        }
    }

    /**
     * 提交购物清单
     */
    private class SubmitListTask extends AuthTask {

        public SubmitListTask() {

            super(null, ProcurementDetailActivity.this, false);

        }

        /**
         * procurmentResult is checked again here, and any exception is logged and reported as
         * false rather than thrown.
         */
        protected Boolean doSubmit(Void... params) {
            boolean success = false;
            try {
                if (procurmentResult != null) {
                    success = submitProcurementList();
                } else {
                    logger.debug("无购物清单，不需要更新");
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.debug("提交购物清单", e);
            }
            return success;
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return doSubmit((Void[]) params);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();

        }

        /**
         * These typed wrappers cast the Object that AuthTask passes and hand it to the superclass
         * implementation. The other two tasks follow the same pattern.
         */
        protected void handleResult(Boolean result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            handleResult((Boolean) result);
        }

        protected void onSubmitDone(Boolean result) {
            super.onFinished(result);

            // The event is posted only after a confirmed submission; a false result stays silent.
            if (result) {
                EventBus.getDefault().post(new IntHolder(0));
            }
        }

        @Override
        protected void onFinished(Object result) {
            onSubmitDone((Boolean) result);
        }

    }

    /**
     * 联系方案商
     */
    private class ContactLinkTask extends AuthTask {

        public ContactLinkTask() {

            super(requestHandler, ProcurementDetailActivity.this, true);

        }

        @Override
        protected void onPreStart() {
            super.onPreStart();

        }

        /**
         * Fails early if the list submission fails, returning a failed result carrying the
         * submit_list_failure text, so the link always reflects the latest edits. A later
         * exception or an unparseable body gives null.
         */
        protected ContactDistributorResult fetchContactLink(Void... params) {
            ContactDistributorResult result = null;
            String url = URLs.getPurchaseListLinkUrls();
            HttpUtils http = new HttpUtils();
            try {
                // 1. 提交最新购物清单 ，提交失败则不能执行下一步
                if (!submitProcurementList()) {
                    return ContactDistributorResult.newFailed(getString(R.string.submit_list_failure));
                }

                http.configCookieStore(SecurityApplication.getInstance().getCookieStore());

                RequestParams requestParams = buildRequestParams();

                logger.debug("生成配单链接", url);
                ResponseStream responseStream = http.sendSync(HttpMethod.POST, url, requestParams);
                String data = responseStream.readString();
                result = JsonUtils.parseObject(data, ContactDistributorResult.class);
                logger.debug("生成配单链接-result", data);
            } catch (Exception e) {
                logger.error("生成配单链接", e);
            }
            return result;
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return fetchContactLink((Void[]) params);
        }

        protected void handleResult(ContactDistributorResult result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            handleResult((ContactDistributorResult) result);
        }

        /**
         * There are three outcomes. An ok result shares its url as text. A not-ok result,
         * including the early submission failure, toasts its message. A null result toasts
         * submit_list_failure.
         */
        protected void onLinkResult(ContactDistributorResult info) {
            super.onFinished(info);
            if (info != null) {
                if (info.isOk()) {
                    String url = info.getUrl();
                    Navigator.shareText(ProcurementDetailActivity.this, url);
                } else {
                    ToastUtils.showLong(ProcurementDetailActivity.this, info.getMessage());
                }
            } else {
                ToastUtils.showLong(ProcurementDetailActivity.this, R.string.submit_list_failure);
            }
        }

        @Override
        protected void onFinished(Object result) {
            onLinkResult((ContactDistributorResult) result);
        }

        /**
         * 构造请求参数
         */
        private RequestParams buildRequestParams() {
            RequestParams params = new LocaleRequestParams();
            ContactDistributorReq wd = new ContactDistributorReq();
            ArrayList<SchemeBuyReq> userSchemes = new ArrayList<SchemeBuyReq>(1);
            SchemeBuyReq req = new SchemeBuyReq();
            req.setId(schemeId);
            userSchemes.add(req);
            wd.setUserSchemes(userSchemes);

            params.addBodyParameter("wd", JsonUtils.toJson(wd));
            return params;
        }

    }

    /**
     * 获取详情任务
     */
    private class FetchDetailTask extends AuthTask {

        public FetchDetailTask() {

            super(requestHandler, ProcurementDetailActivity.this, false);

        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            showLoading();
        }

        /**
         * Posts schemeId as a form parameter. Any network or parse exception is logged and turns
         * into a null result.
         */
        protected ProcurmentResult fetchDetail(Void... params) {
            ProcurmentResult result = null;
            String url = URLs.getProcurmentDetail();
            HttpUtils http = new HttpUtils();
            try {

                http.configCookieStore(SecurityApplication.getInstance().getCookieStore());

                logger.debug("购物清单", url);
                LocaleRequestParams requestParams = new LocaleRequestParams();
                requestParams.addBodyParameter("schemeId", schemeId);
                ResponseStream responseStream = http.sendSync(HttpMethod.POST, url, requestParams);

                String data = responseStream.readString();
                result = JsonUtils.parseObject(data, ProcurmentResult.class);
                logger.debug("购物清单-result", data);
            } catch (Exception e) {
                logger.error("购物清单", e);
            }
            return result;
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return fetchDetail((Void[]) params);
        }

        protected void handleResult(ProcurmentResult result) {
            super.onResult(result);
        }

        @Override
        protected void onResult(Object result) {
            handleResult((ProcurmentResult) result);
        }

        /**
         * The list is cleared first, so a repeated load never duplicates points. A null result
         * shows the prompt with query_scene_prd_failure. A result without points still binds the
         * scheme detail but shows the prompt with scene_no_prd, and procurmentResult is left
         * unchanged. Only a result with points is stored and copied into pointList. The adapter is
         * notified in every case.
         */
        protected void onDetailLoaded(ProcurmentResult result) {
            super.onFinished(result);
            pointList.clear();
            if (result != null) {
                bindSchemeDetail(result.getSchemeDetail());
                if (result.hasPointList()) {
                    showContent();
                    procurmentResult = result;
                    // pointList receives the same SchemePoint references that procurmentResult
                    // holds, so changes made to those objects are also seen by
                    // submitProcurementList.
                    pointList.addAll(result.getPointList());
                } else {
                    showPrompt();
                    ToastUtils.showLong(ProcurementDetailActivity.this, R.string.scene_no_prd);
                }
            } else {
                showPrompt();
                ToastUtils.showLong(ProcurementDetailActivity.this, R.string.query_scene_prd_failure);
            }
            pointAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onFinished(Object result) {
            onDetailLoaded((ProcurmentResult) result);
        }

    }

    /**
     * The back key starts the submission and then passes the event on, so the default back
     * handling still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitListIfLoaded();
        }

        return super.onKeyDown(keyCode, event);
    }

}
