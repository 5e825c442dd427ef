/*
 * Shows the product center screen: an auto-scrolling ad banner above a grid of top-level product
 * types, under a title bar that links to the user page and product search. The first onResume
 * calls loadData, which starts AdLoadTask (unless ads already loaded) and ProdTypeLoadTask. Each
 * task's onFinished passes its parsed result to a method that fills the banner or the grid. Banner
 * paging is driven by autoScrollRunnable, which posts to autoScrollHandler, and by pageHandler,
 * which moves the ViewPager. BannerPageChangeListener keeps currentPage and the indicator dots in
 * step with the page shown. Grid items with subtypes open a popup list, the rest open the product
 * list directly, and onDestroy cancels both task managers and stops the auto-scroll loop.
 */
package com.hikvision.security.support.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.BannerPagerAdapter;
import com.hikvision.security.support.adapter.ProdTopTypeAdapter;
import com.hikvision.security.support.adapter.SubTypeAdapter;
import com.hikvision.security.support.util.AnalyticsReporter;
import com.hikvision.security.support.bean.ImageInfoBean;
import com.hikvision.security.support.bean.ProdSubType;
import com.hikvision.security.support.bean.ProdTopType;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.hikvision.security.support.json.MainScrollImgResult;
import com.hikvision.security.support.json.ProdTypeResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 服务产品
 * 轮播
 */

public class ProdCenterFragment extends BaseFragment {

    /**
     * Kept so AdLoadTask can build the banner from the inflated layout after its request returns.
     */
    private View rootView;
    private TitleBar titleBar;

    /**
     * Set only after a successful ad response; loadData skips the ad request once it is true.
     */
    private boolean adLoaded = false;
    private BaseAsyncTask.TaskManager adTaskHandle = new BaseAsyncTask.TaskManager();

    private ViewPager viewPager;
    private ImageLoader imageLoader;
    /**
     * Page index the auto-scroll advances from. onPageSelected overwrites it on every page change,
     * so manual swipes and auto-scroll share it.
     */
    private int currentPage = 100;
    private ArrayList<ImageView> bannerViews;
    private LinearLayout indicatorLayout;
    /**
     * One dot per ad, indexed like adList; onPageSelected focuses the dot at the page position
     * modulo the ad count.
     */
    private ImageView[] indicatorViews;
    /**
     * Replaced by the list from a successful ad response; BannerClickListener reads from it by
     * index.
     */
    private ArrayList<ImageInfoBean> adList = new ArrayList<>();

    private GridView prodTypeGrid;
    private TextView noTypePrompt;
    private View loadingView;

    private BaseAsyncTask.TaskManager prodTypeTaskHandle = new BaseAsyncTask.TaskManager();
    private ProdTopTypeAdapter prodTypeAdapter;
    /**
     * Backing list shared with prodTypeAdapter. It is changed in place and the adapter is
     * notified; the list is never replaced.
     */
    private ArrayList<ProdTopType> prodTypes = new ArrayList<>();

    /**
     * Ensures that only the first onResume loads data; later resumes keep what is already shown.
     */
    private boolean dataRequested;

    /**
     * Supplied through setCallbackHandler. A banner click sends it message 200, so it must be set
     * before any banner with a URL is tapped.
     */
    private Handler callbackHandler;

    private Handler autoScrollHandler = new Handler();
    /**
     * Auto-advance tick: re-posts itself every 5000 ms until onDestroy removes it, then asks
     * pageHandler for the next page.
     * setupBanner schedules the first tick 3000 ms after the banner is built.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // currentPage is incremented and sent as the message's what, so pageHandler moves to
            // exactly that index; for example, from 100 the next tick shows 101.
            autoScrollHandler.postDelayed(autoScrollRunnable, 5000);
            currentPage++;
            pageHandler.sendEmptyMessage(currentPage);
        }
    };

    /**
     * Turns each message's what into a ViewPager position; autoScrollRunnable is its only sender.
     */
    private final Handler pageHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 切换到消息指定的页
            viewPager.setCurrentItem(msg.what);

            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Ads are requested only while none has succeeded, but product types are requested on every
     * call.
     */
    private void loadData() {
        if (!adLoaded) {
            //广告请求
            AdLoadTask adLoadTask = new AdLoadTask();
            adLoadTask.execute(new Void[0]);
        }
        ProdTypeLoadTask prodTypeLoadTask = new ProdTypeLoadTask();
        prodTypeLoadTask.execute(new Object[0]);
    }

    private void showSubTypePopup(final ProdTopType topType, ArrayList<ProdSubType> list) {
        // Returns without showing anything when TextUtils2 reports the list empty.
        if (TextUtils2.isEmpty(list)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.subtype_list_view, null);
        view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_down_in));
        // 创建PopupWindow对象
        final PopupWindow popup = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        ListView listView = (ListView) view.findViewById(R.id.subtype_listview);
        final SubTypeAdapter adapter = new SubTypeAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Navigator.startProdList(getActivity(),
                        topType,
                        adapter.getItem(position));

                // The analytics event carries the chosen subtype's id, not the top type's id.
                AnalyticsReporter.getInstance(getActivity().getApplicationContext()).reportEvent("Product", String.valueOf(adapter.getItem(position).getId()));
                // Dismissing also runs the dismiss listener, which restores full window alpha.
                popup.dismiss();
            }
        });


        // 设置PopupWindow可获得焦点
        popup.setFocusable(true);
        // 设置PopupWindow可触摸补丁区域
        popup.setOutsideTouchable(true);
        // 设置背景
        popup.setBackgroundDrawable(new BitmapDrawable());
        // A background drawable is set first because PopupWindow needs one for outside taps to
        // dismiss it on older platform versions. Every dismissal path then restores alpha 1 here.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1F);
            }
        });

        // 获取PopupWindow的showAtLocation方法，将菜单显示在距离底部0像素位置
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //设置界面的透明度
        setWindowAlpha(0.5F);
    }

    /**
     * 设置菜单类型
     */
    private void setupProdTypeGrid() {

        // The adapter wraps prodTypes itself, so later loads only need notifyDataSetChanged.
        prodTypeAdapter = new ProdTopTypeAdapter(getActivity(), prodTypes);
        prodTypeGrid.setAdapter(prodTypeAdapter);

    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.widget);
        imageLoader = ImageLoader.getInstance();

        prodTypeGrid = (GridView) view.findViewById(R.id.prod_type_grid);
        noTypePrompt = (TextView) view.findViewById(R.id.no_type_prompt);
        loadingView = view.findViewById(R.id.loading_for_view_ll);
        prodTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ProdTopType item = prodTypeAdapter
                        .getItem(position);
                // Top types with subtypes open the popup and report analytics only when a subtype
                // is picked. Other types report and navigate at once with a null subtype.
                if (item.hasSubTypeList()) {
                    showSubTypePopup(item, item.getSubTypeList());
                } else {
                    AnalyticsReporter.getInstance(getActivity().getApplicationContext()).reportEvent("Product", String.valueOf(item.getId()));
                    Navigator.startProdList(getActivity(),
                            item,
                            null);
                }

            }
        });


        // The empty prompt doubles as a retry that reruns only the product type request.
        noTypePrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProdTypeLoadTask prodTypeLoadTask = new ProdTypeLoadTask();
                prodTypeLoadTask.execute(new Object[0]);
            }
        });
    }

    private void showContent() {
        prodTypeGrid.setVisibility(View.VISIBLE);
        noTypePrompt.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

    }

    private void setupBanner(View view) {
        // Holds the ad count only until onPageSelected replaces it after the pager moves.
        currentPage = adList.size();
        bannerViews = new ArrayList<>();
        indicatorLayout = (LinearLayout) view.findViewById(R.id.mpoint);

        // Banner images and dots are built in two passes over the same list, so index i of
        // bannerViews, indicatorViews and adList refers to the same ad.
        indicatorViews = new ImageView[adList.size()];
        for (int i = 0; i < adList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(adList.get(i).getImgUrl(), imageView);
            imageView.setOnClickListener(new BannerClickListener(i));
            bannerViews.add(imageView);
        }
        for (int i = 0; i < adList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // Each dot is 10 dp square with 5 dp on each side, converted to pixels for the layout
            // params.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(getActivity(), 10f), ScreenUtils.dpToPx(getActivity(), 10f));
            layoutParams.setMargins(ScreenUtils.dpToPx(getActivity(), 5f), 0, ScreenUtils.dpToPx(getActivity(), 5f), 0);
            imageView.setLayoutParams(layoutParams);
            indicatorViews[i] = imageView;
            if (i == 0) {
                indicatorViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicatorViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
            indicatorLayout.addView(indicatorViews[i]);
        }
        viewPager.removeAllViews();
        // The adapter is set only when at least one ad image exists.
        if (bannerViews.size() != 0 && bannerViews != null) {
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(bannerViews);
            viewPager.setAdapter(bannerPagerAdapter);
        }
        viewPager.addOnPageChangeListener(new BannerPageChangeListener());
        // Item 100 maps to a dot by the modulo in onPageSelected; with 3 ads, 100 % 3 = 1, which
        // focuses the second dot.
        viewPager.setCurrentItem(100);
        // The first automatic advance comes 3000 ms after setup; each tick then schedules the
        // next.
        autoScrollHandler.postDelayed(autoScrollRunnable, 3000);
    }

    class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeping currentPage in step here means the next auto-scroll tick continues from the
            // page the user swiped to.
            currentPage = position;
            int newPosition = position % bannerViews.size();
            // The loop runs over the ad count, which equals the length of indicatorViews.
            for (int j = 0; j < bannerViews.size(); j++) {
                if (j == newPosition) {
                    indicatorViews[j].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    indicatorViews[j].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class BannerClickListener implements View.OnClickListener {
        private int position;

        public BannerClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Ads without a link URL ignore taps.
            if (!TextUtils.isEmpty(adList.get(position).getUrl())) {
                // The callback message goes out before the web page opens, titled with the ad's
                // title.
                callbackHandler.sendEmptyMessage(200);
                Navigator.startHikCordovaWebWithHeader(getActivity(), true, adList.get(position).getTitle(), adList.get(position).getUrl());
            }
        }
    }

    private void showLoading() {
        prodTypeGrid.setVisibility(View.GONE);
        noTypePrompt.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        prodTypeGrid.setVisibility(View.GONE);
        noTypePrompt.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Dims or restores the whole host window through its alpha attribute: 0.5 while the subtype
     * popup is open and 1 after it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    public void setCallbackHandler(Handler handler) {
        this.callbackHandler = handler;
    }

    protected void initTitleBar(View view) {
        titleBar = new TitleBar(getActivity().getWindow(), view);

        titleBar.setLeftBackground(R.drawable.logo);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startMine(getActivity());
            }
        });

        titleBar.setRightBackground(R.drawable.search_icon);
        titleBar.setRightSize(80, 80);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startSearchPrd(getActivity());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.prod_center_view, container, false);
        initTitleBar(rootView);
        initViews(rootView);
        setupProdTypeGrid();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both task managers are cancelled, and removing the runnable ends the self-reposting
        // auto-scroll loop.
        prodTypeTaskHandle.cancelAll();
        adTaskHandle.cancelAll();
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataRequested) {
            dataRequested = true;
            loadData();
        }
    }

    /**
     * Loads banner ads; its result is handled only through onFinished.
     */
    private class AdLoadTask extends BaseAsyncTask<Void, Void, MainScrollImgResult> {

        public AdLoadTask() {
            super(adTaskHandle);
        }

        /**
         * Failures are logged and return null, which onAdLoaded ignores, so adLoaded stays false
         * and no banner is built.
         */
        protected MainScrollImgResult requestAds(Void... params) {

            String imgListUrl = URLs.getAdList();
            LocaleRequestParams requestParams = new LocaleRequestParams();
            HttpUtils http = new HttpUtils();
            try {
                ResponseStream responseStream = http.sendSync(
                        HttpRequest.HttpMethod.POST, imgListUrl, requestParams);

                String json = responseStream.readString();
                return JsonUtils.parseObject(json, MainScrollImgResult.class);

            } catch (Exception e) {
                logger.error("轮播信息", e);
                return null;
            }

        }

        @Override
        protected void onPreStart() {
            super.onPreStart();

        }

        @Override
        protected MainScrollImgResult runInBackground(Void... params) {
            return requestAds(params);
        }

        @Override
        protected void onResult(MainScrollImgResult mainScrollImgResult) {
            super.onResult(mainScrollImgResult);

        }

        protected void onAdLoaded(MainScrollImgResult result) {
            if (result != null && result.isOk()) {
                adLoaded = true;
                // adList is replaced before setupBanner, so the banner, dots and click listeners
                // all index the new list.
                adList = result.getResult();
                setupBanner(rootView);
            }

        }

        @Override
        protected void onFinished(MainScrollImgResult mainScrollImgResult) {

            onAdLoaded(mainScrollImgResult);
        }
    }

    /**
     * 查询产品类型
     */
    private class ProdTypeLoadTask extends AuthTask {
        /**
         * Registers with prodTypeTaskHandle, which onDestroy cancels.
         */
        public ProdTypeLoadTask() {
            super(prodTypeTaskHandle, getActivity(), false);
        }

        @Override
        protected Object runInBackground(Object... args) {
            return requestProdTypes(args);
        }

        protected void onProdTypesLoaded(ProdTypeResult result) {
            // onFinished is redirected here, so the base onFinished runs first through this call.
            super.onFinished(result);
            if (result != null && result.isOk()) {
                // On success the old types are cleared even when the new result has no list, so
                // the grid never shows stale types. A failed request keeps the list but hides the
                // grid behind the empty prompt.
                prodTypes.clear();
                if (result.hasList()) {
                    showContent();
                    prodTypes.addAll(result.getProdTypeList());
                } else {
                    showEmpty();
                }
                prodTypeAdapter.notifyDataSetChanged();
            } else {
                showEmpty();
            }
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // The grid and the prompt stay hidden while the request runs.
            showLoading();
        }

        /**
         * Errors are logged and yield null, which onProdTypesLoaded shows as the empty prompt so
         * the user can tap to retry.
         */
        protected ProdTypeResult requestProdTypes(Object... args) {
            String requestUrl = URLs.getProdTypeUrls();
            HttpUtils httpUtils = new HttpUtils();
            LocaleRequestParams requestParams = new LocaleRequestParams();
            try {
                ResponseStream resultStream = httpUtils.sendSync(
                        HttpRequest.HttpMethod.POST, requestUrl, requestParams);
                String resultJson = resultStream.readString();

                logger.debug("查询产品类型响应信息：" + resultJson);
                return JsonUtils.parseObject(resultJson, ProdTypeResult.class);
            } catch (Exception e) {
                logger.error("查询产品类型响应信息：" + e);
                return null;
            }

        }

        @Override
        protected void onFinished(Object prodTypeResult) {
            // AuthTask works with Object, so the result is cast back to ProdTypeResult.
            onProdTypesLoaded((ProdTypeResult) prodTypeResult);
        }
    }
}
