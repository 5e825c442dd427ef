/*
 * Covers account registration: the main form with an emailed verification code and a security
 * question, the path with no email that needs a confirming dialog, and the user-info step that
 * completes registration and posts a success event on EventBus. openFromLogin reaches the form as
 * a user would, through the login screen's register button, and builds RegisterActivity from the
 * intent that click started. Typing, text reading and the final log-in check reuse static helpers
 * on LoginActivityTest, and outcomes are read from user records in the stub server state.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.event.RegisterSuccessEvent;
import com.hikvision.security.support.json.RegisterReq;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import stubserver.State;

public class RegisterActivityTest extends AppTestBase {

    /**
     * Public static so EventBus can call onEvent on an instance; registered counts
     * RegisterSuccessEvent posts and is expected to end at exactly 1.
     */
    public static class Events {
        int registered;

        public void onEvent(RegisterSuccessEvent e) {
            registered++;
        }
    }

    private static RegisterActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Fills the account fields with the given name and email and the same password twice, so the
     * password match passes and only name and email differ between tests.
     */
    private static void fillAccount(RegisterActivity reg, String name, String mail) {
        LoginActivityTest.type(reg, R.id.et_username, name);
        LoginActivityTest.type(reg, R.id.et_pwd, "Secret2024");
        LoginActivityTest.type(reg, R.id.et_repwd, "Secret2024");
        LoginActivityTest.type(reg, R.id.enter_email, mail);
    }

    @Test
    public void registersWithEmailCodeAndQuestionThenLogsIn() {
        RegisterActivity reg = openFromLogin();
        fillAccount(reg, "newuser01", "newuser01@example.com");
        reg.findViewById(R.id.bt_email).performClick();
        // Tapping bt_email makes the server issue a code; the test waits until the server state
        // holds one for this address with argument 2, then types that code into the form.
        waitUntil(() -> server.state().emailCode("newuser01@example.com", "2") != null);
        LoginActivityTest.type(reg, R.id.enter_vertifivation_code, server.state().emailCode("newuser01@example.com", "2"));

        // The tap sits inside the wait, so it is repeated until a popup exists rather than made
        // once.
        waitUntil(() -> reg.findViewById(R.id.iv_select_question).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView wheel = picker.getContentView().findViewById(R.id.wheelview);
        // The wheel offers 4 questions; picking wheel row 1 and confirming fills select_question,
        // and the server later stores qId 2 with the answer.
        assertEquals(4, wheel.getAdapter().getCount());
        wheel.performItemClick(null, 1, 1);
        picker.getContentView().findViewById(R.id.bt_confirm).performClick();
        assertEquals("What was the name of your first pet?", LoginActivityTest.text(reg, R.id.select_question));
        LoginActivityTest.type(reg, R.id.select_answer, "Rex");

        // The record count is taken before submitting so the wait below can tell that a Register
        // record was added by this registration.
        int records = server.state().clickRecords.size();
        reg.findViewById(R.id.btn_register).performClick();
        // Success finishes the form; the server user then holds the email, question id and answer,
        // and the new account can log in with its password.
        waitUntil(reg::isFinishing);
        State.User u = server.state().users.get("newuser01");
        assertEquals("newuser01@example.com", u.mail);
        assertEquals(2, u.qId);
        assertEquals("Rex", u.answer);
        waitUntil(() -> server.state().clickRecords.size() > records
                && server.state().clickRecords.stream().anyMatch(r -> "Register".equals(r.get("type"))));
        LoginActivityTest.assertLogsIn("newuser01", "Secret2024");
    }

    @Test
    public void wrongEmailCodeIsRefusedAndNoRecoveryNeedsConfirming() {
        RegisterActivity reg = openFromLogin();
        fillAccount(reg, "newuser02", "newuser02@example.com");
        // A code the server does not recognise is refused with its message, and no user is
        // created.
        LoginActivityTest.type(reg, R.id.enter_vertifivation_code, "000000x");
        reg.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.state().users.containsKey("newuser02"));

        // With email and code cleared, submitting shows a confirm dialog; accepting it finishes
        // the form and creates the user with an empty mail field.
        LoginActivityTest.type(reg, R.id.enter_email, "");
        LoginActivityTest.type(reg, R.id.enter_vertifivation_code, "");
        reg.findViewById(R.id.btn_register).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.positiveButton).performClick();
        waitUntil(reg::isFinishing);
        assertEquals("", server.state().users.get("newuser02").mail);
    }

    @Test
    public void userInfoStepPostsTheFormAndAnnouncesSuccess() {
        // Builds the request the first step would pass on, with an empty verify code, and opens
        // the info step directly through the manifest-based intent helper.
        RegisterReq req = new RegisterReq();
        req.setUserName("newuser03");
        req.setPassword("Secret2024");
        req.setVerifyCode("");
        Intent intent = LoginActivityTest.viaManifest(RegisterUserInfoActivity.class).putExtra("registerReq", req);
        RegisterUserInfoActivity info = Robolectric.buildActivity(RegisterUserInfoActivity.class, intent).setup().get();
        LoginActivityTest.type(info, R.id.et_username, "Ann Lee");
        LoginActivityTest.type(info, R.id.et_phone, "555-0101");
        LoginActivityTest.type(info, R.id.et_address, "1 Main St");
        // Submitting before a user type is chosen is refused with typein_user_type; spinner
        // position 2 is stored by the server as the usertype Distributor.
        info.findViewById(R.id.btn_register).performClick();
        assertEquals(info.getString(R.string.typein_user_type), ShadowToast.getTextOfLatestToast());
        ((Spinner) info.findViewById(R.id.sp_usertype)).setSelection(2);

        // Registered only around the final submit, so exactly one success event is counted, and
        // unregistered once the screen finishes.
        Events events = new Events();
        EventBus.getDefault().register(events);
        info.findViewById(R.id.btn_register).performClick();
        waitUntil(info::isFinishing);
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.registered);
        State.User u = server.state().users.get("newuser03");
        assertEquals("Ann Lee", u.extra.get("name"));
        assertEquals("Distributor", u.extra.get("usertype"));
        LoginActivityTest.assertLogsIn("newuser03", "Secret2024");
    }
}
