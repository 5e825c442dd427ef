/*
 * Lists the child scenes of the parent scene passed in the Intent under "scene". On the first
 * onResume, SceneListTask posts the parent's sceneId. On success it copies the returned scenes
 * into the list the SceneListAdapter was built on and notifies the adapter. Tapping a row passes
 * that RecommandScene to Navigator.startSceneDetail. Empty, failed or null replies keep the rows
 * already shown and only show a toast.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.SceneListAdapter;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.json.SceneRecommandResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.security.support.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * <p>Title:推荐场景列表Activity</p>
 * <p>Description:根据父场景的ID，查询子场景列表</p>
 */
public class SceneRecommandActivity extends BaseActivity {
    
    /** 日志工具实现 */
    private static final Logger LOG = Logger.getLogger(SceneRecommandActivity.class);
    
    /** 顶部导航栏 */
    private TitleBar titleBar;
    /** 场景列表项 */
    private ArrayList<RecommandScene> scenes = new ArrayList<RecommandScene>();
    /** 父场景 */
    private RecommandScene parentScene;
    /** 场景列表视图 */
    private ListView listView;
    /** 列表数据适配器 */
    private SceneListAdapter adapter;
    /** 加载中等待视图 */
    private LinearLayout loadingView;
    /** 任务管理器 */
    private TaskManager requestQueue = new TaskManager();
    /** 是否为第一次请求 */
    private boolean firstLoad = true;
    
    /**
     * 读取Intent数据
     */
    private void readSceneFromIntent() {
        // The parent scene must be present, because initTitleBar and buildListParams dereference
        // it without a null check.
        parentScene = getIntent().getParcelableExtra("scene");
    }

    /**
     * 头部bar初始化
     */
    private void initTitleBar() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        // The parent scene's name, set at the end of this method, overwrites this title.
        titleBar.setTitle(getString(R.string.scene_recommand));
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(parentScene.getSceneName());
    }
    
    /**
     * 视图初始化
     */
    private void initViews() {
        listView = (ListView) this.findViewById(R.id.prod_type_list);
        loadingView = (LinearLayout) this.findViewById(R.id.loading_for_view_ll);
    }
    
    /**
     * 列表数据适配
     */
    private void initAdapter() {
        // The adapter gets the scenes list object, and SceneListTask clears and refills that same
        // object instead of assigning a new list. That is why notifyDataSetChanged is enough to
        // refresh the rows.
        adapter = new SceneListAdapter(this, scenes);
        listView.setAdapter(adapter);
    }
    
    /**
     * 初始化场景列表项点击事件
     */
    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取点击项
                RecommandScene item = adapter.getItem(position);
                // 跳转到场景详情
                Navigator.startSceneDetail(SceneRecommandActivity.this, item);
            }
        });
    }
    
    /**
     * 显示列表内容
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
    
    /**
     * 显示加载中等待视图
     */
    private void showLoading() {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 构建场景列表请求参数
     * @return
     */
    private RequestParams buildListParams() {
        // Only the parent sceneId is sent; no user data goes with it.
        LocaleRequestParams rp = new LocaleRequestParams();
        // 父场景
        rp.addBodyParameter("sceneId", parentScene.getSceneId());
        return rp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and the Intent must be read
        // before initTitleBar uses the parent's name.
        setContentView(R.layout.scene_recommand);
        // 初始化工具栏
        readSceneFromIntent();
        initTitleBar();
        // 初始化主视图界面
        initViews();
        // 初始化适配器
        initAdapter();
        // 绑定列表项点击事件
        bindItemClick();
    }
    
    /**
     * Activity销毁回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll();
    }
    
    /**
     * Activity 显示时回调（仅加载一次）
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched only on the first resume, so coming back from a scene detail does
        // not reload it.
        if (firstLoad) {
            firstLoad = false;
            // 加载场景列表
            new SceneListTask().execute(new String[0]);
        }
    }
    
    /**
     * <p>Title:查询场景列表异步请求任务</p>
     */
    private class SceneListTask extends AuthTask {

        public SceneListTask() {
            // Uses requestQueue, the same queue onDestroy calls cancelAll on.
            super(requestQueue, SceneRecommandActivity.this, false);
        }

        protected SceneRecommandResult runInBackground(String... params) {
            // 请求URL
            String url = URLs.getSubSceneListUrls();
            // XUtils网络请求实现类
            HttpUtils utils = new HttpUtils();
            // Any exception while sending, reading or parsing is logged and turned into null,
            // which onFinished reports as a busy server.
            try {
                // 生成网络请求参数
                RequestParams invocParams = buildListParams();
                // 查询子场景列表
                ResponseStream stream = utils.sendSync(HttpRequest.HttpMethod.POST, url, invocParams);
                String json = stream.readString();
                LOG.debug("查询子场景列表响应信息：" + json);
                // json字符串转对象
                return JsonUtils.parseObject(json, SceneRecommandResult.class);
            } catch (Exception e) {
                LOG.error("查询子场景列表响应错误：" + e);
                return null;
            }
        }

        @Override
        protected Object runInBackground(Object[] params) {
            // Casts the arguments and hands them to the typed overload.
            return runInBackground((String[]) params);
        }

        @Override
        protected void onPreStart() {
            super.onPreStart();
            // The loading view replaces the list before the request is sent.
            showLoading();
        }

        protected void onFinished(SceneRecommandResult result) {
            super.onFinished(result);
            // The list is shown before the result is checked, so every outcome removes the loading
            // view.
            showList();
            if (result != null) {
                if (result.isOk()) {
                    ArrayList<RecommandScene> sceneList = result.getSceneList();
                    // An empty scene list keeps the previously shown rows and only shows a toast.
                    if (TextUtils2.isNotEmpty(sceneList)) {
                        scenes.clear();
                        scenes.addAll(sceneList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(SceneRecommandActivity.this, R.string.no_scene_list);
                    }
                } else {
                    ToastUtils.showShort(SceneRecommandActivity.this, result.getMessage());
                }
            } else {
                ToastUtils.showShort(SceneRecommandActivity.this, R.string.server_busy_error);
            }
        }

        @Override
        protected void onFinished(Object result) {
            // Casts and hands off to the typed onFinished.
            onFinished((SceneRecommandResult) result);
        }
        
    }

}
