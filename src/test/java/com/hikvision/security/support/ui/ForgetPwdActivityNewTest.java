/*
 * Walks the password reset screens: the tabbed ForgetPwdActivityNew opened from the login screen,
 * and the older ForgetPasswordActivity and ForgetActivity. Tests create users through
 * LoginActivityTest.putUser, request codes or questions from the stub server, fill fields with
 * LoginActivityTest.type, and submit. Success is judged first by the activity finishing and then
 * by LoginActivityTest logging in with the new password, and in some tests refusing the old one.
 * The tabs are fragments found by the tags "e-mail" and "question", and the main looper is idled
 * after each tab switch so the fragment change has run before a view is read.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.main.SecurityApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class ForgetPwdActivityNewTest extends AppTestBase {

    /**
     * Reaches the reset screen the way a user does, through the forget-password link on the login
     * screen, and replays the intent that the link started.
     */
    private static ForgetPwdActivityNew openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ForgetPwdActivityNew.class, intent).setup().get();
    }

    @Test
    public void emailCodeResetLetsTheNewPasswordLogIn() {
        LoginActivityTest.putUser("forgetuser01", "Secret2024").mail = "forget01@example.com";
        ForgetPwdActivityNew forget = openFromLogin();
        View tab = forget.getSupportFragmentManager().findFragmentByTag("e-mail").getView();
        LoginActivityTest.type(tab, R.id.enter_email, "forget01@example.com");
        tab.findViewById(R.id.bt_email_getcode).performClick();
        // The mail tab requests its code under type "1"; the test polls the server until a code is
        // stored for the address.
        waitUntil(() -> server.state().emailCode("forget01@example.com", "1") != null);
        LoginActivityTest.type(tab, R.id.enter_vertifivation_code, server.state().emailCode("forget01@example.com", "1"));
        LoginActivityTest.type(tab, R.id.enter_new_pwd, "Renewed2024");
        LoginActivityTest.type(tab, R.id.enter_new_pwd_again, "Renewed2024");
        tab.findViewById(R.id.forget_pwd_submit).performClick();
        waitUntil(forget::isFinishing);

        // Both checks are needed: the old password must stop working at the point the new one
        // starts.
        LoginActivityTest.assertRefused("forgetuser01", "Secret2024");
        LoginActivityTest.assertLogsIn("forgetuser01", "Renewed2024");
    }

    @Test
    public void questionTabShowsTheUsersQuestionAndResetsWithItsAnswer() {
        State.User u = LoginActivityTest.putUser("forgetuser02", "Secret2024");
        u.qId = 3;
        u.answer = "Lyon";
        ForgetPwdActivityNew forget = openFromLogin();
        ((TabLayout) forget.findViewById(R.id.ac_tab_layout)).getTabAt(1).select();
        // Selecting a tab changes the fragments through the main looper; idling it runs that
        // change, so findFragmentByTag can return the question fragment with a view.
        ShadowLooper.idleMainLooper();
        View tab = forget.getSupportFragmentManager().findFragmentByTag("question").getView();
        LoginActivityTest.type(tab, R.id.forget_pwd_username, "forgetuser02");
        tab.findViewById(R.id.forget_pwd_username).requestFocus();
        // Focus moves from the username field to the answer field, and the user's question then
        // appears asynchronously, hence the wait on its text.
        tab.findViewById(R.id.forget_pwd_answer).requestFocus();
        TextView question = tab.findViewById(R.id.forget_pwd_select_question);
        waitUntil(() -> question.getText().length() > 0);
        assertEquals("In which city were you born?", question.getText().toString());

        LoginActivityTest.type(tab, R.id.forget_pwd_answer, "Paris");
        LoginActivityTest.type(tab, R.id.enter_new_pwd, "Renewed2024");
        LoginActivityTest.type(tab, R.id.enter_new_pwd_again, "Renewed2024");
        tab.findViewById(R.id.forget_pwd_submit).performClick();
        // A wrong answer leaves the screen open with a toast; the retry with "lyon" is accepted
        // although the stored answer is "Lyon", so case is ignored.
        waitUntil(() -> "The answer is wrong".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivityTest.type(tab, R.id.forget_pwd_answer, "lyon");
        tab.findViewById(R.id.forget_pwd_submit).performClick();
        waitUntil(forget::isFinishing);
        LoginActivityTest.assertLogsIn("forgetuser02", "Renewed2024");
    }

    /**
     * After recreation the question tab must still be the only one visible: the e-mail fragment is
     * hidden, the question fragment shown, and the tab bar still at index 1.
     */
    @Test
    public void questionTabStaysAloneAfterRecreation() {
        ActivityController<ForgetPwdActivityNew> controller = Robolectric.buildActivity(ForgetPwdActivityNew.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.ac_tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ForgetPwdActivityNew forget = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(forget.getSupportFragmentManager().findFragmentByTag("e-mail").isHidden());
        assertFalse(forget.getSupportFragmentManager().findFragmentByTag("question").isHidden());
        assertEquals(1, ((TabLayout) forget.findViewById(R.id.ac_tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void olderScreenSaysSoWhenTheUserHasNoQuestion() {
        LoginActivityTest.putUser("forgetuser04", "Secret2024");
        ForgetPasswordActivity older = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        older.findViewById(R.id.iv_question).performClick();
        LoginActivityTest.type(older.getWindow().getDecorView(), R.id.forget_pwd_username, "forgetuser04");
        older.findViewById(R.id.bt_get_question).performClick();
        // This user has no question set, so the screen shows the ques_not_set toast and leaves the
        // question field empty.
        waitUntil(() -> older.getString(R.string.ques_not_set).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", LoginActivityTest.text(older, R.id.forget_pwd_select_question));
    }

    @Test
    public void olderScreensResetByQuestionAndBySmsCode() {
        State.User u = LoginActivityTest.putUser("forgetuser03", "Secret2024");
        u.qId = 1;
        u.answer = "Oak Hill";
        ForgetPasswordActivity older = Robolectric.buildActivity(ForgetPasswordActivity.class,
                LoginActivityTest.viaManifest(ForgetPasswordActivity.class)).setup().get();
        View root = older.getWindow().getDecorView();
        older.findViewById(R.id.iv_question).performClick();
        // Choosing the question option hides the e-mail section of the older screen.
        assertEquals(View.GONE, older.findViewById(R.id.ll_forget_pwd_email).getVisibility());
        LoginActivityTest.type(root, R.id.forget_pwd_username, "forgetuser03");
        older.findViewById(R.id.bt_get_question).performClick();
        waitUntil(() -> LoginActivityTest.text(older, R.id.forget_pwd_select_question).length() > 0);
        assertEquals("What is the name of your first school?", LoginActivityTest.text(older, R.id.forget_pwd_select_question));
        LoginActivityTest.type(root, R.id.forget_pwd_answer, "Oak Hill");
        LoginActivityTest.type(root, R.id.enter_new_pwd, "Renewed2024");
        LoginActivityTest.type(root, R.id.enter_new_pwd_again, "Renewed2024");
        older.findViewById(R.id.forget_pwd_submit).performClick();
        waitUntil(older::isFinishing);
        // The server keeps the PasswordEncoder.encode hash, so matching it shows the new password
        // arrived unchanged.
        assertEquals(com.hikvision.util.PasswordEncoder.encode("Renewed2024"), u.pwdHash);

        ForgetActivity oldest = Robolectric.buildActivity(ForgetActivity.class,
                LoginActivityTest.viaManifest(ForgetActivity.class)).setup().get();
        root = oldest.getWindow().getDecorView();
        // The oldest screen starts on the phone option; its code is stored on the server under
        // type "sms", keyed by the username.
        assertEquals(true, ((RadioButton) oldest.findViewById(R.id.rb_phone_option)).isChecked());
        LoginActivityTest.type(root, R.id.et_username, "forgetuser03");
        oldest.findViewById(R.id.btn_code).performClick();
        waitUntil(() -> server.state().emailCode("forgetuser03", "sms") != null);
        LoginActivityTest.type(root, R.id.et_code, server.state().emailCode("forgetuser03", "sms"));
        LoginActivityTest.type(root, R.id.et_pwd, "Third2024");
        oldest.findViewById(R.id.btn_sure).performClick();
        waitUntil(oldest::isFinishing);
        // A successful reset on this screen also records the username as the application's mobile.
        assertEquals("forgetuser03", SecurityApplication.getInstance().getMobile());
        // The server drops a code once it has been used, so the "forgetuser03#sms" entry must be
        // gone.
        assertFalse(server.state().emailCodes.containsKey("forgetuser03#sms"));
        LoginActivityTest.assertLogsIn("forgetuser03", "Third2024");

        // The '+' survives only when the values travel in the form body, not in the URL.
        u.mail = "forget+03@example.com";
        ForgetActivity byMail = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        root = byMail.getWindow().getDecorView();
        ((RadioButton) byMail.findViewById(R.id.rb_email_option)).setChecked(true);
        LoginActivityTest.type(root, R.id.et_username, "forget+03@example.com");
        byMail.findViewById(R.id.btn_code).performClick();
        waitUntil(() -> server.state().emailCode("forget+03@example.com", "1") != null);
        LoginActivityTest.type(root, R.id.et_code, server.state().emailCode("forget+03@example.com", "1"));
        LoginActivityTest.type(root, R.id.et_pwd, "Fourth2024");
        byMail.findViewById(R.id.btn_sure).performClick();
        waitUntil(byMail::isFinishing);
        // The mail reset changes the same user's password, so logging in by username with the new
        // password shows that the address, '+' included, was matched.
        LoginActivityTest.assertLogsIn("forgetuser03", "Fourth2024");
    }
}
