/*
 * Exercises the procurement list and scheme detail screens against the stub server's in-memory
 * state. userWithList logs a user in and seeds that state with one scheme (one point holding three
 * of one camera) and two cart products, and the tests later read the same objects back to see what
 * the screens changed. openList waits for the first load, and row builds rows straight from an
 * adapter so no layout is needed. contactOption opens the contact popup: entry 0 leads to the
 * distributor list and entry 1 to a quote link. Each test uses its own mobile number, so seeded
 * data and orders stay apart.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.State;

public class ProcurementActivitiesTest extends AppTestBase {

    /**
     * Seeds the data while holding the state object's monitor, so the additions happen as one step
     * to any code that locks the same object. The scheme id is the mobile plus -s, and each cart
     * code gets the mobile appended so codes differ between users.
     */
    private static State.User userWithList(String mobile) {
        logIn(mobile, "Secret2024");
        State.User u = server.state().users.get(mobile);
        synchronized (server.state()) {
            State.Scheme x = new State.Scheme();
            x.id = mobile + "-s";
            x.name = "Shop";
            x.sceneId = "11";
            State.Point p = new State.Point();
            p.pointId = "11a";
            p.pointName = "Entrance";
            p.lines.put("NC-D3041-IS", 3);
            x.points.add(p);
            u.schemes.add(x);
            for (String mode : new String[]{"NR-N5216", "NC-P4215-W"}) {
                State.CartProduct c = new State.CartProduct();
                c.upCode = mode + "-" + mobile;
                c.prodMode = mode;
                c.prodNum = 2;
                u.cartProducts.add(c);
            }
        }
        return u;
    }

    /**
     * Waits for at least one scheme row so that every test starts after the first list load has
     * finished.
     */
    private static ProcurementListActivity openList() {
        ProcurementListActivity list = Robolectric.buildActivity(ProcurementListActivity.class).setup().get();
        waitUntil(() -> schemeRows(list).getAdapter().getCount() > 0);
        return list;
    }

    private static ListView schemeRows(Activity a) {
        return a.findViewById(R.id.lv_scheme_list);
    }

    private static ListView prodRows(Activity a) {
        return a.findViewById(R.id.lv_prod_list);
    }

    /**
     * Asks the adapter for a new row view with no view to recycle, so the row exists without
     * layout; it is not the view on screen, and it is rebuilt on every call.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Opens the popup through the contact button and clicks the option at the given index in the
     * popup's list.
     */
    private static void contactOption(Activity a, int option) {
        a.findViewById(R.id.btn_contact_distributor).performClick();
        ListView options = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_listview);
        options.performItemClick(null, option, 0);
    }

    @Test
    public void checkedItemsAreMarkedDeletedAndSentToDistributors() {
        State.User u = userWithList("7001500001");
        ProcurementListActivity list = openList();
        assertEquals(2, prodRows(list).getAdapter().getCount());
        Button mark = list.findViewById(R.id.btn_right);
        Button contact = list.findViewById(R.id.btn_contact_distributor);
        // Checking the scheme alone offers mark as purchased and contact distributor; checking the
        // second product as well switches the contact label to the retail wording.
        row(schemeRows(list), 0).findViewById(R.id.checkBox).performClick();
        assertEquals(list.getString(R.string.mark_purchased), mark.getText().toString());
        assertEquals(list.getString(R.string.contact_distributor), contact.getText().toString());
        row(prodRows(list), 1).findViewById(R.id.checkBox).performClick();
        assertEquals(list.getString(R.string.contact_retail), contact.getText().toString());
        contactOption(list, 0);
        // The retail option opens the channel list, which the stub server fills with two entries.
        ChannelDistActivity retail = Robolectric.buildActivity(ChannelDistActivity.class, waitForStarted(list)).setup().get();
        assertEquals(2, ChannelActivitiesTest.loadedList(retail, R.id.lv_channel_dist).getAdapter().getCount());
        // Marking sets status 1 on the checked scheme and on the checked second product only; the
        // first product keeps upStatus 0, and the mark button is hidden once the request
        // completes.
        mark.performClick();
        waitUntil(() -> mark.getVisibility() == View.GONE);
        assertEquals(1, u.schemes.get(0).status);
        assertEquals(1, u.cartProducts.get(1).upStatus);
        assertEquals(0, u.cartProducts.get(0).upStatus);
        assertEquals(list.getString(R.string.has_purchased),
                ((TextView) row(schemeRows(list), 0).findViewById(R.id.tv_scheme_purchased)).getText().toString());
        // A purchased scheme offers the opposite action, and marking it again returns its status
        // to 0.
        row(schemeRows(list), 0).findViewById(R.id.checkBox).performClick();
        assertEquals(list.getString(R.string.mark_unpurchased), mark.getText().toString());
        mark.performClick();
        waitUntil(() -> mark.getVisibility() == View.GONE);
        assertEquals(0, u.schemes.get(0).status);

        // Deleting the checked second product after confirmation removes it from the server as
        // well, leaving only NR-N5216.
        row(prodRows(list), 1).findViewById(R.id.checkBox).performClick();
        list.findViewById(R.id.btn_delete_procure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> prodRows(list).getAdapter().getCount() == 1);
        assertEquals(1, u.cartProducts.size());
        assertEquals("NR-N5216", u.cartProducts.get(0).prodMode);

        // With only the scheme checked, option 0 opens the channel list with type 1, and option 1
        // creates a quote order.
        row(schemeRows(list), 0).findViewById(R.id.checkBox).performClick();
        contactOption(list, 0);
        Intent channels = waitForStarted(list);
        assertEquals(ChannelDistActivity.class.getName(), channels.getComponent().getClassName());
        assertEquals(1, channels.getIntExtra("type", 0));
        contactOption(list, 1);
        Intent link = waitForStarted(list);
        assertEquals(HikCordovaWebApp.class.getName(), link.getComponent().getClassName());
        String url = link.getStringExtra("url");
        assertTrue(url, url.contains("/order/quote/"));
        // The order id is the last path segment of the URL, taken from just after the final slash;
        // the order keeps the user's mobile and starts its first line with the scheme name.
        State.Order order = server.state().orders.get(url.substring(url.lastIndexOf('/') + 1));
        assertEquals("7001500001", order.mobile);
        assertTrue(order.lines.get(0).startsWith("Shop"));
    }

    /**
     * Item clicks go by list and position: the scheme row opens its detail by schemeId, the first
     * product opens the product detail screen and the second opens the product's web page.
     */
    @Test
    public void rowsOpenTheSchemeTheProductOrItsPage() {
        userWithList("7001500002");
        ProcurementListActivity list = openList();
        schemeRows(list).performItemClick(null, 0, 0);
        Intent scheme = waitForStarted(list);
        assertEquals(ProcurementDetailActivity.class.getName(), scheme.getComponent().getClassName());
        assertEquals("7001500002-s", scheme.getStringExtra("schemeId"));
        prodRows(list).performItemClick(null, 0, 0);
        Intent prod = waitForStarted(list);
        assertEquals(ProdDetailActivity.class.getName(), prod.getComponent().getClassName());
        assertEquals("NR-N5216", prod.getStringExtra("prodMode"));
        prodRows(list).performItemClick(null, 1, 0);
        Intent web = waitForStarted(list);
        assertEquals(HikCordovaWebApp.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/view/prod/NC-P4215-W"));
    }

    @Test
    public void savedNameAndQuantitiesShowAfterAReloadAndTheLinkIsShared() {
        State.User u = userWithList("7001600001");
        ProcurementListActivity list = openList();
        // Opens the detail screen for the seeded scheme, whose id is the mobile number plus -s.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcurementDetailActivity.class);
        intent.putExtra("schemeId", "7001600001-s");
        ProcurementDetailActivity detail = Robolectric.buildActivity(ProcurementDetailActivity.class, intent).setup().get();
        EditText name = detail.findViewById(R.id.et_scheme_name);
        waitUntil(() -> "Shop".equals(name.getText().toString()));
        TextView total = detail.findViewById(R.id.tv_total_price_value);
        // The total is 375 for three units of the one camera, so a unit costs 125; one more unit
        // makes four, and the total becomes 500.
        assertEquals(detail.getString(R.string.format_price, "375"), total.getText().toString());
        // Products sit in a ListView nested inside each point row of the detail list, so the first
        // product is reached through point row 0.
        ListView products = row(detail.findViewById(R.id.lv_procurement_detail), 0).findViewById(R.id.lv_procurement_list);
        row(products, 0).findViewById(R.id.add_num_ib).performClick();
        assertEquals(detail.getString(R.string.format_price, "500"), total.getText().toString());
        name.setText("Shop two");
        // Leaving with the back button saves the name and quantities and finishes; the list then
        // shows the new name and price, and the server point holds four units.
        detail.findViewById(R.id.btn_left).performClick();
        assertTrue(detail.isFinishing());
        waitUntil(() -> "Shop two".equals(((TextView) row(schemeRows(list), 0).findViewById(R.id.tv_scheme_name)).getText().toString()));
        assertEquals(Map.of("NC-D3041-IS", 4), u.schemes.get(0).points.get(0).lines);
        assertEquals(list.getString(R.string.format_price, "500"),
                ((TextView) row(schemeRows(list), 0).findViewById(R.id.tv_scheme_price)).getText().toString());

        // A second detail screen built from the same intent shows the saved name and a quantity of
        // 4, so the change persisted on the server.
        ProcurementDetailActivity again = Robolectric.buildActivity(ProcurementDetailActivity.class, intent).setup().get();
        EditText name2 = again.findViewById(R.id.et_scheme_name);
        waitUntil(() -> "Shop two".equals(name2.getText().toString()));
        ListView products2 = row(again.findViewById(R.id.lv_procurement_detail), 0).findViewById(R.id.lv_procurement_list);
        assertEquals("4", ((TextView) row(products2, 0).findViewById(R.id.product_num_tv)).getText().toString());

        contactOption(again, 0);
        Intent channels = waitForStarted(again);
        assertEquals(ChannelDistActivity.class.getName(), channels.getComponent().getClassName());
        assertEquals(1, channels.getIntExtra("type", 0));
        // From the detail screen, option 1 shares the quote link through a chooser; the link is
        // the EXTRA_TEXT of the wrapped intent, and its last segment names a stored order.
        contactOption(again, 1);
        Intent share = waitForStarted(again);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String url = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(url, url.contains("/order/quote/"));
        assertTrue(server.state().orders.containsKey(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void withoutASessionTheListOpensLogin() {
        // Without a session the list starts LoginActivity and finishes itself.
        ProcurementListActivity list = Robolectric.buildActivity(ProcurementListActivity.class).setup().get();
        Intent login = waitForStarted(list);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void deleteAndSubmitWithNothingCheckedSayWhatIsMissing() {
        State.User u = userWithList("7001500003");
        ProcurementListActivity list = openList();
        Button delete = list.findViewById(R.id.btn_delete_procure);
        // Delete starts disabled, yet performClick still reaches its listener, which answers with
        // the no_scene_checked toast.
        assertFalse(delete.isEnabled());
        delete.performClick();
        assertEquals(list.getString(R.string.no_scene_checked), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts proves that the next toast comes from the contact option and is not
        // left over from the delete.
        ShadowToast.reset();
        contactOption(list, 1);
        assertEquals(list.getString(R.string.no_scene_checked), ShadowToast.getTextOfLatestToast());
        // No activity was started, and the seeded scheme and both products are untouched.
        assertEquals(null, Shadows.shadowOf(list).getNextStartedActivity());
        assertEquals(1, u.schemes.size());
        assertEquals(2, u.cartProducts.size());
    }
}
