/*
 * Sends usage events to the server as form posts, each on a new thread, so callers never wait for
 * the network. reportEvent fills in the current language and area, while reportLanguageEvent takes
 * them from the caller.
 */
package com.hikvision.security.support.util;

import android.content.Context;

import com.hikvision.log.Logger;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.LocaleManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class AnalyticsReporter {
    private static final Logger logger = Logger.getLogger(AnalyticsReporter.class);
    private static AnalyticsReporter instance;
    private final Context context;

    private AnalyticsReporter(Context context) {
        // Keeps the application context, so the singleton does not hold the activity that first
        // asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads calling at once still get a single instance; context arguments
     * after the first call are ignored.
     */
    public static synchronized AnalyticsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsReporter(context);
        }
        return instance;
    }

    public void reportEvent(String category, String value) {
        LocaleManager locale = LocaleManager.getInstance(context);
        reportLanguageEvent(category, value, locale.getLanguageId(), locale.getAreaId());
    }

    public void reportLanguageEvent(String category, String value, String languageId, String areaId) {
        final RequestParams params = new RequestParams();
        params.addBodyParameter("type", category);
        params.addBodyParameter("value", value);
        params.addBodyParameter("language", languageId);
        params.addBodyParameter("area", areaId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response is closed at once because only sending matters; failures are
                    // only logged and never reach the caller.
                    new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, URLs.buryPoint(), params).close();
                } catch (Exception e) {
                    logger.error("clickRecord", e);
                }
            }
        }).start();
    }
}
