/*
 * Shows one recommended scene and lets the user collect, share and order its products. The scene
 * passed in the Intent supplies the title and the ID. On the first onResume, SceneDetailTask posts
 * that ID and keeps the reply in detailScene, loads its HTML page into the WebView, and flattens
 * its solutions into procureItems. The title bar's collect and share buttons work only from
 * detailScene: collecting goes through CollectTask, and sharing opens a SharePopup. The purchase
 * button lists procureItems in a popup whose confirm button runs SubmitProcureTask, which rebuilds
 * the solution/product tree from the rows that still have a quantity.
 */
package com.hikvision.security.support.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ProcureItemAdapter;
import com.hikvision.security.support.bean.ProcureItemEntity;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.bean.SceneProduct;
import com.hikvision.security.support.bean.SceneSolution;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.json.RecommandSceneReq;
import com.hikvision.security.support.json.SceneDetailResult;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.share.FacebookShareInfo;
import com.hikvision.security.support.share.QqShareManager;
import com.hikvision.security.support.share.QqShareParams;
import com.hikvision.security.support.share.SharePopup;
import com.hikvision.security.support.share.WxShareManager;
import com.hikvision.security.support.share.WxShareParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:推荐场景详情Activity
 * </p>
 * <p>
 * Description:根据场景的ID，查询子场景解决方案以及商品列表
 * </p>
 */
public class SceneDetailActivity extends BaseActivity implements View.OnClickListener {
    /** 日志工具实现 */
    private static final Logger LOG = Logger.getLogger(SceneDetailActivity.class);

    /** 顶部导航栏 */
    private TitleBar titleBar;
    /** web容器 */
    private WebView webView;
    /** 内容布局 */
    private RelativeLayout contentContainer;
    /** 一键添加购物车 */
    private Button addPurchaseButton;
    /** 加载中视图 */
    private View loadingView = null;
    /** 任务管理器 */
    private TaskManager requestQueue = new TaskManager();
    /** 场景实体 */
    private RecommandScene scene, detailScene;
    /** 场景下的解决方案列表 */
    private ArrayList<SceneSolution> solutions = new ArrayList<SceneSolution>();
    /** 采购清单列表 */
    private ArrayList<ProcureItemEntity> procureItems = new ArrayList<ProcureItemEntity>();
    /** 是否需要加载 */
    private boolean needsLoad = true;

    /**
     * 读取Intent数据
     */
    private void readSceneFromIntent() {
        // The caller must put a RecommandScene under the key "scene". initTitleBar,
        // buildDetailParams, buildCollectParams and buildSubmitParams all dereference it without a
        // null check, so onCreate has to call this first.
        scene = getIntent().getParcelableExtra("scene");
    }

    /**
     * 头部bar初始化
     */
    private void initTitleBar() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setExtraBackground(R.drawable.collect);
        // The collect toggle sends a logged-out user to login. Otherwise the current isCollected
        // flag picks the request: true sends action 2 (cancel) and false sends action 1 (collect).
        titleBar.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户已登录
                if (SecurityApplication.getInstance().hasUser()) {
                    if (detailScene != null) {
                        // Disabling the button stops repeated taps from starting overlapping
                        // CollectTasks. CollectTask.onFinished re-enables it on every outcome,
                        // including a null result.
                        titleBar.setExtraEnabled(false);
                        (detailScene.isCollected() ? new CollectTask(2) : new CollectTask(1)).execute(new Object[0]);
                    } else {
                        ToastUtils.showShort(SceneDetailActivity.this, R.string.scene_detail_data_error);
                    }
                } else {
                    // 用户未登录，先登录
                    Navigator.startLoginWithLog(SceneDetailActivity.this);
                }
            }
        });
        titleBar.setRightBackground(R.drawable.share);
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs a loaded detailScene with a non-empty HTML URL, because every
                // share target links to that URL.
                if (detailScene == null) {
                    ToastUtils.showLong(SceneDetailActivity.this, R.string.no_share_data);
                    return;
                }
                if (TextUtils2.isEmpty(detailScene.getHtmlUrl())) {
                    ToastUtils.showLong(SceneDetailActivity.this, R.string.no_share_url);
                    return;
                }
                // All three share targets get the same scene name, share description and HTML URL.
                // WxShareParams and FacebookShareInfo take the single image from getImageFile,
                // while QqShareParams takes the getImageUrls list.
                WxShareParams wxshParams = new WxShareParams();
                // 标题
                wxshParams.setTitle(detailScene.getSceneName());
                // 描述
                wxshParams.setDescription(detailScene.getShareDesc());
                // 网络图片
                wxshParams.setImageUrl(detailScene.getImageFile());
                // 跳转地址
                wxshParams.setUrl(detailScene.getHtmlUrl());
                WxShareManager wxshManager = new WxShareManager(SceneDetailActivity.this, wxshParams);

                QqShareParams qqShParams = new QqShareParams();
                // 网络图路径
                qqShParams.setImageUrls(detailScene.getImageUrls());
                // 标题
                qqShParams.setTitle(detailScene.getSceneName());
                // 简述
                qqShParams.setSummary(detailScene.getShareDesc());
                // 跳转地址
                qqShParams.setTargetUrl(detailScene.getHtmlUrl());
                QqShareManager qqShManager = new QqShareManager(SceneDetailActivity.this, qqShParams);
                FacebookShareInfo fbShareInfo = new FacebookShareInfo();
                fbShareInfo.setTitle(detailScene.getSceneName());
                fbShareInfo.setDescription(detailScene.getShareDesc());
                fbShareInfo.setImageUrl(detailScene.getImageFile());
                fbShareInfo.setContentUrl(detailScene.getHtmlUrl());
                SharePopup popup = new SharePopup(SceneDetailActivity.this, wxshManager, qqShManager, fbShareInfo);
                popup.show();
            }
        });
        // 初始化前一个页面传过来的属性值
        titleBar.setTitle(this.scene.getSceneName());
    }

    /**
     * 视图初始化
     */
    private void initViews() {
        // These views must exist in scene_recommand_detail, so setContentView has to run before
        // this. showContent and showLoading switch between contentContainer and loadingView.
        contentContainer = (RelativeLayout) this.findViewById(R.id.scene_dtail_container);
        loadingView = this.findViewById(R.id.loading_for_view_ll);
        addPurchaseButton = (Button) this.findViewById(R.id.btn_add_purts);

        // 初始化webView
        initWebView();
    }

    /**
     * 初始化webview的基础配置
     */
    private void initWebView() {
        // JavaScript is enabled, and a HikJavascript instance bound to this activity is exposed to
        // page scripts as the global jsApi. Page loads go through HikJavascript.MyWebViewClient.
        webView = (WebView) this.findViewById(R.id.wv_scene_detail);
        // 设置缓存方式,默认情况为根据cache-control来判断是否去重新加载
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置是否开启DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // 设置是否自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 设置是否从网络获取图片
        webView.getSettings().setBlockNetworkImage(false);
        // 设置是否支持缩放或应用自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        // Wide viewport plus overview mode scales the page to the screen width. SINGLE_COLUMN
        // reflows its content into one column.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置Webview从不同来源脚本打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持javaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 添加Javascript接口
        webView.addJavascriptInterface(new HikJavascript(this), "jsApi");
        // 设置加载监听器
        webView.setWebViewClient(new HikJavascript.MyWebViewClient());
    }

    /**
     * 附加属性初始化
     */
    private void initExtras() {
    }

    /**
     * 绑定业务流程侦听器
     */
    private void bindListeners() {
        // Only the purchase button goes through this activity's onClick. The title bar buttons use
        // their own listeners from initTitleBar.
        addPurchaseButton.setOnClickListener(this);
    }

    /**
     * 显示内容
     */
    private void showContent() {
        // SceneDetailTask calls this on every outcome, so a failed load shows the content area
        // with empty data rather than the loading view.
        contentContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示"加载中"视图
     */
    private void showLoading() {
        // SceneDetailTask.onPreStart calls this before the request is sent.
        contentContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 构建场景详情请求参数
     * @return
     */
    private RequestParams buildDetailParams() {
        // userId is added only when a user is logged in, and it holds getMobile(). Anonymous
        // requests carry sceneId alone.
        LocaleRequestParams rp = new LocaleRequestParams();
        if (SecurityApplication.getInstance().hasUser()) {
            rp.addBodyParameter("userId", SecurityApplication.getInstance().getMobile());
        }
        // 当前场景ID
        rp.addBodyParameter("sceneId", String.valueOf(scene.getSceneId()));
        return rp;
    }

    /**
     * 构建收藏/取消收藏请求
     * 
     * @param action 标志，1：收藏；2：取消收藏
     * @return
     */
    private RequestParams buildCollectParams(int action) {
        // 构建请求参数
        LocaleRequestParams rp = new LocaleRequestParams();
        // 当前用户信息
        rp.addBodyParameter("mobile", SecurityApplication.getInstance().getMobile());
        // 当前收藏类型
        rp.addBodyParameter("type", String.valueOf(1));
        // 当前场景ID
        rp.addBodyParameter("collectId", scene.getSceneId());
        // 当前操作行为(1：收藏，2：取消收藏)
        rp.addBodyParameter("action", String.valueOf(action));
        // The scene is identified by the sceneId from the Intent, not by detailScene. type is
        // always 1, and action is the value chosen in the collect listener.
        return rp;
    }

    /**
     * 通过点击"采购清单"按钮，显示采购清单对话框
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.btn_add_purts) {
        	// Opens the dialog with whatever procureItems holds now. Before a successful detail
        	// load the list is empty, so showProcureDialog returns without showing anything.
        	showProcureDialog(procureItems);
        }
    }

    /**
     * 构建采购清单项
     * 
     * @param solutions
     * @return
     */
    private ArrayList<ProcureItemEntity> buildProcureItems(List<SceneSolution> solutions) {
        //判断集合是否有元素
        if (TextUtils2.isEmpty(solutions)) {
            // Null or empty input gives an empty list, which later makes showProcureDialog do
            // nothing.
            return new ArrayList<ProcureItemEntity>(0);
        }
        //采购项模型集合
        ArrayList<ProcureItemEntity> items = new ArrayList<ProcureItemEntity>();
        ProcureItemEntity entity = null;
        SceneSolution solution = null;
        SceneProduct product = null;
        // Flattens the tree into one list: each solution becomes a group row followed by one row
        // per product. For example, solution A with products p1 and p2 plus solution B with none
        // gives [A, p1, p2, B], four rows.
        for (int i = 0; i < solutions.size(); i++) {
            solution = solutions.get(i);
            entity = new ProcureItemEntity();
            entity.setSolutId(solution.getSolutId());
            entity.setSolutName(solution.getSolutName());
            // Group rows carry only the solution ID and name. filterProcureItems and
            // buildSubmitParams use this flag to tell headers from products.
            entity.setGroup(true);
            items.add(entity);
            List<SceneProduct> products = solution.getProdList();
            if (TextUtils2.isNotEmpty(products)) {
                for (int j = 0; j < products.size(); j++) {
                    product = products.get(j);
                    entity = new ProcureItemEntity();
                    // Product rows carry no solution ID. buildSubmitParams recovers the owning
                    // solution from row order, so each group row must come before its products.
                    entity.setProdMode(product.getProdMode());
                    entity.setProdName(product.getProdName());
                    entity.setProdImg(product.getProdImg());
                    entity.setLowPrice(product.getLowPrice());
                    entity.setHighPrice(product.getHighPrice());
                    entity.setShowPrice(product.getShowPrice());
                    entity.setProdNum(product.getProdNum());
                    items.add(entity);
                }
            }
        }
        return items;
    }

    /**
     * 根据场景对象实例更新收藏图标
     * 
     * @param scene
     */
    private void updateCollectIcon(RecommandScene scene) {
        // Null means no detail was loaded, so the icon stays as it was.
        if (scene == null) {
            return;
        }
        if (scene.isCollected()) {
            titleBar.setExtraBackground(R.drawable.collect_f);
        } else {
            titleBar.setExtraBackground(R.drawable.collect);
        }
    }

    /**
     * 显示清单列表对话框
     * 
     * @param items
     */
    private void showProcureDialog(ArrayList<ProcureItemEntity> items) {
        //判断项集合
        if (TextUtils2.isEmpty(items)) {
            // With nothing to list, no popup is shown and the window is not dimmed.
            return;
        }
        //从布局文件中获取采购项列表对话框
        View contentView = LayoutInflater.from(this).inflate(R.layout.procurement_list_view, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_down_in));
        // The popup is full width and as tall as its content; showAtLocation below pins it to the
        // bottom edge.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final ListView procureListView = (ListView) contentView.findViewById(R.id.procure_list_lv);
        //返回继续查看
        Button returnContinueBtn = (Button) contentView.findViewById(R.id.return_solut_detail_btn);
        returnContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //确认添加
        Button confirmBtn = (Button) contentView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户已登录
                if (SecurityApplication.getInstance().hasUser()) {
                    // Submitting needs a logged-in user. The popup closes only when a submit
                    // starts; otherwise it stays open while the login screen is started.
                    new SubmitProcureTask().execute(new String[0]);
                    popupWindow.dismiss();
                } else {
                    // 用户未登录，先登录
                    Navigator.startLoginWithLog(SceneDetailActivity.this);
                }
            }
        });
        // From onClick, the adapter receives the procureItems list object itself, so
        // buildSubmitParams later reads these same entities and their prodNum values.
        final ProcureItemAdapter procureAdapter = new ProcureItemAdapter(this, items);
        procureListView.setAdapter(procureAdapter);
        //采购项点击事件
        procureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens product detail with the tapped row's prodMode.
                ProcureItemEntity proItem = procureAdapter.getItem(position);
                //启动商品详细
                Navigator.startProdDetail(SceneDetailActivity.this, proItem.getProdMode());
            }
        });
        //popupWindow点击哪儿销毁弹出框
        popupWindow.setFocusable(true);
        // Focusable and outside-touchable together with a background drawable let an outside tap
        // or the back key dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //销毁popupWindow,改变window透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity on every way the popup can close: the return button,
                // confirm, or an outside tap.
                setWindowAlpha(1f);
            }
        });
        //设置弹出框在屏幕中的位置
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // Dims the activity window behind the popup; onDismiss undoes this with
        // setWindowAlpha(1f).
        setWindowAlpha(0.5f);
    }

    /**
     * Activity 创建生命周期回调
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before any findViewById, and the Intent scene
        // must be read before initTitleBar uses its name.
        super.onCreate(savedInstanceState);
        // 初始化视图
        setContentView(R.layout.scene_recommand_detail);
        readSceneFromIntent();
        initTitleBar();
        initViews();
        initExtras();
        bindListeners();
    }

    /**
     * Activity销毁时回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SceneDetailTask is built with requestQueue, while CollectTask and SubmitProcureTask are
        // given null instead.
        requestQueue.cancelAll();
    }

    /**
     * Activity显示时回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The detail request runs only on the first resume, so coming back from login, product
        // detail or sharing does not refetch. detailScene keeps the first load's data plus later
        // CollectTask updates.
        if (needsLoad) {
            needsLoad = false;
            new SceneDetailTask().execute(new String[0]);
        }
    }

    /**
     * 获取当前场景下 采购清单中 选中的条目项
     * 
     * @return
     */
    private List<ProcureItemEntity> filterProcureItems() {
        // Keeps every group row and only products with a positive quantity. For example, [A,
        // p1(2), p2(0), B] gives [A, p1(2), B]; a group row stays even when all its products are
        // dropped.
        List<ProcureItemEntity> selectedItems = new ArrayList<ProcureItemEntity>();
        for (ProcureItemEntity item : procureItems) {
            if (item.isGroup() || item.getProdNum() > 0) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * 一键加采购的网络请求参数设置
     * 
     * @return
     */
    private RequestParams buildSubmitParams() {
        // 构建请求参数
        LocaleRequestParams rp = new LocaleRequestParams();

        // 采购清单
        List<RecommandSceneReq> scenes = new ArrayList<RecommandSceneReq>(1);
        // This local shadows the field scene, which is reached as this.scene below. The order
        // payload is a list holding exactly this one RecommandSceneReq.
        RecommandSceneReq scene = new RecommandSceneReq();
        // 场景ID
        scene.setSceneId(this.scene.getSceneId());
        // 用户ID
        scene.setUserId(SecurityApplication.getInstance().getMobile());
        /**
         * 获取采购清单项(如果需要发送采购的商品数量为0，默认不提交)
         */
        List<ProcureItemEntity> selectedItems = filterProcureItems();
        ArrayList<SceneSolution> solutions = new ArrayList<SceneSolution>();
        // 当前采购项
        SceneSolution solution = null;
        // 当前产品列表
        ArrayList<SceneProduct> products = null;
        // 当前产品
        SceneProduct product = null;
        // Rebuilds the tree from the flat rows. A group row starts a new SceneSolution, and later
        // product rows are appended to its list. Tracing [A, p1(2), B] gives solution A holding p1
        // with quantity 2, and solution B with an empty product list.
        for (ProcureItemEntity item : selectedItems) {
            if (item.isGroup()) {
                // 解决方案初始化
                products = new ArrayList<SceneProduct>();
                solution = new SceneSolution();
                // 解决方案ID
                solution.setSolutId(item.getSolutId());
                // 解决方案下产品列表
                solution.setProdList(products);
                solutions.add(solution);
            } else {
                // 产品属性
                product = new SceneProduct();
                // 产品标识码
                product.setProdMode(item.getProdMode());
                // 产品对应的采购数量
                product.setProdNum(item.getProdNum());
                // products is null only before the first group row, so a product row that comes
                // before any group is dropped.
                if (products != null) {
                    products.add(product);
                }
            }
        }
        // 解决方案列表
        scene.setSolutList(solutions);
        scenes.add(scene);
        // 加入采购清单列表
        rp.addBodyParameter("order", JsonUtils.toJson(scenes));
        // The whole tree is sent as one JSON string in the order body parameter.
        return rp;
    }

    /**
     * 用于设置屏幕透明度
     * 
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, not just one view.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    /**
     * 
     * <p>Title:异步请求当前场景详情任务，类名：SceneDetailTask.java</p>
     */
    private class SceneDetailTask extends AuthTask {

        public SceneDetailTask() {
            // Uses the activity's requestQueue, the same queue onDestroy calls cancelAll on.
            super(requestQueue, SceneDetailActivity.this, false);
        }

        protected SceneDetailResult runInBackground(String... params) {
            // 请求URL
            String url = URLs.getSubSceneDetailUrls();
            // XUtils网络请求实现类
            HttpUtils utils = new HttpUtils();
            // The POST is sent with sendSync. Any exception while building params, sending,
            // reading or parsing is logged and turned into null, which onFinished reports as a
            // busy server.
            try {
                // 生成网络请求参数
                RequestParams invocParams = buildDetailParams();
                // 查询当前场景详情
                ResponseStream stream = utils.sendSync(HttpRequest.HttpMethod.POST, url, invocParams);
                String json = stream.readString();
                LOG.debug("查询采购清单响应信息：" + json);
                // json字符串转对象
                return JsonUtils.parseObject(json, SceneDetailResult.class);
            } catch (Exception e) {
                LOG.error("查询采购清单响应信息：" + e);
                return null;
            }
        }

        @Override
        protected Object runInBackground(Object[] params) {
            // The generic override casts its arguments and hands them to the typed overload above.
            return runInBackground((String[]) params);
        }

        @Override
        protected void onPreStart() {
            // Hides the content behind the loading view before the request is sent.
            showLoading();
            super.onPreStart();
        }

        protected void onFinished(SceneDetailResult result) {
            // The content is shown before the result is checked, so a failure also removes the
            // loading view.
            SceneDetailActivity.this.showContent();
            super.onFinished(result);
            if (result != null) {
                if (result.isOk()) {
                    // 刷新Detailscene
                    detailScene = result.getScene();
                    // The page URL comes from the server reply, not from the Intent scene.
                    if (detailScene != null) {
                        // 更新收藏图标
                        updateCollectIcon(detailScene);
                        // 加载图文HTML
                        webView.loadUrl(detailScene.getHtmlUrl());
                    }
                    // 解决方案(采购清单)
                    if (result.hasSolutions()) {
                        // procureItems is replaced only when the reply has solutions. Otherwise it
                        // keeps its previous value, initially empty, and the purchase dialog stays
                        // unavailable.
                        solutions = result.getSolutions();
                        procureItems = buildProcureItems(solutions);
                    }
                } else {
                    // The server's own message is shown when the reply is not OK.
                    ToastUtils.showShort(SceneDetailActivity.this, result.getMessage());
                }
            } else {
                ToastUtils.showShort(SceneDetailActivity.this, R.string.server_busy_error);
            }
        }

        @Override
        protected void onFinished(Object result) {
            // Casts and hands off to the typed onFinished.
            onFinished((SceneDetailResult) result);
        }
    }

    /**
     * <p>
     * Title:网络处理收藏/取消收藏的异步任务
     * </p>
     */
    private class CollectTask extends AuthTask {

        /**
         * 1 collects and 2 cancels. onPreStart and onFinished branch only on whether the value
         * equals 1, so any other value takes the cancel branch.
         */
        private int collectAction = 1;

        public CollectTask(int action) {
            // Passes null where SceneDetailTask passes requestQueue.
            super(null, SceneDetailActivity.this, false);
            this.collectAction = action;
        }

        @Override
        protected Base runInBackground(Object... params) {
            // 请求URL
            String url = URLs.getCollectUrls();
            // XUtils网络请求实现类
            HttpUtils utils = new HttpUtils();
            try {
                // 读取会话信息
                utils.configCookieStore(SecurityApplication.getInstance().getCookieStore());
                // 生成网络请求参数
                RequestParams invocParams = buildCollectParams(collectAction);
                // 发送收藏请求
                ResponseStream stream = utils.sendSync(HttpRequest.HttpMethod.POST, url, invocParams);
                String json = stream.readString();
                LOG.debug("收藏响应信息：" + json);
                // json字符串转对象
                return JsonUtils.parseObject(json, Base.class);
            } catch (Exception e) {
                LOG.error("收藏响应信息：" + e);
                return null;
            }
        }

        protected void onFinished(Base result) {
            super.onFinished(result);
            // The button is re-enabled before the result is examined, so a failed or null reply
            // still frees it.
            titleBar.setExtraEnabled(true);
            if (result != null) {
                if (result.isOk()) {
                    // On success, the icon and detailScene's collected flag change together, so
                    // the next tap picks the opposite action.
                    if (collectAction == 1) {
                        titleBar.setExtraBackground(R.drawable.collect_f);
                        detailScene.setCollected(true);
                        ToastUtils.showShort(SceneDetailActivity.this, R.string.collect_success);
                    } else {
                        titleBar.setExtraBackground(R.drawable.collect);
                        detailScene.setCollected(false);
                        ToastUtils.showShort(SceneDetailActivity.this, R.string.cancel_success);
                    }
                } else {
                    ToastUtils.showShort(SceneDetailActivity.this, result.getMessage());
                }
            } else {
                ToastUtils.showShort(SceneDetailActivity.this, R.string.server_busy_error);
            }
        }

        @Override
        protected void onFinished(Object result) {
            // Casts and hands off to the typed onFinished.
            onFinished((Base) result);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // The waiting toast matches the requested action.
            if (collectAction == 1) {
                ToastUtils.showShort(SceneDetailActivity.this, R.string.collect_waiting);
            } else {
                ToastUtils.showShort(SceneDetailActivity.this, R.string.cancel_waiting);
            }
        }

    }

    /**
     * <p>
     * Title:采购清单提交异步任务
     * </p>
     */
    private class SubmitProcureTask extends AuthTask {

        public SubmitProcureTask() {
            // Passes null where SceneDetailTask passes requestQueue.
            super(null, SceneDetailActivity.this, false);
        }

        protected Base runInBackground(String... params) {
            // 请求URL
            String url = URLs.getSubmitPurchaseListUrls();
            // XUtils网络请求实现类
            HttpUtils utils = new HttpUtils();

            try {
                // 读取会话信息
                utils.configCookieStore(SecurityApplication.getInstance().getCookieStore());
                // 生成网络请求参数
                RequestParams invocParams = buildSubmitParams();
                // 提交采购清单
                ResponseStream stream = utils.sendSync(HttpRequest.HttpMethod.POST, url, invocParams);
                String json = stream.readString();
                LOG.debug("提交采购清单响应信息：" + json);
                // json字符串转对象

                return JsonUtils.parseObject(json, Base.class);
            } catch (Exception e) {
                // Any failure becomes null, which onFinished shows as a busy-server toast.
                LOG.debug("提交采购清单响应信息：" + e);
                return null;
            }
        }

        @Override
        protected Object runInBackground(Object[] params) {
            // Casts and hands off to the typed overload.
            return runInBackground((String[]) params);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            ToastUtils.showShort(SceneDetailActivity.this, R.string.cart_submit_waiting);
        }

        protected void onFinished(Base result) {
            super.onFinished(result);
            if (result != null) {
                // Reports the server's outcome; the popup was already closed at confirm time.
                if (result.isOk()) {
                    ToastUtils.showShort(SceneDetailActivity.this, R.string.add_scenecart_success);
                } else {
                    ToastUtils.showShort(SceneDetailActivity.this, result.getMessage());
                }
            } else {
                ToastUtils.showShort(SceneDetailActivity.this, R.string.server_busy_error);
            }
        }

        @Override
        protected void onFinished(Object result) {
            // Casts and hands off to the typed onFinished.
            onFinished((Base) result);
        }
    }
}
