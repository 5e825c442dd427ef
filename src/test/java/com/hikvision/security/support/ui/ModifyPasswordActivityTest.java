/*
 * Follows a password change from start to end. A login whose password is abcdefgh brings up an
 * alert, and its negative button leads to ModifyPasswordActivity. The test then tries a mismatched
 * repeat, a wrong old password and finally a valid change, and checks through the
 * LoginActivityTest helpers that only the new password still logs in.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordActivityTest extends AppTestBase {

    @Test
    public void changedPasswordLogsInAndTheOldOneIsRefused() {
        LoginActivityTest.putUser("modifyuser01", "abcdefgh");
        LoginActivity login = LoginActivityTest.submit(null, "modifyuser01", "abcdefgh");
        // The alert appears after the login request returns, so it is polled for. Idling the main
        // looper after the click runs the posted work that records the next started activity.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        View root = modify.getWindow().getDecorView();

        LoginActivityTest.type(root, R.id.et_oldpwd, "abcdefgh");
        LoginActivityTest.type(root, R.id.et_pwd, "Stronger#2024");
        LoginActivityTest.type(root, R.id.et_repwd, "Stronger#2025");
        modify.findViewById(R.id.btn_Enter).performClick();
        // The mismatch toast is asserted without waiting, so it is shown at once, before anything
        // is sent to the server.
        assertEquals(modify.getString(R.string.mf_unsame_password), ShadowToast.getTextOfLatestToast());

        // Only the old password is wrong now; the repeat is made equal to the new one so the
        // request reaches the server, whose refusal text arrives as a toast and leaves the screen
        // open.
        LoginActivityTest.type(root, R.id.et_oldpwd, "abcdefgi");
        LoginActivityTest.type(root, R.id.et_repwd, "Stronger#2024");
        modify.findViewById(R.id.btn_Enter).performClick();
        waitUntil(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        // The new and repeated passwords still hold Stronger#2024 from the previous steps, so
        // correcting the old one is enough for the change to succeed and the screen to finish.
        LoginActivityTest.type(root, R.id.et_oldpwd, "abcdefgh");
        modify.findViewById(R.id.btn_Enter).performClick();
        waitUntil(modify::isFinishing);
        LoginActivityTest.assertRefused("modifyuser01", "abcdefgh");
        LoginActivityTest.assertLogsIn("modifyuser01", "Stronger#2024");
    }
}
