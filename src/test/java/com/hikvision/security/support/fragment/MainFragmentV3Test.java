/*
 * Drives the main activity to its technical tab, the fragment tagged "1", and checks the page its
 * Cordova web view loads through Robolectric's ShadowWebView. The first test writes language,
 * language id and area to PrefsUtil before the activity is built, so the loaded URL and the
 * loading text both reflect them. It then finishes the page load by hand and calls the jsApi
 * bridge, to check that the image pager starts with the index and URLs passed. The second test
 * checks only how the tab's web client answers a certificate error.
 */
package com.hikvision.security.support.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.ui.HikJavascript;
import com.hikvision.security.support.ui.ImagePagerActivity;
import com.hikvision.security.support.ui.MainActivity;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class MainFragmentV3Test extends AppTestBase {

    @Test
    public void techTabLoadsPageForStoredAreaAndLanguageAndImageTapsOpenPager() {
        // These values must be stored before buildActivity, because the URL asserted below is
        // built from them when the tab loads: area 101 and language id 2 give the path
        // /area/101/language/2/es.
        PrefsUtil.putString("language", "es");
        PrefsUtil.putString("languageId", "2");
        PrefsUtil.putString("areaId", "101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.footer_main_technical).performClick();
        // The tab fragment is not yet there right after the click, so the test polls until the
        // fragment manager holds it under tag "1".
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        MainFragmentV3 tab = (MainFragmentV3) main.getSupportFragmentManager().findFragmentByTag("1");
        SystemWebView web = tab.getView().findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        waitUntil(() -> shadow.getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/webappandroid/technicalcenter/index.html#/area/101/language/2/es",
                shadow.getLastLoadedUrl());
        // The loading text comes out in Spanish because the stored language is "es".
        assertEquals("Cargando por favor espere", ((TextView) tab.getView().findViewById(R.id.loading_for_view_tv)).getText().toString());
        assertNotNull(tab.cordovaWebView.getPluginManager().getPlugin("ActivityPlugin"));

        // Robolectric never completes a load on its own, so onPageFinished is called on the
        // installed client directly. That hides the loading layout, and the last loaded URL
        // afterwards holds a call to jsApi.browseImages.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.loading_for_view_ll).getVisibility());
        assertTrue(shadow.getLastLoadedUrl().contains("jsApi.browseImages"));
        ((HikJavascript) shadow.getJavascriptInterface("jsApi")).browseImages(1, "['http://img/1.png','http://img/2.png']");
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertEquals("http://img/2.png", pager.getStringArrayListExtra("image_urls").get(1));
    }

    @Test
    public void certificateErrorIsCancelledEvenWhenTheUserTapsContinue() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.footer_main_technical).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        SystemWebView web = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.webview);
        // continueOnCertificateError comes from AppTestBase and returns the client's answer, which
        // must be "cancel" even though the user chose to continue.
        assertEquals("cancel", continueOnCertificateError(web, server.baseUrl()));
    }
}
