/*
 * Base for the app's activities: each registers itself with AppManager in onCreate and unregisters
 * in onDestroy, reapplies LocaleManager's language settings on creation, and offers a
 * press-back-twice-to-exit helper. handleBackPress arms exitPressed and posts message 0 to
 * exitHandler three seconds later, which disarms it; a second call while armed calls
 * AppManager.finishAll.
 */
package com.hikvision.security.support.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.hikvision.log.Logger;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.dialog.WaitDialog;
import com.hikvision.security.support.util.AppInitializer;
import com.hikvision.security.support.main.AppManager;

/**
 * Activity基类
 * <p/>
 * <p>主要实现内容如下：
 * <li>
 * 实现双击退出应用的方法；
 * </li>
 */
public class BaseActivity extends FragmentActivity {

    private static final Logger LOG = Logger.getLogger(BaseActivity.class);

    AudioManager audioManager;
    private AppManager appManager = AppManager.getInstance();

    /**
     * 是否退出标识
     */
    private boolean exitPressed = false;
    WaitDialog waitDialog = null;
    /**
     * 双击退出事件监听
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    exitPressed = false;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initConfig() {
        // 初始化语言设定
        LocaleManager localeManager = LocaleManager.getInstance(this);
        // Passes LocaleManager's current language, language id and area id back into its
        // setLanguage, reapplying them when each activity is created.
        LocaleManager.getInstance(this).setLanguage(localeManager.getLanguage(),
                localeManager.getLanguageId(), localeManager.getAreaId());
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        appManager.finishAll();
    }

    /**
     * 按钮按下处理方法 （实现双击退出）
     */
    protected void handleBackPress() {
        if (exitPressed) {
            exitApp();
        } else {
            exitPressed = true;
            ToastUtils.showLong(this, getString(R.string.press_again_exit));
            // Example: back at 0 s toasts and arms; back at 2 s exits; back at 4 s only toasts
            // again, because the flag was reset at 3 s.
            exitHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the activity is added to AppManager and before the language settings are
        // applied.
        AppInitializer.init(this);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // 添加Activity到堆栈
        appManager.addActivity(this);
        initConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Subclasses overriding onDestroy must call super, or the activity stays in AppManager's
        // stack.
        super.onDestroy();
        // 从堆栈中移除Activity
        appManager.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
