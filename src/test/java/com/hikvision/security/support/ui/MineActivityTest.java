/*
 * Exercises the personal menu screen: navigation from each menu button, the About screen built
 * from the intent the menu started, and logout through its confirm dialog. The text helper and the
 * logIn session come from LoginActivityTest and AppTestBase. Licence and policy text are seeded in
 * PrefsUtil before any activity is built, so the About screen can pass them on as URLs.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.main.SecurityApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MineActivityTest extends AppTestBase {

    /**
     * Reads and consumes the next recorded start, so calling it after each click checks the starts
     * one at a time in order.
     */
    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuOpensFavouritesLanguageContactAndAbout() {
        // Stored before MineActivity is built, because the About screen hands these values on as
        // the url extra of the pages it opens.
        PrefsUtil.putString("userLicense", "licence text");
        PrefsUtil.putString("userPolicy", "policy text");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(mine.getString(R.string.version) + " 1.0", LoginActivityTest.text(mine, R.id.tv_version_code));
        // With no session the logout button is invisible, yet it still takes space in the layout.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.btn_logout).getVisibility());
        mine.findViewById(R.id.btn_menu_collect).performClick();
        assertEquals(CollectPrdActivity.class.getName(), next(mine));
        mine.findViewById(R.id.btn_setting_language).performClick();
        Intent language = shadowOf(mine).getNextStartedActivity();
        assertEquals(SplashLanguageActivity.class.getName(), language.getComponent().getClassName());
        // The language screen is opened with isSkipSeleteLanguage set to true, as the assertion
        // requires.
        assertTrue(language.getBooleanExtra("isSkipSeleteLanguage", false));
        mine.findViewById(R.id.btn_right).performClick();
        assertEquals(ContactUsActivity.class.getName(), next(mine));

        mine.findViewById(R.id.btn_about).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // Robolectric only records the started intent, so the About activity is built by hand from
        // that intent.
        UpdateActivity about = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertEquals(about.getString(org.apache.cordova.R.string.app_name) + " 1.0", LoginActivityTest.text(about, R.id.tv_version_code));
        about.findViewById(R.id.tv_license).performClick();
        assertEquals("licence text", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        about.findViewById(R.id.tv_policy).performClick();
        assertEquals("policy text", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        // Upgrade opens a market URI for this package and pins the intent to com.android.vending.
        about.findViewById(R.id.tv_upgrade).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void logOutAfterConfirmingEmptiesMine() {
        logIn("mineuser01", "Secret2024");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The account name is masked by keeping three characters at each end: mineuser01 shows as
        // min, four stars, then r01.
        assertEquals("min****r01", LoginActivityTest.text(mine, R.id.tv_user_name));
        mine.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling the confirm dialog leaves the session in place.
        confirm.findViewById(R.id.negativeButton).performClick();
        assertTrue(SecurityApplication.getInstance().hasUser());

        mine.findViewById(R.id.btn_logout).performClick();
        // Confirming finishes the screen, drops the user, stores an empty user_info_json and
        // empties the cookie store, so a fresh MineActivity shows the login prompt again.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(mine.isFinishing());
        assertFalse(SecurityApplication.getInstance().hasUser());
        assertEquals("", PrefsUtil.getString("user_info_json"));
        assertTrue(SecurityApplication.getInstance().getCookieStore().getCookies().isEmpty());
        mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(mine.getString(R.string.click_to_login), LoginActivityTest.text(mine, R.id.tv_user_name));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.btn_logout).getVisibility());
    }
}
