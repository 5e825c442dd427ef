/*
 * Tests the main screen: footer buttons show fragments by tags "1" to "4" while hiding the others,
 * back pressed twice exits, a badge reflects the stored web update time, a higher server version
 * offers an upgrade whose DownloadService saves and installs the APK, and a failed download is
 * reported in a notification. Each test first fixes the language to English so the text asserts
 * match.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.common.upgrade.DownloadService;
import com.hikvision.security.support.fragment.HomeFragment;
import com.hikvision.security.support.fragment.MainFragmentV3;
import com.hikvision.security.support.fragment.MarketFragment;
import com.hikvision.security.support.fragment.ProdCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

public class MainActivityTest extends AppTestBase {

    @Before
    public void chooseLanguage() {
        LocaleManager.getInstance(RuntimeEnvironment.getApplication()).setLanguage("en", "1", "101");
    }

    @Test
    public void footerSwitchesTabsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment under tag "4" is shown on launch.
        assertTrue(shown(main, "4") instanceof HomeFragment);
        main.findViewById(R.id.footer_main_prod).performClick();
        assertTrue(shown(main, "2") instanceof ProdCenterFragment);
        // Switching tabs hides the previous fragment instead of removing it.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("4").isHidden());
        main.findViewById(R.id.footer_main_market).performClick();
        assertTrue(shown(main, "3") instanceof MarketFragment);
        main.findViewById(R.id.footer_main_technical).performClick();
        assertTrue(shown(main, "1") instanceof MainFragmentV3);
        main.findViewById(R.id.footer_main_home).performClick();
        assertTrue(shown(main, "4") instanceof HomeFragment);

        // The first back press only shows the exit toast; the second finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void badgeShowsForNewWebDateUntilTechnicalTabIsOpened() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = main.findViewById(R.id.web_url_badge);
        // The badge appears once the web update time has been fetched, and that value is saved in
        // prefs.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(PrefsUtil.getString("keyWebUpdateTime").startsWith("20"));
        main.findViewById(R.id.footer_main_technical).performClick();
        // Opening the technical tab hides the badge as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void newerServerVersionOffersUpgradeAndDownloadsApk() throws Exception {
        // A server version code above the app's makes the launch check offer an upgrade; finally
        // restores it even if the wait times out, so later tests see no upgrade.
        server.state().upgradeVersionCode = 2;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.state().upgradeVersionCode = 1;
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bug fixes and faster start-up.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
        // The positive button starts DownloadService; idling lets the posted start run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        // handleIntent runs the IntentService's work on the test thread, so the file is complete
        // when it returns.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        // The APK is expected at download/app.apk under the files directory, byte-for-byte equal
        // to the stub's file.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/app.apk");
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/data/files/app.apk")), Files.readAllBytes(apk.toPath())));
        // After the download an install view intent is started with the APK MIME type and the
        // saved file's path.
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void failedDownloadIsShownInTheNotification() {
        Intent download = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("url", server.baseUrl() + "/upload/missing.apk");
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure text is read from the notification posted with id 0, and no install screen
        // may start.
        assertEquals("Download failed", Shadows.shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sameWebDateAndAppVersionShowNoBadgeAndNoUpgrade() {
        // The first launch stores the web update time, so the second launch sees an unchanged
        // value.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> first.findViewById(R.id.web_url_badge).getVisibility() == View.VISIBLE);
        String stored = PrefsUtil.getString("keyWebUpdateTime");
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 1000;
        // Waits at least one second and then until the AsyncTask pool has no running or queued
        // task, so the badge and dialog checks come after the background checks have finished.
        waitUntil(() -> System.currentTimeMillis() > end && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        assertEquals(View.INVISIBLE, next.findViewById(R.id.web_url_badge).getVisibility());
        assertEquals(stored, PrefsUtil.getString("keyWebUpdateTime"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static Fragment shown(MainActivity main, String tag) {
        // Pending commits from the clicks are applied first, so the lookup sees the current shown
        // and hidden state.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(fragment);
        assertFalse(fragment.isHidden());
        return fragment;
    }
}
