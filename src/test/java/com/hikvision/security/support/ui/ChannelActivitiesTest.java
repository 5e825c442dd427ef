/*
 * Exercises the purchase-channel screens: the province list, the per-province channel list with
 * its detail popup, the tabbed shop and branch view, and the launch of the map. The static helpers
 * are also used by other test classes. loadedList waits for an asynchronous load to settle, text
 * inflates one adapter row, started checks and returns the next launched intent, and latestPopup
 * fetches the showing popup. Tests chain screens by replaying each started intent into a new
 * Robolectric activity, so each step runs click, then started, then build.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.ChannelDist;
import com.hikvision.security.support.common.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChannelActivitiesTest extends AppTestBase {

    /**
     * Waits until the loading view is hidden and either the list or the empty prompt is visible.
     * Requiring one of the two stops a half-finished load, with the spinner gone but nothing shown
     * yet, from passing. All lookups go through root, so this works for an activity's decor view
     * and for a fragment's view alike.
     */
    static ListView loadedList(View root, int id) {
        ListView list = root.findViewById(id);
        waitUntil(() -> root.findViewById(R.id.loading_for_view_ll).getVisibility() == View.GONE
                && (list.getVisibility() == View.VISIBLE || root.findViewById(R.id.prompt_for_view_ll).getVisibility() == View.VISIBLE));
        return list;
    }

    /**
     * Overload for activities, which searches from the window's decor view.
     */
    static ListView loadedList(Activity a, int id) {
        return loadedList(a.getWindow().getDecorView(), id);
    }

    /**
     * Asks the adapter for a new row at the given position with no recycled view and reads one
     * TextView in it, so the list does not need to be laid out.
     */
    static String text(ListView list, int pos, int id) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Fails the test when the next launched activity is not of the expected class; if nothing was
     * launched, next is null and the test fails with an exception instead.
     */
    static Intent started(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Takes the most recent popup that Robolectric recorded for the application and requires it to
     * still be showing.
     */
    static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void provinceListsItsChannelsAndPhoneOpensDialer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With argument 1 the province screen lists three provinces and passes type 1 on to the
        // channel list in the "type" extra.
        Navigator.openContactPage(host, 1);
        ChannelDistActivity dists = Robolectric.buildActivity(ChannelDistActivity.class,
                started(host, ChannelDistActivity.class)).setup().get();
        ListView provinces = loadedList(dists, R.id.lv_channel_dist);
        assertEquals(3, provinces.getAdapter().getCount());
        assertEquals("California", text(provinces, 0, R.id.tv_province_name));
        // Only the position matters here; position 0 is California, whose channel list must open
        // with the same type.
        provinces.performItemClick(null, 0, 0);
        Intent next = started(dists, PurchaseChannelActivity.class);
        assertEquals(1, next.getIntExtra("type", -1));

        PurchaseChannelActivity channels = Robolectric.buildActivity(PurchaseChannelActivity.class, next).setup().get();
        ListView list = loadedList(channels, R.id.purchase_channel);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Pacific Security Supply", text(list, 0, R.id.tv_channel_name));
        assertEquals("Bay Area Video Distribution", text(list, 1, R.id.tv_channel_name));
        list.performItemClick(null, 0, 0);
        // Clicking a channel row opens a popup with the branch details instead of starting a new
        // activity.
        View content = latestPopup().getContentView();
        assertEquals("Pacific Security Supply sells and installs video security systems in Los Angeles.",
                ((TextView) content.findViewById(R.id.tv_branch_intro)).getText().toString());
        assertEquals("100 Main Street, Los Angeles", ((TextView) content.findViewById(R.id.tv_branch_addr)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.branch_qq_container).getVisibility());
        // The phone row and the mail row of the popup start dialer and mail intents whose data are
        // tel: and mailto: URIs, with the spaces in the number kept.
        content.findViewById(R.id.branch_tel_container).performClick();
        Intent dial = shadowOf(channels).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 213 555 0101", dial.getData().toString());
        content.findViewById(R.id.branch_email_container).performClick();
        Intent mail = shadowOf(channels).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:sales@pacific-supply.example", mail.getData().toString());
    }

    @Test
    public void channelTabsListShopAndBranchProvincesAndMapOpens() {
        ChannelActivity tabs = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        // The shop tab's fragment exists after setup; the branch fragment is added only after its
        // radio button is clicked, hence the wait for a second fragment.
        Fragment shop = tabs.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, loadedList(shop.getView(), R.id.lv_channel_dist).getAdapter().getCount());
        tabs.findViewById(R.id.rb_branch_comp).performClick();
        waitUntil(() -> tabs.getSupportFragmentManager().getFragments().size() == 2);
        Fragment branch = tabs.getSupportFragmentManager().getFragments().get(1);
        ListView provinces = loadedList(branch.getView(), R.id.lv_channel_dist);
        assertEquals(4, provinces.getAdapter().getCount());
        assertEquals("California", text(provinces, 0, R.id.tv_province_name));
        // The branch count label is built from the number alone, so one branch reads "1 branches".
        assertEquals("1 branches", text(provinces, 0, R.id.tv_branch_num));
        // Position 1 is the TX entry; the intent carries the whole ChannelDist as a Serializable,
        // so its province code can be read back.
        provinces.performItemClick(null, 1, 0);
        Intent next = started(tabs, PurchaseChannelActivity.class);
        assertEquals(3, next.getIntExtra("type", -1));
        assertEquals("TX", ((ChannelDist) next.getSerializableExtra("extra_dist")).getProvCode());

        // Built without an intent, the province screen still launches the map with type 3, the
        // same value the branch tab passes.
        ChannelDistActivity dists = Robolectric.buildActivity(ChannelDistActivity.class).setup().get();
        dists.findViewById(R.id.btn_extra).performClick();
        Intent map = started(dists, ChannelLocationActivity.class);
        assertEquals(3, map.getIntExtra("type", -1));
        // Only checks that the map screen sets up from that intent without throwing.
        Robolectric.buildActivity(ChannelLocationActivity.class, map).setup();
    }

    @Test
    public void purchaseFromSearchListsChannelsOfEveryType() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With argument 0 the screen lists four provinces, and the channel list for the first
        // province holds channels of every type, three rows in all.
        Navigator.openContactPage(host, 0);
        ChannelDistActivity dists = Robolectric.buildActivity(ChannelDistActivity.class,
                started(host, ChannelDistActivity.class)).setup().get();
        ListView provinces = loadedList(dists, R.id.lv_channel_dist);
        assertEquals(4, provinces.getAdapter().getCount());
        provinces.performItemClick(null, 0, 0);
        PurchaseChannelActivity channels = Robolectric.buildActivity(PurchaseChannelActivity.class,
                started(dists, PurchaseChannelActivity.class)).setup().get();
        assertEquals(3, loadedList(channels, R.id.purchase_channel).getAdapter().getCount());
    }

    @Test
    public void provinceWithoutChannelsShowsPrompt() {
        // The server has no channels for WA, so the list is hidden and the prompt shown; the title
        // comes from the province name in the ChannelDist that was passed in.
        ChannelDist dist = new ChannelDist();
        dist.setProvCode("WA");
        dist.setProvName("Washington");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startPurchaseChannel(host, dist, 1);
        PurchaseChannelActivity channels = Robolectric.buildActivity(PurchaseChannelActivity.class,
                started(host, PurchaseChannelActivity.class)).setup().get();
        ListView list = loadedList(channels, R.id.purchase_channel);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, channels.findViewById(R.id.prompt_for_view_ll).getVisibility());
        assertEquals("Washington", ((TextView) channels.findViewById(R.id.tv_title)).getText().toString());
    }
}
