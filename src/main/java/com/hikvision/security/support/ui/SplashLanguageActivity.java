/*
 * Lets the user pick an app language from a list fetched from the server, then saves the choice
 * and moves on to area selection. On create, the title bar is built first. If a language, language
 * id and area id are already saved, the user goes straight to the main screen, unless the intent
 * asks for this list on purpose, in which case a back button is shown instead. Each resume runs a
 * POST whose result fills a RecyclerView. A tap marks one row as selected and picks a localized
 * label, and the title bar's right button stores the marked language with the saved area id and
 * passes it on.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.LanguageAdapter;
import com.hikvision.security.support.bean.LanguageBean;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.common.task.LoadingDialogs;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.decoration.DividerItemDecoration;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.json.SelectLanguageResult;
import com.hikvision.security.support.commom_adapter.OnItemClickListener;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class SplashLanguageActivity extends BaseActivity {

    /**
     * Area id read from the locale store in checkSavedLanguage; confirmSelection saves it
     * unchanged alongside the chosen language.
     */
    private String areaId;
    /**
     * True when the intent asks to show the list even though a language is saved; the user can
     * then leave with the back button.
     */
    private boolean skipLanguageSelect;
    private RecyclerView languageList;
    private LanguageAdapter adapter;
    /**
     * Rows shown by the adapter, replaced by the server list on each successful load; each entry's
     * type is 1 for the selected row and 0 otherwise once a row is tapped.
     */
    private ArrayList<LanguageBean> languages = new ArrayList<LanguageBean>();
    private BaseAsyncTask.TaskManager taskManager = new BaseAsyncTask.TaskManager();
    private WaitDialog loadingDialog;
    private static final Logger logger = Logger.getLogger(SplashLanguageActivity.class);
    /**
     * Localized confirm word chosen for the tapped language and sent on as the select_language
     * extra; null until a tap picks one of the ten listed codes.
     */
    private String doneText;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_language);

        // initTitleBar must run before checkSavedLanguage, which sets the back button on titleBar
        // when skipping; the other order would use a null title bar.
        initTitleBar();
        checkSavedLanguage();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again on every resume and builds a
        // fresh adapter each time.
        loadLanguages();
    }


    private void checkSavedLanguage() {
        LocaleManager manager = LocaleManager.getInstance(this);
        areaId = manager.getAreaId();

        skipLanguageSelect = getIntent().getBooleanExtra("isSkipSeleteLanguage", false);
        if (!skipLanguageSelect) {
            String savedLanguage = manager.getLanguage();
            String savedLanguageId = manager.getLanguageId();
            String savedAreaId = manager.getAreaId();
            // All three saved values must be non-empty to skip the list; if any is missing, the
            // user chooses again.
            if (!TextUtils.isEmpty(savedLanguage) && !TextUtils.isEmpty(savedLanguageId) && !TextUtils.isEmpty(savedAreaId)) {
                manager.setLanguage(savedLanguage, savedLanguageId, savedAreaId);
                Navigator.startMain(this);
                // finish removes this screen, so pressing back on the main screen does not return
                // here.
                finish();
            }
        } else {
            titleBar.setLeftBackground(R.drawable.back);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        }
    }

    private void showLanguageList(final SelectLanguageResult result) {
        if (result != null) {
            languages.clear();
            // The server list replaces the field, so the tap handler below and confirmSelection
            // both work on this list.
            languages = result.getResult();
            adapter = new LanguageAdapter(SplashLanguageActivity.this, languages);
            languageList.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                    // Marks exactly one row: tapping position 2 of four rows leaves types 0, 0, 1,
                    // 0. The bound comes from result while the writes go to languages, which was
                    // set from result.getResult() above.
                    for (int i = 0; i < result.getResult().size(); i++) {


                        if (i == position) {
                            languages.get(i).setType(1);
                        } else {
                            languages.get(i).setType(0);
                        }
                    }

                    // Picks the confirm word by language code; for a code not listed here,
                    // doneText keeps its earlier value, which is null if no listed code was tapped
                    // before.
                    if ("en".equals(languages.get(position).getLanguagePro())){
                        doneText="Done";
                    } else if ("es".equals(languages.get(position).getLanguagePro())) {
                        doneText="Terminado";
                    } else if ("pt".equals(languages.get(position).getLanguagePro())) {
                        doneText="Feito";
                    } else if ("vi".equals(languages.get(position).getLanguagePro())) {
                        doneText="Đã xong";
                    } else if ("id".equals(languages.get(position).getLanguagePro())) {
                        doneText="Selesai";
                    }else if ("tr".equals(languages.get(position).getLanguagePro())) {
                        doneText="Tamamlandı";
                    }else if ("ko".equals(languages.get(position).getLanguagePro())) {
                        doneText="완료";
                    }else if ("th".equals(languages.get(position).getLanguagePro())) {
                        doneText="เสร็จสิ้น";
                    }else if ("de".equals(languages.get(position).getLanguagePro())) {
                        doneText="Erledigt";
                    }else if ("ru".equals(languages.get(position).getLanguagePro())) {
                        doneText="Выполнено";
                    }
                    // Redraws the rows so the new selection marks show.
                    adapter.notifyDataSetChanged();
                }
            });
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Loads the language list through the BaseAsyncTask hooks: onPreStart shows the wait dialog,
     * and onFinished hides it and then either fills the list or shows a toast.
     */
    private class LanguageLoadTask extends BaseAsyncTask<Void, Void, SelectLanguageResult> {


        public LanguageLoadTask() {
            // Hands the activity's shared task manager to the base class.
            super(taskManager);
        }

        /**
         * This is a POST with no parameters. Any network, read or parse exception returns null,
         * which onFinished reports as a failed-list toast.
         */
        @Override
        protected SelectLanguageResult runInBackground(Void... args) {
            String getLanguageUrl = URLs.getLanguage();
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            ResponseStream responseStream = null;
            try {
                responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, getLanguageUrl, params);
                String responseInfo = responseStream.readString();
                return JsonUtils.parseObjectOrDefault(responseInfo, SelectLanguageResult.class);
            } catch (Exception e) {
                e.printStackTrace();
                logger.debug(e.toString());
                return null;
            }

        }

        @Override
        protected void onResult(final SelectLanguageResult result) {

            super.onResult(result);
            // The dialog is dismissed both here and in onFinished.
            LoadingDialogs.dismissLoadingDialog(SplashLanguageActivity.this, loadingDialog);

        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            loadingDialog = LoadingDialogs.showLoadingDialog(SplashLanguageActivity.this);

        }

        @Override
        protected void onFinished(SelectLanguageResult result) {
            LoadingDialogs.dismissLoadingDialog(SplashLanguageActivity.this, loadingDialog);
            // A null result means the request, read or parse failed in runInBackground.
            if (result == null) {
                ToastUtils.show(SplashLanguageActivity.this, getString(R.string.get_language_list_failed), Toast.LENGTH_SHORT);
                return;
            }

            // A parsed reply that is not ok carries the server's message, which is shown as it is.
            if (result.isOk()) {
                showLanguageList(result);
            } else {
                ToastUtils.showShort(SplashLanguageActivity.this, result.getMessage());
            }
        }


    }

    private void loadLanguages() {
        LanguageLoadTask task = new LanguageLoadTask();
        task.execute();
    }


    private void initRecyclerView() {
        languageList = (RecyclerView) findViewById(R.id.language_list);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void initTitleBar() {
        titleBar = new TitleBar(getWindow());
        titleBar.setTitle(getString(R.string.select_language));
        titleBar.setRightTextAndBackground(R.string.confirm_Done, R.drawable.shape_rect_white_line);
        final RelativeLayout.LayoutParams rightButtonParams = (RelativeLayout.LayoutParams) titleBar.getRightButton().getLayoutParams();
        rightButtonParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        titleBar.getRightButton().setLayoutParams(rightButtonParams);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    /**
     * For each row marked selected, saves it with the area id read at startup and opens area
     * selection with a bundle holding that row and, when set, the confirm word.
     */
    private void confirmSelection() {
        Bundle bundle = null;
        for (LanguageBean languageBean : languages) {
            if (languageBean.getType() == 1) { //选中该语言
                if (languageBean.getLanguagePro() == null) {
                    // A selected row without a language code stops here with no toast and no
                    // navigation.
                    return;
                }
                // The numeric language id is stored as a string.
                LocaleManager.getInstance(SplashLanguageActivity.this).setLanguage(languageBean.getLanguagePro(), String.valueOf(languageBean.getLanguageId()),
                        areaId);
                bundle = new Bundle();
                if (doneText!=null){
                    bundle.putString("select_language", doneText);
                }

                bundle.putSerializable("language", languageBean);
                Navigator.startSettingArea(this, bundle);
            }
        }
        // bundle stays null only when no row was marked selected, so the toast asks the user to
        // pick one.
        if (bundle == null) {
            ToastUtils.show(SplashLanguageActivity.this, getString(R.string.no_Language_Selected), Toast.LENGTH_SHORT);
        }
    }

}
