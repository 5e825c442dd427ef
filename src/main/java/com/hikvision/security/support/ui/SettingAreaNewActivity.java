/*
 * Shows the areas available for a language passed in the launching intent and lets the user pick
 * one. onCreate builds the title bar, binds the views, then reads the extras, which starts an
 * AreaLoadTask that posts the language id and hands a successful result to showAreaList. That
 * method flattens the groups into areaList, sorts them and wires the adapter and the letter side
 * bar. Item clicks and the Done button share areaList, where a type of 1 marks the chosen entry.
 * Confirming stores the language and area in LocaleManager, opens MainActivity and reports an
 * analytics event.
 */
package com.hikvision.security.support.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.AreaAdapter;
import com.hikvision.security.support.util.AnalyticsReporter;
import com.hikvision.security.support.bean.AreaBean;
import com.hikvision.security.support.bean.AreaNewBean;
import com.hikvision.security.support.bean.LanguageBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.json.SelectAreaResult;
import com.hikvision.security.support.widget.AreaSlideBar;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SettingAreaNewActivity extends BaseActivity {
    private static final Logger LOG = Logger.getLogger(SettingAreaNewActivity.class);
    /**
     * Each AreaLoadTask registers with this manager, so onDestroy can cancel a request that is
     * still running.
     */
    private BaseAsyncTask.TaskManager requestHandle = new BaseAsyncTask.TaskManager();

    private LanguageBean languageBean;
    private TitleBar titleBar;

    private ListView areaListView;
    private AreaSlideBar sideBar;
    private TextView letterHint;
    /**
     * Owned by this activity and shared by reference with the adapter, so the click listener can
     * change type flags here and only needs to call notifyDataSetChanged.
     */
    private ArrayList<AreaBean> areaList = new ArrayList<AreaBean>();
    private AreaAdapter areaAdapter;

    private WaitDialog loadingDialog;


    private void showAreaList(SelectAreaResult selectAreaResult) {
        // Clearing first makes a repeated load replace the list instead of appending duplicates.
        areaList.clear();
        for (AreaNewBean areaNewBean : selectAreaResult.getResult()) {
            for (AreaBean areaBean : areaNewBean.getList()) {
                areaList.add(areaBean);
            }
        }
        // Collections.sort is stable, so entries with equal first-character keys keep the order in
        // which the response listed them.
        Collections.sort(areaList, new Comparator<AreaBean>() {
            @Override
            public int compare(AreaBean a1, AreaBean a2) {
                return a1.getFirstChar().compareTo(a2.getFirstChar());
            }
        });
        areaAdapter = new AreaAdapter(this, areaList);
        areaListView.setAdapter(areaAdapter);
        // The side bar gets the list view so a touched letter can move the list; the listener
        // below only shows or hides the large letter hint.
        sideBar.setListView(areaListView);
        sideBar.setOnTouchChangedListener(new AreaSlideBar.OnTouchChangedListener() {
            @Override
            public void onTouchUp() {
                letterHint.setVisibility(View.GONE);
            }

            @Override
            public void onTouchChanged(char c) {
                letterHint.setText(c+"");
                letterHint.setVisibility(View.VISIBLE);
            }
        });

        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type 1 marks the selected area, 0 the others
                for (int i = 0; i < areaList.size(); i++) {
                    if (i == position)
                        areaList.get(position).setType(1);
                    else
                        areaList.get(i).setType(0);
                }
                areaAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initTitleBar() {
        titleBar = new TitleBar(getWindow());
        titleBar.setTitle(getString(R.string.select_area));
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setRightTextAndBackground(R.string.confirm_Done, R.drawable.shape_rect_white_line);
        // The cast assumes the right button sits in a RelativeLayout; widening it to WRAP_CONTENT
        // lets the Done text fit.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getRightButton().getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        titleBar.getRightButton().setLayoutParams(lp);

        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelectedArea();
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each entry with type 1 triggers the save, navigation and report; after any item click at
     * most one entry has that flag. If none has it, only the "no area selected" toast is shown.
     */
    private void confirmSelectedArea() {
        boolean findArea = false;
        Intent intent = null;
        for (AreaBean areaBean : areaList) {
            if (areaBean.getType() == 1) {
                LocaleManager.getInstance(this).setLanguage(languageBean.getLanguagePro(), String.valueOf(languageBean.getLanguageId()), String.valueOf(areaBean.getAreaId()));
                // finish() does not end this method, so the intent below is still built and
                // started after the screen is marked to close.
                finish();

                findArea = true;
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("item", languageBean);
                // The area id is passed as a String, matching the string form handed to
                // LocaleManager above.
                intent.putExtra("area", String.valueOf(areaBean.getAreaId()));
                startActivity(intent);
                AnalyticsReporter.getInstance(this).reportLanguageEvent("Language", "", languageBean.getLanguageId() + "", areaBean.getAreaId()+"");
            }
        }
        if (!findArea)
            ToastUtils.show(this, getString(R.string.no_Area_Selected), Toast.LENGTH_SHORT);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            languageBean = (LanguageBean) bundle.getSerializable("language");
            // Replaces the default title set in initTitleBar, so this must run after initTitleBar
            // has created titleBar.
            titleBar.setTitle(bundle.get("select_language").toString());
        }
        // The load starts only after languageBean has been read, because the background request
        // sends its language id.
        loadAreas();
    }


    private void bindViews() {
        areaListView = (ListView) findViewById(R.id.area_list);
        sideBar = (AreaSlideBar)findViewById(R.id.sideBar);
        letterHint = (TextView)findViewById(R.id.text_area);
    }

    private void loadAreas() {
        new AreaLoadTask().execute();
    }



    private class AreaLoadTask extends BaseAsyncTask<Void, Void, SelectAreaResult> {
        public AreaLoadTask() {
            super(requestHandle);
        }

        @Override
        protected SelectAreaResult runInBackground(Void... params) {
            SelectAreaResult result = null;
            //获取该语言对应的地区列表
            String areasUrl = URLs.getAreaNew();
            HttpUtils http = new HttpUtils();
            RequestParams areasParams = new RequestParams();
            areasParams.addBodyParameter("language", String.valueOf(languageBean.getLanguageId()));
            try {
                ResponseStream areaStream = http.sendSync(HttpRequest.HttpMethod.POST, areasUrl, areasParams);
                result = JsonUtils.parseObjectOrDefault(areaStream.readString(), SelectAreaResult.class);
            } catch (Exception e) {
                LOG.debug(e.toString());
            }
            return result;
        }

        @Override
        protected void onResult(SelectAreaResult areaBeanSelectAreaResult) {
            super.onResult(areaBeanSelectAreaResult);
            // onFinished dismisses the same dialog as well, so both completion paths close it.
            LoadingDialogs.dismissLoadingDialog(SettingAreaNewActivity.this, loadingDialog);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            loadingDialog = LoadingDialogs.showLoadingDialog(SettingAreaNewActivity.this);
        }

        @Override
        protected void onFinished(SelectAreaResult selectAreaResult) {
            super.onFinished(selectAreaResult);
            LoadingDialogs.dismissLoadingDialog(SettingAreaNewActivity.this, loadingDialog);
            // A null result means the request or the parse threw; a parsed result that is not ok
            // shows the server's own message instead of the generic failure text.
            if (null == selectAreaResult)
                ToastUtils.show(SettingAreaNewActivity.this, getString(R.string.get_area_list_failed), Toast.LENGTH_SHORT);
            else if (selectAreaResult.isOk()) {
                showAreaList(selectAreaResult);
            }else {
                ToastUtils.showShort(SettingAreaNewActivity.this, selectAreaResult.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_area_new_activity);
        // The order matters: readIntentExtras sets the title on titleBar and starts the load,
        // whose result fills areaListView and sideBar, so both must exist first.
        initTitleBar();
        bindViews();
        readIntentExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestHandle.cancelAll();
    }

}
