/*
 * Builds the home screen: a title bar with a QR-scan button and a profile button, a header-enabled
 * product list, and a bottom popup of social links. The list's rows come from a locally built
 * model list plus two background requests (banner and products). Scanning goes through a camera
 * permission check, then the scanner activity, then onActivityResult, which turns the scanned text
 * into a page to open. Both requests register with the same requestHandle, so onDestroy can cancel
 * them together.
 */
package com.hikvision.security.support.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.Zxing.CaptureActivity;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.HomeProductsAdapter;
import com.hikvision.security.support.bean.BannerBean;
import com.hikvision.security.support.bean.HomeProductsBean;
import com.hikvision.security.support.bean.ProdModelBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;
import com.hikvision.security.support.dialog.CustomDialog;
import com.hikvision.security.support.util.ProductListBuilder;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.DividerItemDecoration;
import com.hikvision.security.support.widget.LayoutPopupWindow;
import com.hikvision.security.support.widget.TitleBar;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;

    /**
     * Local item models from ProductListBuilder. Item clicks index this list by adapter position,
     * and a successful banner result hands it to the adapter as the row list.
     */
    private ArrayList<ProdModelBean> prodModels;

    private HomeProductsAdapter adapter;

    private TitleBar titleBar;

    /**
     * Set in onAttach. The popup, the window dimming and both tasks read it, so none of them work
     * before the fragment is attached.
     */
    private Activity activity;

    private LayoutPopupWindow socialPopup;

    private ImageView instagramView;

    private ImageView talkView;

    /**
     * Only one permission is held; lacksCameraPermission reads index 0.
     */
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    /**
     * Shared by BannerTask and ProductsTask so a single cancelAll in onDestroy reaches both.
     */
    private TaskManager requestHandle = new TaskManager();


    private void initTitleBar(View parentView) {
        titleBar = new TitleBar(getActivity().getWindow(), parentView);
        titleBar.setTitleBackground(R.drawable.logo);

        titleBar.setLeftBackground(R.drawable.ic_actionbar_scan);
        titleBar.setLeftSize(60, 60);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is used both for the permission request and for the scanner
                // launch. onRequestPermissionsResult and onActivityResult both check for 100, so
                // all three places must change together.
                if (lacksCameraPermission()) {
                    requestPermissions(cameraPermissions, 100);
                } else {
                    Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(openCameraIntent, 100);
                }
            }
        });
        titleBar.setRightBackground(R.drawable.home_user);
        titleBar.setRightSize(60, 60);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startMine(getActivity());

            }
        });
    }

    /**
     * Opens the URL in whatever app the system resolves for ACTION_VIEW, such as a browser.
     */
    private void openUrl(String url) {
        Intent action = new Intent();
        action.setAction(Intent.ACTION_VIEW);
        action.setData(Uri.parse(url));
        startActivity(action);
    }

    /**
     * Routes every child of the social_media row, plus the instagram image, to this fragment's
     * onClick. The item click dims the window to 0.6 before showing the popup; the dismiss
     * listener resets alpha to 1, otherwise the screen would stay dimmed after the popup closes.
     */
    private void initSocialPopup() {
        socialPopup = new LayoutPopupWindow(activity, R.layout.item_for_socail);
        LinearLayout socialLinearLayout = (LinearLayout) socialPopup.getInflatedView().findViewById(R.id.social_media);
        instagramView = (ImageView) socialPopup.getInflatedView().findViewById(R.id.instagram);
        talkView = (ImageView) socialPopup.getInflatedView().findViewById(R.id.img_talk);
        for (int i=0;i<socialLinearLayout.getChildCount();i++){
            socialLinearLayout.getChildAt(i).setOnClickListener(this);
        }
        instagramView.setOnClickListener(this);
        socialPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                activity.getWindow().setAttributes(layoutParams);
            }
        });
    }

    private void initRecyclerView(View parentView) {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.home_Product_recyclerView);
    }

    /**
     * The header flag is set before the adapter is attached and the header layout after it. The
     * divider uses the divider_Color colour and the dp_size_10 dimension for the vertical list.
     */
    private void setupAdapter() {
        adapter = new HomeProductsAdapter(activity);
        adapter.setHeaderEnabled(true);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        adapter.setHeaderLayout(R.layout.header_on_home_fm);
        DividerItemDecoration divider = new DividerItemDecoration(
                activity, R.color.divider_Color,
                R.dimen.dp_size_10, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * prodModels is filled synchronously before either task starts, so it is ready by the time the
     * banner result passes it to the adapter.
     */
    private void loadData() {
        prodModels = new ProductListBuilder(getActivity()).getItems();
        new BannerTask().execute();
        new ProductsTask().execute();
    }

    private void setupItemClick() {
        adapter.setOnChildItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                // position indexes prodModels directly, so the adapter's child positions must
                // follow that list's order. "HikWebCordova" needs an exact match, while the other
                // actions only need to contain their keyword. The first match in this order wins,
                // so an action containing both "social" and "video" opens the popup.
                if ("HikWebCordova".equals(prodModels.get(position).getAction())) {
                    String link = prodModels.get(position).getUrl();
                    Navigator.startHikCordovaWebWithHeader(getActivity(), true, "", link);
                }else if (prodModels.get(position).getAction().contains("Contact_us")){
                    Navigator.startContactUs(getActivity());
                }else if (prodModels.get(position).getAction().contains("social")){
                    // The isShowing check prevents a second show and a second dimming while the
                    // popup is already open.
                    if (!socialPopup.isShowing()) {
                        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
                        localLayoutParams.alpha = 0.6f;
                        activity.getWindow().setAttributes(localLayoutParams);
                        socialPopup.showAtLocation(recyclerView,Gravity.BOTTOM,0,0);
                    }
                }else if (prodModels.get(position).getAction().contains("video")){
                    Navigator.startVideo(getActivity());
                }else if (prodModels.get(position).getAction().contains("onLine")){
                    Navigator.startLiveChat(activity);
                }
            }
        });
    }

    /**
     * Shown after the camera permission is refused. The positive button opens the system's app
     * details screen for this package so the user can grant the permission by hand.
     */
    private void showPermissionDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessageTextSize(20);
        builder.setMessage(getString(R.string.open_camera))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.sure), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From API 9 on, the app details settings action is used with a package:
                        // URI. The FROYO branch instead targets the older settings activity by
                        // class name and passes the package name as an extra.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getActivity()
                                    .getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName(
                                    "com.android.settings",
                                    "com.android.settings.InstalledAppDetails"
                            );
                            intent.putExtra(
                                    "com.android.settings.ApplicationPkgName",
                                    getActivity().getPackageName()
                            );
                        }
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    // true when the camera permission has not been granted yet
    protected boolean lacksCameraPermission() {
        return ContextCompat.checkSelfPermission(
                getContext(),
                cameraPermissions[0]
        ) == PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 100 is handled. A cancelled scan does nothing,
        // while a success with no data shows the invalid-code toast.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String resultStr = data.getStringExtra("result");
                if (TextUtils2.isEmpty(resultStr)) {
                    return;
                }
                // Text containing "pdf" anywhere is prefixed with the embedded document-viewer
                // URL. Text with .docx, .xlsx or .ppt gets the non-embedded viewer prefix, and
                // anything else is opened as scanned. For example, a scanned "x/manual.pdf"
                // becomes the embedded viewer prefix followed by "x/manual.pdf".
                if (resultStr.contains("pdf")) {
                    resultStr = "https://docs.google.com/viewer?embedded=true&url=" + resultStr;
                } else if (resultStr.contains(".docx") || resultStr.contains(".xlsx") || resultStr.contains(".ppt")){
                    resultStr = "https://docs.google.com/viewer?url=" + resultStr;
                }
                Navigator.startHikCordovaWeb(getActivity(), resultStr);
            } else {
                ToastUtils.showShort(getActivity(), getString(R.string.invalid_QR_code));
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {

        // The popup is dismissed before the switch, so an unmatched view still closes it and then
        // returns without opening anything.
        socialPopup.dismiss();
        String url;
        switch (v.getId()){
            case R.id.social_fb:
                // The saved locale language picks the page: "ko" gets one page, every other
                // language the other.
                String lan = LocaleManager.getInstance(getActivity()).getLanguage();
                if (lan.equals("ko")){
                    url="http://www.facebook.com/examplevendorkorea";
                }else {
                    url="https://www.facebook.com/ExamplevendorHQ/";
                }
                break;
            case R.id.social_twitter:
                url="https://twitter.com/ExamplevendorHQ";
                break;
            case R.id.social_li:
                url="http://www.linkedin.com/company/examplevendor";
                break;
            case R.id.social_yt:
                url="https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
                break;
            case R.id.instagram:
                url="https://www.instagram.com/examplevendorhq/";
                break;
            case R. id.img_talk:
                url="http://pf.kakao.com/_examplevendor";
                break;
            default:
                return;
        }
        openUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before loadData starts the tasks that fill it and before
        // setupItemClick registers on it. The popup is built before item clicks are wired.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        initTitleBar(root);
        initRecyclerView(root);
        setupAdapter();
        loadData();
        initSocialPopup();
        setupItemClick();
        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both home requests registered with requestHandle.
        requestHandle.cancelAll();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // A grant starts the scanner with the same code 100 that onActivityResult expects;
                // a refusal shows the dialog that leads to settings.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(openCameraIntent, 100);
                } else {
                    showPermissionDialog();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list on every return to the screen. adapter is null only before onCreateView
        // has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the banner list off the main thread. On success it supplies both the banners and the
     * prodModels rows to the adapter, so the product rows only appear once this request succeeds.
     */
    private class BannerTask extends AuthTask {

        public BannerTask() {
            super(requestHandle, activity, false);
        }


        @Override
        protected BannerBean runInBackground(Object[] params) {
            return requestBanner(params);
        }

        @Override
        protected void onFinished(Object entity) {
            onBannerResult((BannerBean) entity);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }


        protected void onBannerResult(BannerBean bannerBean) {
            // onFinished is overridden to route here, so the base onFinished is called explicitly
            // to keep AuthTask's own handling.
            super.onFinished(bannerBean);
            // A null bean (request or parse failure) or any code other than "0" shows the
            // adapter's error state and leaves the rows unset.
            if (bannerBean == null || !("0".equals(bannerBean.getCode()))) {
                adapter.showError();
                return;
            }
            adapter.setProdModelList(prodModels);
            adapter.setBannerList(bannerBean.getDate());
        }

        /**
         * Sends a synchronous POST with type=1 and the locale parameters. Any exception is printed
         * and null is returned, which onBannerResult treats as failure.
         */
        protected BannerBean requestBanner(Object[] params) {
            String url = URLs.homeBanner();
            HttpUtils httpUtils = new HttpUtils();
            LocaleRequestParams para = new LocaleRequestParams();
            para.addBodyParameter("type", "1");
            ResponseStream responseStream = null;
            BannerBean bannerBean = null;
            try {
                responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, para);
                String bannerStr = responseStream.readString();
                bannerBean = JsonUtils.parseObject(bannerStr, BannerBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bannerBean;
        }

    }

    private class ProductsTask extends AuthTask {

        public ProductsTask() {
            super(requestHandle, activity, false);
        }

        @Override
        protected HomeProductsBean runInBackground(Object[] params) {
            return requestProducts(params);
        }

        @Override
        protected void onFinished(Object entity) {
            onProductsResult((HomeProductsBean) entity);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
        }

        protected void onProductsResult(HomeProductsBean entity) {
            super.onFinished(entity);
            // Unlike the banner task, a failure or a non-"0" code is dropped silently here, so the
            // adapter keeps whatever it already showed.
            if (entity == null || !("0".equals(entity.getCode()))) {
                return;
            }
            adapter.setData(entity.getData());
        }


        /**
         * Same synchronous POST as requestBanner but with no type parameter; returns null on any
         * exception.
         */
        protected HomeProductsBean requestProducts(Object[] params) {
            String url = URLs.homeProduct();
            HttpUtils httpUtils = new HttpUtils();
            LocaleRequestParams para = new LocaleRequestParams();
            ResponseStream responseStream = null;
            HomeProductsBean productsBean = null;
            try {
                responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, para);
                String productsStr = responseStream.readString();
                productsBean = JsonUtils.parseObject(productsStr, HomeProductsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return productsBean;
        }

    }

}
