/*
 * Walks the after-sales screens: service branches by province, the branch detail popup and its
 * email link, the after-service menu, and the map lists of service branches and channels. Each
 * next screen is built from the intent the previous one started, obtained through started from
 * ChannelActivitiesTest, so the screens are chained without a real activity stack. loadedList
 * waits for a list's data to arrive from the test server.
 */
package com.hikvision.security.support.ui;

import static com.hikvision.security.support.ui.ChannelActivitiesTest.latestPopup;
import static com.hikvision.security.support.ui.ChannelActivitiesTest.loadedList;
import static com.hikvision.security.support.ui.ChannelActivitiesTest.started;
import static com.hikvision.security.support.ui.ChannelActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.fragment.RepairStatusFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AfterSalesActivitiesTest extends AppTestBase {

    @Test
    public void provinceListsItsBranchesAndEmailOpensMail() {
        ServiceBranchDistActivity dists = Robolectric.buildActivity(ServiceBranchDistActivity.class).setup().get();
        ListView provinces = loadedList(dists, R.id.lv_channel_dist);
        assertEquals(4, provinces.getAdapter().getCount());
        assertEquals("California", text(provinces, 0, R.id.tv_province_name));
        assertEquals("2 service branches", text(provinces, 0, R.id.tv_branch_num));
        // Tapping a province starts ServiceBranchChannelActivity, and started hands back that
        // intent so the next screen receives the chosen province.
        provinces.performItemClick(null, 0, 0);

        ServiceBranchChannelActivity branches = Robolectric.buildActivity(ServiceBranchChannelActivity.class,
                started(dists, ServiceBranchChannelActivity.class)).setup().get();
        ListView list = loadedList(branches, R.id.purchase_channel);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Service Center San Francisco", text(list, 1, R.id.tv_channel_name));
        list.performItemClick(null, 1, 0);
        // The branch popup shows the address and hides the intro view for this branch.
        View content = latestPopup().getContentView();
        assertEquals("44 Harbor Road, San Francisco", ((TextView) content.findViewById(R.id.tv_branch_addr)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.tv_branch_intro).getVisibility());
        // The email row starts a mailto: intent for the branch's address.
        content.findViewById(R.id.branch_email_container).performClick();
        Intent mail = shadowOf(branches).getNextStartedActivity();
        assertEquals("mailto:rma-sf@service.example", mail.getData().toString());

        // Only the started call checks this tap, and its result is not used.
        dists.findViewById(R.id.btn_right).performClick();
        started(dists, ContactUsActivity.class);
    }

    @Test
    public void branchScreenWithoutAProvinceOpensEmpty() {
        // Built without an intent carrying a province, the branch list stays empty.
        ServiceBranchChannelActivity branches = Robolectric.buildActivity(ServiceBranchChannelActivity.class).setup().get();
        assertEquals(0, ((ListView) branches.findViewById(R.id.purchase_channel)).getAdapter().getCount());
    }

    @Test
    public void afterServiceButtonsOpenTheirScreens() {
        // The menu is reached through an implicit action equal to its class name. Resolving it
        // checks that the action, with the default category, maps to this activity.
        Intent byAction = new Intent(AfterService2Activity.class.getName()).addCategory(Intent.CATEGORY_DEFAULT);
        assertEquals(AfterService2Activity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(byAction, 0).activityInfo.name);
        AfterService2Activity menu = Robolectric.buildActivity(AfterService2Activity.class, byAction).setup().get();
        menu.findViewById(R.id.btn_maintain).performClick();
        // The repair intent is kept so the status screen can be built from it at the end.
        Intent repair = started(menu, AfterServiceActivity.class);
        menu.findViewById(R.id.btn_service_branch).performClick();
        Robolectric.buildActivity(ServiceBranchLocationActivity.class, started(menu, ServiceBranchLocationActivity.class)).setup();
        menu.findViewById(R.id.btn_guarantee_clause).performClick();
        // The guarantee clause opens the web host, whose web view loads URLs.getGuaranteeClause().
        HikCordovaWebApp clause = Robolectric.buildActivity(HikCordovaWebApp.class, started(menu, HikCordovaWebApp.class)).setup().get();
        assertEquals(URLs.getGuaranteeClause(), shadowOf((WebView) clause.findViewById(R.id.wv_page)).getLastLoadedUrl());
        menu.findViewById(R.id.btn_feedback).performClick();
        started(menu, FeedbackActivity.class);
        menu.findViewById(R.id.btn_right).performClick();
        started(menu, ContactUsActivity.class);

        AfterServiceActivity status = Robolectric.buildActivity(AfterServiceActivity.class, repair).setup().get();
        // The repair status fragment is added asynchronously, so the test polls until the manager
        // holds one before reading its web view.
        waitUntil(() -> !status.getSupportFragmentManager().getFragments().isEmpty());
        RepairStatusFragment page = (RepairStatusFragment) status.getSupportFragmentManager().getFragments().get(0);
        assertEquals(URLs.MAINTAIN_URL,
                shadowOf((WebView) page.getView().findViewById(R.id.wv_repair_status)).getLastLoadedUrl());
    }

    @Test
    public void mapIconsListPlacesAndTapHandsAddressToMapApp() {
        ServiceBranchDistActivity dists = Robolectric.buildActivity(ServiceBranchDistActivity.class).setup().get();
        // btn_extra opens the map-style list of branch locations.
        dists.findViewById(R.id.btn_extra).performClick();
        ServiceBranchLocationActivity branches = Robolectric.buildActivity(ServiceBranchLocationActivity.class,
                started(dists, ServiceBranchLocationActivity.class)).setup().get();
        ListView list = loadedList(branches, R.id.purchase_channel);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Service Center San Francisco", text(list, 1, R.id.tv_channel_name));
        // A tap hands the branch address to a map app as an ACTION_VIEW intent with a
        // geo:0,0?q=<address> URI.
        list.performItemClick(null, 1, 0);
        Intent map = shadowOf(branches).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getData().getScheme());
        assertEquals("0,0?q=44 Harbor Road, San Francisco", map.getData().getSchemeSpecificPart());

        // The channel screens repeat the same flow, this time tapping index 2.
        ChannelDistActivity channelDists = Robolectric.buildActivity(ChannelDistActivity.class).setup().get();
        channelDists.findViewById(R.id.btn_extra).performClick();
        ChannelLocationActivity channels = Robolectric.buildActivity(ChannelLocationActivity.class,
                started(channelDists, ChannelLocationActivity.class)).setup().get();
        list = loadedList(channels, R.id.purchase_channel);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Dallas Install Co.", text(list, 2, R.id.tv_channel_name));
        list.performItemClick(null, 2, 0);
        assertEquals("0,0?q=142 Main Street, Dallas", shadowOf(channels).getNextStartedActivity().getData().getSchemeSpecificPart());
    }
}
