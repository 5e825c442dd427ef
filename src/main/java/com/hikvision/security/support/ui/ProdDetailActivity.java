/*
 * Shows the detail screen for one product. The model string is read from the launching Intent, and
 * on the first resume a background POST fetches the detail. The parsed result then fills the image
 * pager, the text fields, the price, the feature icons, the description web page and the parameter
 * view. The shared prodDetail field stays null until that request succeeds, so sharing, collecting
 * and the collect parameters all check it or depend on it. Collect/uncollect and add-to-list each
 * run as their own async task, rebuild request parameters from prodMode, and report the outcome
 * with toasts. onDestroy destroys the WebView and cancels the tasks held by requestHolder.
 */
package com.hikvision.security.support.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.util.ViewUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.AdPagerAdapter;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.ProdDetail;
import com.hikvision.security.support.bean.ProdImg;
import com.hikvision.security.support.bean.SceneProduct;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.event.IntHolder;
import com.hikvision.security.support.json.ComplexPropertyPreFilter;
import com.hikvision.security.support.json.ProdDetailResult;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.AutoScrollViewPager;
import com.hikvision.security.support.widget.ProdDetailParamView;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener only for the add-to-list button; the title bar buttons
 * get anonymous listeners in initTitleBar.
 */
public class ProdDetailActivity extends BaseActivity implements OnClickListener {

    private static final Logger logger = Logger.getLogger(LoginActivity.class);

    // 标题栏
    private TitleBar titleBar;

    // 广告分页
    private AutoScrollViewPager adPager;
    /**
     * The adapter is built over the images list itself, so appending to that list and notifying
     * the adapter is how fetched pictures reach the pager.
     */
    private AdPagerAdapter imageAdapter;
    private CirclePageIndicator pageIndicator;// 分页按钮
    // 产品型号
    private TextView prodModeView;
    // 产品名称
    private TextView prodNameView;
    // 产品价格
    private TextView prodPriceView;
    // 产品特性
    private TextView prodFeatureView;
    private ImageView audioIcon;
    private ImageView wifiIcon;

    private Button addToListButton;

    // 共用数据
    private String prodMode;// 产品型号
    /**
     * Null until ProdDetailTask finishes with an ok result; CollectTask flips its collected flag
     * after a successful toggle.
     */
    private ProdDetail prodDetail;// 产品详情

    // 描述、参数切换
    private RadioGroup tabGroup;
    private RadioButton descTab;
    private RadioButton paramTab;

    private WebView descWebView;// 产品描述
    private ProdDetailParamView paramView;// 产品参数

    // 网络请求处理
    private BaseAsyncTask.TaskManager requestHolder = new BaseAsyncTask.TaskManager();

    /**
     * This same instance is handed to AdPagerAdapter in initViews, so it must not be reassigned;
     * showProdDetail only appends to it.
     */
    private ArrayList<ProdImg> images = new ArrayList<>();
    /**
     * Guards onResume so the detail request runs on the first resume only, not every time the user
     * comes back from the login or share screens.
     */
    private boolean firstLoad = true;

    @Override
    public void onClick(View view) {
        // Only btn_add_tolist is handled; a visitor without a user is sent to login instead of
        // submitting the list.
        switch (view.getId()) {
            case R.id.btn_add_tolist:
                if (SecurityApplication.getInstance().hasUser()) {
                    new SubmitListTask().execute();
                } else {
                    Navigator.startLoginWithLog(this);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prod_detail_view);

        // Order matters: prodMode must be read before any request builds parameters, the view
        // fields must be assigned before bindListeners uses them, and the description tab is
        // checked last so the tab listener is already registered.
        loadIntentData();
        initTitleBar();
        initViews();
        initOptionalViews();
        bindListeners();
        selectDescTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after destroy; showProdDetail checks descWebView for null, so a
        // result that arrives later skips loadUrl.
        releaseWebView();
        // ProdDetailTask and SubmitListTask are constructed with requestHolder; CollectTask is
        // given null instead.
        requestHolder.cancelAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            new ProdDetailTask().execute();
        }
    }

    /**
     * 显示产品数据
     */
    private void showProdDetail(ProdDetail prodDetail) {
        // onDetailResult already filters out null, so this return only matters for other callers.
        if (prodDetail == null) {
            return;
        }
        // 产品图片
        ArrayList<ProdImg> images = prodDetail.getImages();
        // Fetched images are appended to the list the adapter already holds, and the adapter is
        // notified so the pager redraws with them.
        if (TextUtils2.isNotEmpty(images)) {
            this.images.addAll(images);
            imageAdapter.notifyDataSetChanged();
        }

        // The collect icon mirrors the server's collected flag; CollectTask later flips both the
        // flag and the icon together.
        if (prodDetail.isCollected()) {
            titleBar.setExtraBackground(R.drawable.collect_f);
        } else {
            titleBar.setExtraBackground(R.drawable.collect);
        }

        ViewUtils.setTextIfNotEmpty(prodModeView, prodDetail.getProdMode());
        ViewUtils.setTextIfNotEmpty(prodNameView, prodDetail.getProdName());

        // Price rules: without a user the price is always hidden. With a user, showPrice 1 shows
        // the high price through format_price unless it is empty, 2 shows the
        // maintenance_for_price text, and any other value hides the view. Example: showPrice 2
        // gives the text, showPrice 0 gives GONE.
        if (SecurityApplication.getInstance().hasUser()) {
            if (prodDetail.getShowPrice() == 1) {
                if (prodDetail.isHighPriceEmpty()) {
                    ViewUtils.setVisibility(prodPriceView, View.GONE);
                } else {
                    ViewUtils.setTextIfNotEmpty(prodPriceView, getString(R.string.format_price, prodDetail.getHighPrice()));
                }
            } else if (prodDetail.getShowPrice() == 2) {
                ViewUtils.setTextIfNotEmpty(prodPriceView, getString(R.string.maintenance_for_price));
            } else {
                ViewUtils.setVisibility(prodPriceView, View.GONE);
            }
        } else {
            ViewUtils.setVisibility(prodPriceView, View.GONE);
        }

        // The feature view is shown only when keys is non-empty; otherwise it is removed from
        // layout.
        if (TextUtils2.isNotEmpty(prodDetail.getKeys())) {
            ViewUtils.setVisibility(prodFeatureView, View.VISIBLE);
            ViewUtils.setTextIfNotEmpty(prodFeatureView, prodDetail.getKeys());
        } else {
            ViewUtils.setVisibility(prodFeatureView, View.GONE);
        }

        // The audio and wifi icons are only ever made visible here, never hidden, so a false flag
        // leaves whatever state the layout gives them.
        if (prodDetail.isAudio()) {
            audioIcon.setVisibility(View.VISIBLE);
        }

        if (prodDetail.isWifi()) {
            wifiIcon.setVisibility(View.VISIBLE);
        }

        // 加载产品详情描述
        if (TextUtils2.isNotEmpty(prodDetail.getHtmlUrl()) && descWebView != null) {
            // The description page loads from the server-given URL, and only while the WebView
            // still exists.
            descWebView.loadUrl(prodDetail.getHtmlUrl());
        }
    }

    /**
     * 构造收藏请求参数
     *
     * @param action 1：收藏；2：取消收藏
     */
    private RequestParams buildCollectParams(int action) {
        // Runs on the background thread of CollectTask.requestCollect. action 1 collects and 2
        // cancels, and collectId is the product model string; prdClassId is added only once the
        // detail has loaded.
        LocaleRequestParams params = new LocaleRequestParams();
        params.addBodyParameter("mobile", SecurityApplication.getInstance().getMobile()); // 用户的注册名称
        params.addBodyParameter("type", String.valueOf(2));// 收藏类型：2产品
        params.addBodyParameter("collectId", prodMode);// 收藏id：产品型号
        params.addBodyParameter("action", String.valueOf(action));// 操作类型：1收藏2取消收藏
        // 产品的分类id
        if (prodDetail != null) {
            // prdClassId is sent only when prodDetail is set; before the detail loads the request
            // goes without it.
            params.addBodyParameter("prdClassId", String.valueOf(prodDetail.getPrdClassId()));
        }
        return params;
    }

    /**
     * 从Intent页面获取相关信息
     */
    private void loadIntentData() {
        // A plain prodMode extra is preferred; if it is empty, the model is read from the JSON
        // object in the key_data_json extra.
        prodMode = getIntent().getStringExtra("prodMode");
        if (TextUtils2.isEmpty(prodMode)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                JSONObject jsonObject = JSON.parseObject(bundle.getString("key_data_json", ""));
                prodMode = jsonObject.getString("prodMode");
            }
        }
    }

    /**
     * 初始化标题栏数据
     */
    private void initTitleBar() {
        // The left button closes the screen, the right one shares, and the extra one toggles the
        // collection state.
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBar.setExtraVisibility(View.VISIBLE);
        titleBar.setRightBackground(R.drawable.share);
        titleBar.setRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing is possible only after the detail has loaded; the whole ProdDetail
                // travels as a Serializable under share_product.
                if (prodDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("share_product", prodDetail);
                    Navigator.startShareToEmail(ProdDetailActivity.this, bundle);
                }
            }
        });
        
        titleBar.setExtraBackground(R.drawable.collect);
        titleBar.setExtraClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collecting needs a logged-in user and a loaded detail; each missing condition
                // has its own fallback, login or an error toast.
                if (SecurityApplication.getInstance().hasUser()) {
                    if (prodDetail != null) {
                        // 收藏
                        titleBar.setExtraEnabled(false);
                        // The extra button was just disabled and is re-enabled in onCollectResult
                        // whatever the outcome, so only one toggle runs at a time. The action
                        // follows the current flag: a collected product gets 2 (cancel), otherwise
                        // 1.
                        CollectTask task = null;
                        if (prodDetail.isCollected()) {
                            // 取消收藏
                            task = new CollectTask(2);
                        } else {
                            // 收藏
                            task = new CollectTask(1);
                        }
                        task.execute();
                    } else {
                        // Shown when the detail request has not yet succeeded, because there is no
                        // flag to decide the action.
                        ToastUtils.showShort(ProdDetailActivity.this, R.string.prod_detail_data_error);
                    }
                } else {
                    Navigator.startLoginWithLog(ProdDetailActivity.this);
                }
            }
        });
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        adPager = (AutoScrollViewPager) findViewById(R.id.vp_ad);
        adPager.setSlideBorderMode(2);
        // The pager starts with an empty list; images arrive later through showProdDetail.
        imageAdapter = new AdPagerAdapter(this, images);
        adPager.setAdapter(imageAdapter);
        // Auto-scroll starts before any image is present and picks up pages once the adapter is
        // notified.
        adPager.startAutoScroll();

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(adPager);
        pageIndicator.setCurrentItem(imageAdapter.getCount() - 1);

        prodModeView = (TextView) findViewById(R.id.prod_mode);
        prodNameView = (TextView) findViewById(R.id.prod_name);
        prodPriceView = (TextView) findViewById(R.id.prod_price);
        prodFeatureView = (TextView) findViewById(R.id.prod_feature);
        audioIcon = (ImageView) findViewById(R.id.support_audio);
        wifiIcon = (ImageView) findViewById(R.id.support_wifi);

        addToListButton = (Button) findViewById(R.id.btn_add_tolist);

        tabGroup = (RadioGroup) findViewById(R.id.rg_prod_detail);
        descTab = (RadioButton) findViewById(R.id.rb_prod_desc);
        paramTab = (RadioButton) findViewById(R.id.rb_prod_param);

        paramView = (ProdDetailParamView) findViewById(R.id.lt_prod_param);

        // The WebView is set up last, after the other views are found.
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        descWebView = (WebView) findViewById(R.id.wv_prod_desc);

        descWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        descWebView.getSettings().setDomStorageEnabled(true);
        descWebView.getSettings().setLoadsImagesAutomatically(true);
        descWebView.getSettings().setBlockNetworkImage(false);
        descWebView.getSettings().setUseWideViewPort(true);
        descWebView.getSettings().setLoadWithOverviewMode(true);
        descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 设置WebView属性，能够执行Javascript脚本
        descWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript is enabled because the page talks to the jsApi object added below.
        descWebView.getSettings().setJavaScriptEnabled(true);
        descWebView.getSettings().setBuiltInZoomControls(false);
        // This second setLayoutAlgorithm call replaces the SINGLE_COLUMN value set above, so
        // NARROW_COLUMNS is the one that applies.
        descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        descWebView.getSettings().setSavePassword(true);
        descWebView.getSettings().setSaveFormData(true);
        descWebView.setWebChromeClient(new WebChromeClient());

        // 设置本地调用对象及其接口
        descWebView.addJavascriptInterface(new HikJavascript(ProdDetailActivity.this), "jsApi");
        // The client is set after the JavaScript interface, so both are in place before
        // showProdDetail calls loadUrl.
        descWebView.setWebViewClient(new HikJavascript.MyWebViewClient());
    }

    private void selectDescTab() {
        // Checking the description tab makes the group listener show the WebView and hide the
        // parameter view.
        descTab.setChecked(true);
    }

    private void releaseWebView() {
        // The null check with nulling makes a second call do nothing.
        if (descWebView != null) {
            descWebView.destroy();
            descWebView = null;
        }
    }

    /**
     * 添加可选视图选项
     */
    private void initOptionalViews() {
    }

    /**
     * 注册相关监听事件
     */
    private void bindListeners() {

        addToListButton.setOnClickListener(this);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two tabs switch between the description WebView and the parameter view; only
                // one is visible at a time.
                switch (checkedId) {
                    case R.id.rb_prod_desc:
                        descWebView.setVisibility(View.VISIBLE);
                        paramView.setVisibility(View.GONE);
                        break;
                    case R.id.rb_prod_param:
                        // The parameter switch is posted to a new Handler, so it runs on a later
                        // pass of the main loop instead of inside this callback.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                paramView.setVisibility(View.VISIBLE);
                                descWebView.setVisibility(View.GONE);
                            }
                        });
                        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_prod_detail);
                        // Scrolls to x 0 at the current vertical offset, so the vertical position
                        // does not move.
                        scrollView.smoothScrollTo(0, scrollView.getScrollY());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取产品详情请求参数
     */
    private RequestParams buildDetailParams() {
        // userId is sent only for a logged-in user, and its value is the same mobile string used
        // as mobile in the collect request.
        RequestParams params = new LocaleRequestParams();
        if (SecurityApplication.getInstance().hasUser()) {
            params.addBodyParameter("userId", SecurityApplication.getInstance().getMobile());
        }
        params.addBodyParameter("prodMode", prodMode);
        return params;
    }

    // 构建提交清单请求参数
    private RequestParams buildSubmitParams() {
        // One SceneProduct with this model and quantity 1 is serialized to JSON and sent as the wd
        // body parameter.
        LocaleRequestParams params = new LocaleRequestParams();
        SceneProduct sceneProduct = new SceneProduct();
        new ComplexPropertyPreFilter().setIncludes(new HashMap<Class<?>, String[]>() {
            {
                put(ProdBrief.class, new String[]{"prodMode", "prodNum"});
            }
        });
        sceneProduct.setProdMode(prodMode);
        // Each tap adds one unit; the quantity is fixed here.
        sceneProduct.setProdNum(1);
        params.addBodyParameter("wd", JsonUtils.toJson(sceneProduct));
        return params;
    }

    /**
     * 详情请求异步线程
     */
    private class ProdDetailTask extends BaseAsyncTask {

        /**
         * Shown in onPreStart and dismissed first in onDetailResult, whatever the result.
         */
        WaitDialog loadingDialog;

        public ProdDetailTask() {
            super(requestHolder);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            loadingDialog = LoadingDialogs.showLoadingDialog(ProdDetailActivity.this);
        }

        @Override
        protected void onFinished(Object result) {
            onDetailResult((ProdDetailResult) result);
        }

        @Override
        protected Object runInBackground(Object[] params) {
            // Runs off the main thread; the value returned here is what onFinished receives and
            // casts to ProdDetailResult.
            return requestProdDetail(params);
        }

        /**
         * Any exception, from the network or from parsing, is logged and turned into null, which
         * onDetailResult shows as server_busy_error.
         */
        protected ProdDetailResult requestProdDetail(Object... params) {
            String url = URLs.getProdDetailUrls();
            HttpUtils httpUtils = new HttpUtils();
            try {
                RequestParams requestParams = buildDetailParams();
                ResponseStream stream = httpUtils.sendSync(HttpMethod.POST, url, requestParams);
                String content = stream.readString();
                logger.debug("查询产品详情响应信息：" + content);
                return JsonUtils.parseObject(content, ProdDetailResult.class);
            } catch (Exception e) {
                logger.error("查询产品详情响应信息：" + e);
            }
            return null;
        }

        /**
         * Three outcomes: no result gives the busy toast, a not-ok result shows the server
         * message, and an ok result with no detail shows no_prod_detail_data.
         */
        protected void onDetailResult(ProdDetailResult result) {
            LoadingDialogs.dismissLoadingDialog(ProdDetailActivity.this, loadingDialog);
            if (result != null) {
                if (result.isOk()) {
                    // Assigned before the null check, so prodDetail stays null when the server
                    // reports ok but sends no detail.
                    prodDetail = result.getProdDetail();
                    if (prodDetail != null) {
                        showProdDetail(prodDetail);
                        // The parameter view is filled from the same object right after the header
                        // fields.
                        paramView.doLoadParam(prodDetail);
                    } else {
                        ToastUtils.showShort(ProdDetailActivity.this, R.string.no_prod_detail_data);
                    }
                } else {
                    ToastUtils.showShort(ProdDetailActivity.this, result.getMessage());
                }
            } else {
                ToastUtils.showShort(ProdDetailActivity.this, R.string.server_busy_error);
            }
        }
    }

    /**
     * 收藏操作请求异步任务
     */
    private class CollectTask extends AuthTask {

        // 操作类型：1收藏2取消收藏
        private int action = 1;

        /**
         * The action is fixed for the task's life and decides the request parameter, the waiting
         * toast and the state applied on success.
         */
        public CollectTask(int action) {
            super(null, ProdDetailActivity.this, false);
            this.action = action;
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // A waiting toast stands in for a loading dialog: collect_waiting for 1,
            // cancel_waiting otherwise.
            ToastUtils.showShort(ProdDetailActivity.this, action == 1 ? R.string.collect_waiting : R.string.cancel_waiting);
        }

        @Override
        protected void onFinished(Object result) {
            onCollectResult((Base) result);
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return requestCollect(params);
        }

        /**
         * The application's cookie store is attached so the request carries the current session;
         * failures are logged and return null.
         */
        protected Base requestCollect(Object... params) {
            String url = URLs.getCollectUrls();
            HttpUtils httpUtils = new HttpUtils();
            try {
                httpUtils.configCookieStore(SecurityApplication.getInstance().getCookieStore());
                RequestParams requestParams = buildCollectParams(action);
                ResponseStream stream = httpUtils.sendSync(HttpMethod.POST, url, requestParams);
                String content = stream.readString();
                logger.debug("收藏响应信息：" + content);
                return JsonUtils.parseObject(content, Base.class);
            } catch (Exception e) {
                logger.error("收藏响应信息：" + e);
            }
            return null;
        }

        protected void onCollectResult(Base result) {
            // onFinished is overridden to route here, so the base AuthTask handling is called on
            // purpose before the result is handled.
            super.onFinished(result);
            titleBar.setExtraEnabled(true);
            if (result != null) {
                if (result.isOk()) {
                    int message;
                    // On success the icon and the collected flag both follow the action, so the
                    // next click picks the opposite action.
                    if (action == 1) {
                        titleBar.setExtraBackground(R.drawable.collect_f);
                        prodDetail.setCollected(true);
                        message = R.string.collect_success;
                    }else {
                        titleBar.setExtraBackground(R.drawable.collect);
                        prodDetail.setCollected(false);
                        message = R.string.cancel_success;
                    }
                    ToastUtils.showShort(ProdDetailActivity.this, message);

                    // An IntHolder carrying 1 is posted on the default EventBus, where other
                    // subscribers can react to the change.
                    EventBus.getDefault().post(new IntHolder(1));
                } else {
                    ToastUtils.showShort(ProdDetailActivity.this, result.getMessage());
                }
            } else {
                ToastUtils.showShort(ProdDetailActivity.this, R.string.server_busy_error);
            }
        }
    }

    /**
     * 提交清单请求异步线程
     */
    private class SubmitListTask extends AuthTask {

        public SubmitListTask() {
            // Registered with requestHolder, so onDestroy cancels it along with the detail
            // request.
            super(requestHolder, ProdDetailActivity.this, true);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        @Override
        protected void onFinished(Object result) {
            onSubmitResult((Base) result);
        }

        @Override
        protected Object runInBackground(Object[] params) {
            return requestSubmitList(params);
        }

        /**
         * Same pattern as requestCollect: the session cookies are attached, the body comes from
         * buildSubmitParams, and any exception gives null.
         */
        protected Base requestSubmitList(Object... params) {
            String url = URLs.getSubmitProdListUrls();
            HttpUtils httpUtils = new HttpUtils();
            try {
                httpUtils.configCookieStore(SecurityApplication.getInstance().getCookieStore());
                RequestParams requestParams = buildSubmitParams();
                ResponseStream stream = httpUtils.sendSync(HttpMethod.POST, url, requestParams);
                String content = stream.readString();
                logger.debug("提交清单响应信息：" + content);
                return JsonUtils.parseObject(content, Base.class);
            } catch (Exception e) {
                logger.error("提交清单响应信息：" + e);
            }
            return null;
        }

        protected void onSubmitResult(Base result) {
            // As in CollectTask, the base onFinished is called explicitly because the override
            // hands control here.
            super.onFinished(result);
            if (result != null) {
                // Success gives a fixed add_prodcart_success toast; a failure shows the server's
                // own message, and null shows the busy error.
                if (result.isOk()) {
                    ToastUtils.showShort(ProdDetailActivity.this, R.string.add_prodcart_success);
                } else {
                    ToastUtils.showShort(ProdDetailActivity.this, result.getMessage());
                }
            } else {
                ToastUtils.showShort(ProdDetailActivity.this, R.string.server_busy_error);
            }
        }

    }

}
