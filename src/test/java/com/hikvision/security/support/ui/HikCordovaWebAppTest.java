/*
 * Drives the Cordova web screen under Robolectric: each test opens it from an Intent, inspects its
 * SystemWebView through the Robolectric shadow, and calls its registered plugins directly through
 * a CallbackContext that captures the answer. The tests cover title and session-cookie sync,
 * back-button history, certificate errors, inline HTML with its JavaScript bridges, and the
 * Authority, Activity, WebView and ThirdApp plugins. The stub server, logIn, waitUntil and
 * continueOnCertificateError come from AppTestBase.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.Navigator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

public class HikCordovaWebAppTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so the returned instance
     * already has its views and web view built.
     */
    private static HikCordovaWebApp open(Intent intent) {
        return Robolectric.buildActivity(HikCordovaWebApp.class, intent).setup().get();
    }

    /**
     * The navigation runs first, so the intent it starts is the next one the host's shadow
     * recorded; the result is null if nothing was started.
     */
    private static Intent startedBy(Runnable navigation, Activity host) {
        navigation.run();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * The cast to SystemWebView gives a shadow that exposes the last loaded URL, history, web
     * client and JavaScript interfaces.
     */
    private static ShadowWebView web(HikCordovaWebApp page) {
        return shadowOf((SystemWebView) page.findViewById(R.id.wv_page));
    }

    /** Calls a plugin as PluginManager.exec does for the page's bridge and returns what it sends back. */
    private static PluginResult exec(HikCordovaWebApp page, String service, String action, String rawArgs) throws Exception {
        // A one-slot array lets the anonymous callback store the result; it stays null if the
        // plugin never answers.
        PluginResult[] sent = new PluginResult[1];
        // Overriding sendPluginResult captures the result instead of passing it on to the web
        // view.
        CallbackContext callback = new CallbackContext(service + "1", page.cordovaWebView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                sent[0] = result;
            }
        };
        CordovaPlugin plugin = page.cordovaWebView.getPluginManager().getPlugin(service);
        // A false return with nothing sent counts as an unknown action, as PluginManager treats
        // it; a plugin that returns true without answering leaves null.
        if (!plugin.execute(action, rawArgs, callback) && sent[0] == null) {
            sent[0] = new PluginResult(PluginResult.Status.INVALID_ACTION);
        }
        // Each send overwrites the slot, so this is the last result the plugin sent.
        return sent[0];
    }

    @Test
    public void pageWithHeaderSyncsCookiesAndGoesBackInHistoryFirst() {
        // The user logs in first so a session cookie exists to be copied into the WebView's
        // CookieManager.
        logIn("web37a", "password37");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "/view/prod/NC-B2021-I";
        HikCordovaWebApp page = open(startedBy(() -> Navigator.startHikCordovaWebWithHeader(host, true, "Camera", url), host));

        assertEquals("Camera", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, web(page).getLastLoadedUrl());
        // JSESSIONID in CookieManager for the page URL shows the app's session was synced to the
        // web view before loading.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID"));

        String link = server.baseUrl() + "/view/prod/NC-B2041-I";
        SystemWebView view = page.findViewById(R.id.wv_page);
        // History is filled by hand so that the back button has entries to go back through.
        shadowOf(view).pushEntryToHistory(url);
        // A true return means the client takes the link itself; the next line checks it was loaded
        // into the same view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory(link);
        // With two history entries, the left button goes back one page instead of closing the
        // screen.
        page.findViewById(R.id.btn_left).performClick();
        assertEquals(url, view.getUrl());
        assertFalse(page.isFinishing());
        // With only one entry left, the same button finishes the activity.
        page.findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void certificateErrorIsCancelledEvenOnContinueAndFilesAreOff() {
        String url = server.baseUrl() + "/view/prod/NC-B2021-I";
        HikCordovaWebApp page = open(new Intent().putExtra("url", url));
        SystemWebView view = page.findViewById(R.id.wv_page);
        // File access must stay disabled on the page's settings.
        assertFalse(view.getSettings().getAllowFileAccess());
        // The inherited helper reports how the web client answered a certificate error for url;
        // the test requires "cancel" even when told to continue.
        assertEquals("cancel", continueOnCertificateError(view, url));
    }

    @Test
    public void inlinePageBrowsesImagesAndClosesFromScript() throws Exception {
        // A "data" extra instead of "url" makes the screen load the HTML inline through
        // loadDataWithBaseURL.
        Intent intent = new Intent().putExtra("data", "<html><body><img src='a.png'></body></html>");
        HikCordovaWebApp page = open(intent);
        assertEquals("<html><body><img src='a.png'></body></html>", web(page).getLastLoadDataWithBaseURL().data);

        ((HikJavascript) web(page).getJavascriptInterface(HikJavascript.JS_NAME))
                .browseImages(1, "['" + server.baseUrl() + "/upload/a.png','" + server.baseUrl() + "/upload/b.png']");
        // browseImages(1, ...) parses the single-quoted JS array into two URLs and starts the
        // pager at index 1.
        Intent pager = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertEquals(2, pager.getStringArrayListExtra("image_urls").size());

        // The "android" interface is reached only as Object, so back() is found by reflection;
        // setAccessible lets invoke work even if its class is not public.
        Object android = web(page).getJavascriptInterface("android");
        Method back = android.getClass().getMethod("back");
        back.setAccessible(true);
        back.invoke(android);
        assertTrue(page.isFinishing());
    }

    @Test
    public void authorityPluginAnswersLoginStateAndOpensLogin() throws Exception {
        HikCordovaWebApp page = open(new Intent().putExtra("url", server.baseUrl() + "/view/prod/NC-B2021-I"));
        // Bridge access must be allowed for the server's page URL, or the page's script could not
        // reach any plugin.
        assertTrue(page.cordovaWebView.getPluginManager().shouldAllowBridgeAccess(server.baseUrl() + "/view/prod/NC-B2021-I"));
        // No one is logged in yet, so the JSON message carries isLogin false.
        PluginResult answer = exec(page, "AuthorityPlugin", "isLogin", "[]");
        // getStatus returns the status ordinal, hence the ordinal comparison.
        assertEquals(PluginResult.Status.OK.ordinal(), answer.getStatus());
        assertFalse(new JSONObject(answer.getMessage()).getBoolean("isLogin"));

        exec(page, "AuthorityPlugin", "android.intent.authority.login", "[]");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Logging in after the page opened still changes the answer, so the plugin reads the login
        // state on each call.
        logIn("web37b", "password37");
        assertTrue(new JSONObject(exec(page, "AuthorityPlugin", "isLogin", "[]").getMessage()).getBoolean("isLogin"));
    }

    @Test
    public void activityPluginOpensTheNamedProductScreen() throws Exception {
        HikCordovaWebApp page = open(new Intent().putExtra("url", server.baseUrl() + "/view/prod/NC-B2021-I"));
        // The action is the target class name and prodMode in the argument object goes along with
        // the intent; the plugin sends no result when it starts the screen.
        PluginResult answer = exec(page, "ActivityPlugin", ProdDetailActivity.class.getName(), "[{\"prodMode\":\"NC-B2021-I\"}]");
        assertNull(answer);

        Intent started = shadowOf(page).getNextStartedActivity();
        // Resolving through the package manager proves the manifest maps the started intent to
        // ProdDetailActivity.
        ResolveInfo target = page.getPackageManager().resolveActivity(started, 0);
        assertEquals(ProdDetailActivity.class.getName(), target.activityInfo.name);
        // The intent is made explicit with the resolved class so Robolectric can build that
        // activity from it.
        ProdDetailActivity detail = Robolectric.buildActivity(ProdDetailActivity.class,
                started.setClassName(page, target.activityInfo.name)).setup().get();
        TextView mode = detail.findViewById(R.id.prod_mode);
        // The product mode is filled in asynchronously, hence the wait.
        waitUntil(() -> "NC-B2021-I".contentEquals(mode.getText()));
    }

    @Test
    public void webViewAndThirdAppPluginsStartTheirIntents() throws Exception {
        HikCordovaWebApp page = open(new Intent().putExtra("url", server.baseUrl() + "/view/prod/NC-B2021-I"));
        // url, title and isHeader in the argument object become extras of a new HikCordovaWebApp
        // intent, as the asserts below check.
        exec(page, "WebViewPlugin", "open", "[{\"url\":\"" + server.baseUrl() + "/view/prod/NC-B2041-I\",\"title\":\"Dome\",\"isHeader\":true}]");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(HikCordovaWebApp.class.getName(), web.getComponent().getClassName());
        assertEquals("Dome", web.getStringExtra("title"));
        assertTrue(web.getBooleanExtra("isHeader", false));
        assertEquals(server.baseUrl() + "/view/prod/NC-B2041-I", web.getStringExtra("url"));

        // uri becomes the intent data, mimetype its type, and each key/value pair in extras a
        // string extra.
        PluginResult answer = exec(page, "ThirdAppPlugin", Intent.ACTION_VIEW,
                "[{\"uri\":\"https://maps.example/?q=1\",\"mimetype\":\"text/html\",\"extras\":[{\"key\":\"from\",\"value\":\"page\"}]}]");
        assertEquals(PluginResult.Status.OK.ordinal(), answer.getStatus());
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://maps.example/?q=1", other.getDataString());
        assertEquals("text/html", other.getType());
        assertEquals("page", other.getStringExtra("from"));
    }

    @Test
    public void pluginsAnswerAnErrorWhenNoScreenTakesTheAction() throws Exception {
        HikCordovaWebApp page = open(new Intent().putExtra("url", server.baseUrl() + "/view/prod/NC-B2021-I"));
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent
        // nothing resolves, which drives both plugins onto their error path.
        shadowOf(page.getApplication()).checkActivities(true);
        assertEquals(PluginResult.Status.ERROR.ordinal(), exec(page, "ActivityPlugin", "com.example.action.NONE", "[{}]").getStatus());
        assertEquals(PluginResult.Status.ERROR.ordinal(), exec(page, "ThirdAppPlugin", "com.example.action.NONE",
                "[{\"uri\":\"\",\"mimetype\":\"\",\"extras\":[]}]").getStatus());
    }

    @Test
    public void pluginCalledWithoutItsArgumentAnswersJsonError() throws Exception {
        HikCordovaWebApp page = open(new Intent().putExtra("url", server.baseUrl() + "/view/prod/NC-B2021-I"));
        // "[]" has no object at index 0, so reading the argument fails; exec does not catch
        // exceptions, so the plugin itself must answer JSON_EXCEPTION.
        PluginResult answer = exec(page, "ActivityPlugin", ProdDetailActivity.class.getName(), "[]");
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), answer.getStatus());
        // A string message is returned JSON-encoded, hence the quotes; no screen may have been
        // started.
        assertEquals("\"JSON Exception\"", answer.getMessage());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
