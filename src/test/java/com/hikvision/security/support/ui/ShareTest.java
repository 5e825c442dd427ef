/*
 * Robolectric tests of sharing. A product is e-mailed from its detail screen, and the test checks
 * what the server stores and how bad input is refused. Other tests check that a touched subject
 * field keeps focus through a layout pass. One opens a scene's share popup, whose Facebook and
 * Messenger entries show dialogs instead of starting an activity. The last checks that
 * Navigator.shareText opens a system chooser. shareScreenOf always passes through the real detail
 * screen, so each share screen is built from the intent that screen starts.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.common.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ShareTest extends AppTestBase {

    /**
     * Waits until the detail screen shows the requested model before tapping its share button, so
     * the started intent is built after the product has loaded. The share activity is then set up
     * from exactly that intent.
     */
    private static ShareToEmailActivity shareScreenOf(String prodMode) {
        ProdDetailActivity detail = Robolectric.buildActivity(ProdDetailActivity.class,
                new Intent().putExtra("prodMode", prodMode)).setup().get();
        TextView mode = detail.findViewById(R.id.prod_mode);
        waitUntil(() -> prodMode.contentEquals(mode.getText()));
        detail.findViewById(R.id.btn_right).performClick();
        return Robolectric.buildActivity(ShareToEmailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills both fields and taps the send button. The input is checked first, and a refusal shows
     * a toast without finishing the screen.
     */
    private static void send(ShareToEmailActivity share, String mails, String subject) {
        ((EditText) share.findViewById(R.id.et_email_address)).setText(mails);
        ((EditText) share.findViewById(R.id.et_email_topic)).setText(subject);
        share.findViewById(R.id.btn_right).performClick();
    }

    @Test
    public void productEmailedToTwoAddressesIsStoredByServer() {
        ShareToEmailActivity share = shareScreenOf("NC-B2041-I");
        // The product name is shown on the share screen, so it must have come through from the
        // detail screen's intent or load.
        assertEquals("4 MP Bullet Network Camera", ((TextView) share.findViewById(R.id.product_name)).getText().toString());
        // Shares are appended, so the new one is expected at index before.
        int before = server.state().shares.size();

        send(share, "ann@site.example, bob@site.example", "Camera for the shop");
        // Sending is asynchronous, so finishing the screen is the sign that the server answered.
        waitUntil(share::isFinishing);
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = server.state().shares.get(before);
        assertEquals("ann@site.example,bob@site.example", stored.get("mails"));
        assertEquals("Camera for the shop", stored.get("subject"));
        assertTrue(stored.get("products").contains("NC-B2041-I"));
    }

    @Test
    public void invalidAddressOrMissingSubjectIsRefused() {
        ShareToEmailActivity share = shareScreenOf("NC-B2021-I");
        int before = server.state().shares.size();

        // One malformed address in a list fails the whole list. The next calls show the order of
        // the checks: a subject of only a blank counts as missing once the addresses are valid,
        // and an empty address field gives its own message.
        send(share, "ann@site.example, bob-at-site", "Camera");
        assertEquals("The e-mail address format is wrong", ShadowToast.getTextOfLatestToast());
        send(share, "ann@site.example", " ");
        assertEquals("Please enter a subject", ShadowToast.getTextOfLatestToast());
        send(share, "", "Camera");
        assertEquals("Please enter an e-mail address", ShadowToast.getTextOfLatestToast());
        // None of the three refused sends reached the server, and the screen is still open.
        assertEquals(before, server.state().shares.size());
        assertFalse(share.isFinishing());
    }

    @Test
    public void touchedSubjectKeepsFocusOverTheEmptyAddressOnLayout() {
        ShareToEmailActivity share = shareScreenOf("NC-B2021-I");
        EditText topic = share.findViewById(R.id.et_email_topic);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends a down event and then an up event at (1, 1), inside the subject field, which
            // makes a tap. Each event is recycled after dispatch.
            MotionEvent e = MotionEvent.obtain(t, t, action, 1, 1, 0);
            topic.dispatchTouchEvent(e);
            e.recycle();
        }
        // Requesting a layout and draining the main looper lets any focus change tied to layout
        // run before the check. The subject must still hold focus even though the address field is
        // empty.
        topic.requestLayout();
        ShadowLooper.idleMainLooper();
        assertTrue(topic.hasFocus());
    }

    @Test
    public void scenePopupSharesTheSceneThroughFacebookAndMessengerWithoutSignIn() {
        // Only the id matters for the content. The message expects the loaded name "Clothing
        // Store", not the "Shop" set here, together with baseUrl + "/view/scene/11".
        RecommandScene scene = new RecommandScene();
        scene.setSceneId("11");
        scene.setSceneName("Shop");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigator builds the intent on a plain host activity, and the scene detail is created
        // from that started intent.
        Navigator.startSceneDetail(host, scene);
        SceneDetailActivity detail = Robolectric.buildActivity(SceneDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The share button is used only after the loading view has gone.
        waitUntil(() -> detail.findViewById(R.id.loading_for_view_ll).getVisibility() != View.VISIBLE);

        detail.findViewById(R.id.btn_right).performClick();
        // The popup is fetched from the application shadow because it is not tied to an activity
        // result.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        for (String app : new String[]{"Facebook", "Messenger"}) {
            // Each app entry is tapped in turn. Both must show an alert whose title is the app
            // name and whose message is the scene name and link.
            popup.getContentView().findViewById(app.equals("Facebook") ? R.id.tv_facebook : R.id.tv_messenger).performClick();
            ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(app, shown.getTitle().toString());
            assertEquals("Clothing Store\n" + server.baseUrl() + "/view/scene/11", shown.getMessage().toString());
        }
        // Facebook reports no signed-in token or profile here, and neither entry starts an
        // activity; both stay with the dialog.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void shareTextOpensTheChooser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.shareText(host, "https://site.example/list/7");
        Intent chooser = shadowOf(host).getNextStartedActivity();
        // shareText wraps an ACTION_SEND intent with type text/plain and the link as EXTRA_TEXT
        // inside an ACTION_CHOOSER intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://site.example/list/7", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
