/*
 * Opens the product tab, the fragment tagged "2", and checks its type grid, sub-type popup, ad
 * banner and search button, including the Product click records the test server receives. reports
 * counts those records while holding the lock on server.state(). The second test holds the same
 * lock while it destroys a screen that is still loading. That test also checks that a destroyed
 * screen stops paging its banner and that its AsyncTask work drains.
 */
package com.hikvision.security.support.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.ProdSubType;
import com.hikvision.security.support.bean.ProdTopType;
import com.hikvision.security.support.ui.HikCordovaWebApp;
import com.hikvision.security.support.ui.MainActivity;
import com.hikvision.security.support.ui.ProdListActivity;
import com.hikvision.security.support.ui.SearchPrdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

public class ProdCenterFragmentTest extends AppTestBase {

    /**
     * Counts click records of type Product with the given value. It locks server.state() the same
     * way the second test does.
     */
    private static long reports(String value) {
        synchronized (server.state()) {
            return server.state().clickRecords.stream()
                    .filter(r -> "Product".equals(r.get("type")) && value.equals(r.get("value"))).count();
        }
    }

    @Test
    public void typesOpenTheirListsAndAdsOpenTheWebHost() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.footer_main_prod).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        View root = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        GridView grid = root.findViewById(R.id.prod_type_grid);
        ViewPager ads = root.findViewById(R.id.widget);
        waitUntil(() -> grid.getAdapter().getCount() == 4 && ads.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // The counts are taken before each tap, so the later waits look for exactly one new record
        // whatever was recorded earlier.
        long accessReports = reports("3");
        long domeReports = reports("12");
        // Grid position 2 is a type without sub-types: it opens ProdListActivity directly, with no
        // prodSubType, and reports value 3.
        grid.performItemClick(null, 2, 0);
        Intent list = waitForStarted(main);
        assertEquals(ProdListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Access Control", ((ProdTopType) list.getSerializableExtra("prodTopType")).getTypeName());
        assertNull(list.getSerializableExtra("prodSubType"));
        waitUntil(() -> reports("3") == accessReports + 1);

        // Grid position 0 has sub-types, so it shows a popup of three instead of starting a list.
        // Picking index 1 starts the list with both types and dismisses the popup.
        grid.performItemClick(null, 0, 0);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView subTypes = popup.getContentView().findViewById(R.id.subtype_listview);
        assertEquals(3, subTypes.getAdapter().getCount());
        subTypes.performItemClick(null, 1, 0);
        list = waitForStarted(main);
        assertEquals("Dome Cameras", ((ProdSubType) list.getSerializableExtra("prodSubType")).getTypeName());
        assertEquals("Network Cameras", ((ProdTopType) list.getSerializableExtra("prodTopType")).getTypeName());
        assertFalse(popup.isShowing());
        waitUntil(() -> reports("12") == domeReports + 1);

        ((View) ads.getAdapter().instantiateItem(ads, ads.getCurrentItem())).performClick();
        Intent web = waitForStarted(main);
        assertEquals(HikCordovaWebApp.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("view/banner/"));

        root.findViewById(R.id.btn_right).performClick();
        assertEquals(SearchPrdActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenStopsTheBannerAndItsAdRequest() {
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        shown.get().findViewById(R.id.footer_main_prod).performClick();
        waitUntil(() -> shown.get().getSupportFragmentManager().findFragmentByTag("2") != null);
        ViewPager ads = shown.get().getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.widget);
        waitUntil(() -> ads.getAdapter() != null);
        // After destroy the banner must not page on its own: idling the main looper for 12 seconds
        // runs any pending auto-scroll, yet the current item stays the same.
        shown.pause().stop().destroy();
        int page = ads.getCurrentItem();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(page, ads.getCurrentItem());

        ActivityController<MainActivity> loading = Robolectric.buildActivity(MainActivity.class).setup();
        // The cast is needed to read getActiveCount, because THREAD_POOL_EXECUTOR is declared as
        // an Executor.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The wait for an idle pool makes the count below reflect only the task this tab starts.
        waitUntil(() -> tasks.getActiveCount() == 0);
        // The tap and the destroy happen while the server-state lock is held, after a task has
        // become active. The final wait then checks that every task still ends once the lock is
        // released.
        synchronized (server.state()) {
            loading.get().findViewById(R.id.footer_main_prod).performClick();
            waitUntil(() -> tasks.getActiveCount() > 0);
            loading.pause().stop().destroy();
        }
        waitUntil(() -> tasks.getActiveCount() == 0);
    }
}
