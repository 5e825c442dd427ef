/*
 * Tests login against the stub server: users are seeded into the server state with an encoded
 * password, LoginActivity is driven through its fields and button, and the tests check finishing,
 * the result code, LoginSuccessEvent count, saved user data, session cookies, refusals, the
 * unsafe-password dialog, licence links, and a session check that sends the user back to login.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.bean.User;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.event.LoginSuccessEvent;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import stubserver.State;

public class LoginActivityTest extends AppTestBase {

    /**
     * EventBus subscriber that counts login events; the public onEvent method is the handler
     * EventBus looks up when delivering.
     */
    public static class Events {
        int logins;

        public void onEvent(LoginSuccessEvent e) {
            logins++;
        }
    }

    /**
     * Only the PasswordEncoder hash is stored, keyed by mobile, so a second put for the same
     * mobile replaces the first user.
     */
    static State.User putUser(String mobile, String pwd) {
        State.User u = new State.User();
        u.mobile = mobile;
        u.pwdHash = PasswordEncoder.encode(pwd);
        server.state().users.put(mobile, u);
        return u;
    }

    /**
     * The intent may be null for a plain launch; the click only starts the login, so callers wait
     * for its outcome.
     */
    static LoginActivity submit(Intent intent, String mobile, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Success is seen through the activity finishing and the application then reporting the same
     * mobile.
     */
    static void assertLogsIn(String mobile, String pwd) {
        LoginActivity login = submit(null, mobile, pwd);
        waitUntil(login::isFinishing);
        assertEquals(mobile, SecurityApplication.getInstance().getMobile());
    }

    static void assertRefused(String mobile, String pwd) {
        LoginActivity login = submit(null, mobile, pwd);
        // A refused login shows the server's message as a toast while the screen stays open.
        waitUntil(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    /**
     * The View overload also serves roots other than an activity's; the Activity overload below
     * passes the decor view.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds an implicit intent whose action is the class name, limited to the app's package, and
     * asserts the manifest resolves it to that class.
     */
    static Intent viaManifest(Class<?> screen) {
        Intent intent = new Intent(screen.getName()).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /**
     * Clicks the span over the label's first character; fails if the label is missing or has no
     * clickable span.
     */
    static void clickSpan(TextView view, String label) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(label);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void registeredUserLogsInFromMineAndMineShowsMaskedName() {
        putUser("loginuser01", "Secret2024");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(mine.getString(R.string.click_to_login), text(mine, R.id.tv_user_name));
        mine.findViewById(R.id.iv_my_header).performClick();
        // MineActivity opens login for a result with request code 1000.
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);

        Events events = new Events();
        // Registering just around the login makes the count cover only this login, which must fire
        // exactly once.
        EventBus.getDefault().register(events);
        LoginActivity login = submit(started.intent, "loginuser01", "Secret2024");
        waitUntil(login::isFinishing);
        EventBus.getDefault().unregister(events);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, events.logins);
        assertTrue(PrefsUtil.getString("user_info_json").contains("loginuser01"));
        // The first cookie in the app's store is the session id, and the server maps that id back
        // to the mobile.
        String sid = SecurityApplication.getInstance().getCookieStore().getCookies().get(0).getValue();
        assertEquals("loginuser01", server.state().sessions.get(sid));
        // The same session id must also reach the WebView CookieManager for the action base URL.
        assertTrue(CookieManager.getInstance().getCookie(URLs.getActionBaseUrl()).contains(sid));
        mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // For the 11-character "loginuser01" the expected name keeps the first three and last four
        // characters with four stars between.
        assertEquals("log****er01", text(mine, R.id.tv_user_name));
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequestAndWrongOneWithTheServersMessage() {
        putUser("loginuser02", "Secret2024");
        // "Secret2" has 7 characters; it is refused locally with the length-rule toast, and no
        // dialog appears.
        LoginActivity login = submit(null, "loginuser02", "Secret2");
        assertEquals(login.getString(R.string.pwd_length_rules), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        assertRefused("loginuser02", "Secret2025");
        // A wrong password leaves no user stored.
        assertFalse(SecurityApplication.getInstance().hasUser());
    }

    @Test
    public void unsafePasswordIsNotStoredAndLeadsToChangePassword() {
        putUser("loginuser03", "abcdefgh");
        LoginActivity login = submit(null, "loginuser03", "abcdefgh");
        // The warning dialog appears only after the server accepts the password.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.mf_hint_unsafe), shadowOf(dialog).getMessage().toString());
        // The user is not stored even though the password was accepted.
        assertFalse(SecurityApplication.getInstance().hasUser());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the button so the next activity is recorded.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("loginuser03", next.getStringExtra("mobile"));
    }

    @Test
    public void licenceAndPolicyLinksOpenTheSavedTextsAndButtonsOpenRegisterAndForget() {
        // The licence and policy texts come from prefs, and each span starts a screen with that
        // text in the "url" extra.
        PrefsUtil.putString("userLicense", "licence text");
        PrefsUtil.putString("userPolicy", "policy text");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView links = login.findViewById(R.id.tv_license_policy);
        clickSpan(links, login.getString(R.string.user_license));
        assertEquals("licence text", shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        clickSpan(links, login.getString(R.string.user_policy));
        assertEquals("policy text", shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        login.findViewById(R.id.btn_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.forget_password).performClick();
        assertEquals(ForgetPwdActivityNew.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionEndpointAnsweringCode2OpensLogin() {
        // The user exists only locally, with no server session, so the favourites screen's session
        // request fails.
        User stale = new User();
        stale.setMobile("loginuser04");
        SecurityApplication.getInstance().setUser(stale);
        CollectPrdActivity favourites = Robolectric.buildActivity(CollectPrdActivity.class).setup().get();
        waitUntil(favourites::isFinishing);
        // The login intent must carry FLAG_ACTIVITY_NEW_TASK, and the auth-failed toast must be
        // the latest one.
        Intent next = waitForStarted(favourites);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
    }
}
