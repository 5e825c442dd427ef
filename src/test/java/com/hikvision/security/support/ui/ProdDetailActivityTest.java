/*
 * Drives the product detail screen under Robolectric against the stub server in the test base, for
 * a logged-out visitor, a logged-in user and a session the server has dropped. Each test builds
 * the screen through open, which returns only once the prod_mode view shows the expected mode, so
 * later assertions see loaded data. Started activities are popped one at a time from the shadow
 * queue via startedClass, so each launching click is paired with exactly one read. The logged-in
 * test registers this instance on the default EventBus so onEvent collects IntHolder values into
 * events, and unregisters it in a finally block.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.event.IntHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.State;

public class ProdDetailActivityTest extends AppTestBase {

    /**
     * IntHolder values posted while this instance is registered; the favourite step waits for 1 to
     * appear here before checking the server.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus finds this handler by its onEvent name and IntHolder parameter, so it only fires
     * between register and unregister in the logged-in test.
     */
    public void onEvent(IntHolder holder) {
        events.add(holder.getValue());
    }

    /**
     * Takes an intent carrying either a plain prodMode extra or a JSON key_data_json extra,
     * targets it at ProdDetailActivity, runs create, start and resume with setup(), then waits
     * until prod_mode reads prodMode; contentEquals compares directly against the view's
     * CharSequence.
     */
    private static ProdDetailActivity open(Intent intent, String prodMode) {
        intent.setClass(RuntimeEnvironment.getApplication(), ProdDetailActivity.class);
        ProdDetailActivity detail = Robolectric.buildActivity(ProdDetailActivity.class, intent).setup().get();
        waitUntil(() -> prodMode.contentEquals(((TextView) detail.findViewById(R.id.prod_mode)).getText()));
        return detail;
    }

    /**
     * Pops the next started intent from the shadow queue and returns its target class name; it
     * must follow a click that launches something, because a second call for the same click reads
     * the following launch instead.
     */
    private static String startedClass(ProdDetailActivity detail) {
        return Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutDetailHidesPriceShowsTabsAndAsksForLogin() {
        // Logged out, the price view is gone, the description web view loads a URL ending in the
        // product page path, and a HikJavascript object is exposed as jsApi.
        ProdDetailActivity detail = open(new Intent().putExtra("prodMode", "NC-B2041-IW"), "NC-B2041-IW");
        assertEquals("4 MP Wi-Fi Bullet Camera", ((TextView) detail.findViewById(R.id.prod_name)).getText().toString());
        assertEquals("4 MP, Lens 2.8 mm, IR Range 30 m", ((TextView) detail.findViewById(R.id.prod_feature)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.prod_price).getVisibility());
        WebView web = detail.findViewById(R.id.wv_prod_desc);
        // Only the path suffix is compared, so the check does not depend on the server's base URL.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/view/prod/NC-B2041-IW"));
        assertTrue(Shadows.shadowOf(web).getJavascriptInterface("jsApi") instanceof HikJavascript);

        // The parameters tab swaps the visible view; its list is the first child of lt_prod_param
        // and fills asynchronously, so the test waits for rows before checking that the web view
        // is hidden.
        detail.findViewById(R.id.rb_prod_param).performClick();
        ListView params = (ListView) ((ViewGroup) detail.findViewById(R.id.lt_prod_param)).getChildAt(0);
        waitUntil(() -> params.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lt_prod_param).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // With no user, both the favourite and the add-to-list buttons start LoginActivity instead
        // of calling the server.
        detail.findViewById(R.id.btn_extra).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(detail));
        detail.findViewById(R.id.btn_add_tolist).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(detail));
        // Sharing needs no login: it starts ShareToEmailActivity with the product in the
        // serializable share_product extra.
        detail.findViewById(R.id.btn_right).performClick();
        Intent share = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareToEmailActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getSerializableExtra("share_product"));
    }

    @Test
    public void loggedInUserSeesPriceFavouritesAndAddsToPurchaseList() {
        // After logging in, the server's record for this account is held so favourites and cart
        // can be checked on the server side.
        logIn("13900011001", "secret11");
        State.User user = server.state().users.get("13900011001");
        // Registered before the screen opens so no IntHolder post is missed; the finally block
        // unregisters even on a failed assertion, since the default bus outlives this test.
        EventBus.getDefault().register(this);
        try {
            // Here the mode arrives inside a JSON string under key_data_json rather than as a
            // prodMode extra, covering the other way the screen reads its product.
            ProdDetailActivity detail = open(new Intent().putExtra("key_data_json", "{\"prodMode\":\"NC-B2021-I\"}"), "NC-B2021-I");
            // Once logged in, the price is shown through the format_price string with the server's
            // price, here 79.
            assertEquals(detail.getString(R.string.format_price, "79"), ((TextView) detail.findViewById(R.id.prod_price)).getText().toString());

            // The first tap on btn_extra adds a favourite: after event 1 arrives, the server set
            // holds the mode, the collect_success toast shows, and the button background is
            // created from collect_f.
            detail.findViewById(R.id.btn_extra).performClick();
            waitUntil(() -> events.contains(1));
            assertTrue(user.favouriteProducts.contains("NC-B2021-I"));
            assertEquals(detail.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.collect_f, Shadows.shadowOf(detail.findViewById(R.id.btn_extra).getBackground()).getCreatedFromResId());

            // Adding to the purchase list puts one line with quantity 1 in the server cart; the
            // toast is awaited because the request finishes asynchronously.
            detail.findViewById(R.id.btn_add_tolist).performClick();
            waitUntil(() -> detail.getString(R.string.add_prodcart_success).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("NC-B2021-I", user.cartProducts.get(0).prodMode);
            assertEquals(1, user.cartProducts.get(0).prodNum);

            // The same button tapped again removes the favourite, so btn_extra toggles on the
            // current state.
            detail.findViewById(R.id.btn_extra).performClick();
            waitUntil(() -> !user.favouriteProducts.contains("NC-B2021-I"));
            waitUntil(() -> detail.getString(R.string.cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void expiredSessionClosesTheScreenAndUnknownProductShowsTheServerMessage() {
        // Logs in and opens a product, then deletes every server session whose value is this
        // account name, doing so under the state object's lock.
        logIn("13900011002", "secret12");
        ProdDetailActivity detail = open(new Intent().putExtra("prodMode", "AX-M1001"), "AX-M1001");
        synchronized (server.state()) {
            server.state().sessions.values().removeIf("13900011002"::equals);
        }
        // With the session gone, the favourite tap finishes the activity and the server favourites
        // stay empty, so nothing was stored.
        detail.findViewById(R.id.btn_extra).performClick();
        waitUntil(detail::isFinishing);
        assertTrue(server.state().users.get("13900011002").favouriteProducts.isEmpty());

        // An unknown mode is built directly rather than through open, which would wait for a mode
        // that never appears; the server's message shows as a toast and prod_mode stays empty.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), ProdDetailActivity.class).putExtra("prodMode", "NO-SUCH");
        ProdDetailActivity none = Robolectric.buildActivity(ProdDetailActivity.class, missing).setup().get();
        waitUntil(() -> "This product does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) none.findViewById(R.id.prod_mode)).getText().toString());
    }
}
