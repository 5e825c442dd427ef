/*
 * Tests the full-screen image viewers: ImagePagerActivity opened through Navigator with an http
 * URL and a base64 data URL, the product carousel leading to ShowHighImageActivity, and a failed
 * load that arrives after the pager is destroyed. Helpers send centred touch events, read the
 * horizontal scale of an image's matrix, and find a page's ImageView by the "url" argument of its
 * ImageDetailFragment.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.fragment.ImageDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class ImageViewerTest extends AppTestBase {

    private static void touch(View view, long at, int action) {
        // Down time and event time are both `at`, so callers control the gap between events and
        // gesture timing such as the double-tap window.
        MotionEvent e = MotionEvent.obtain(at, at, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        // The event goes back to the pool after dispatch.
        e.recycle();
    }

    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Only the x scale is read; tests compare it before and after a gesture instead of
        // expecting a fixed value.
        return values[Matrix.MSCALE_X];
    }

    private static ImageView imageOf(ImagePagerActivity pager, String url) {
        // Only pages the ViewPager has created exist as fragments; if no page has the URL the
        // helper throws an AssertionError.
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageDetailFragment && url.equals(f.getArguments().getString("url"))) {
                return f.getView().findViewById(R.id.image);
            }
        }
        throw new AssertionError("no page for " + url);
    }

    @Test
    public void imagePagerOpensAtIndexZoomsAndClosesOnTap() throws Exception {
        String http = server.baseUrl() + "/upload/placeholder.png";
        // NO_WRAP keeps the base64 on one line, so the data URL has no line breaks.
        String data = "data:image/png;base64," + Base64.encodeToString(
                Files.readAllBytes(Paths.get("stubs/server/data/files/placeholder.png")), Base64.NO_WRAP);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 selects the second entry, the data URL.
        Navigator.startImagePager(host, 1, new ArrayList<>(Arrays.asList(http, data)));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        // The indicator counts from one: index 1 of 2 shows "2/2".
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        ImageView remote = imageOf(pager, http);
        // The remote image loads in the background, but the inline one must already have a
        // drawable, with no wait.
        waitUntil(() -> remote.getDrawable() != null);
        ImageView inline = imageOf(pager, data);
        assertNotNull(inline.getDrawable());

        float before = scale(inline);
        // Two down/up pairs 100 ms apart fall inside the double-tap window and zoom in; idling one
        // second lets the zoom and any pending tap callbacks run.
        long t = SystemClock.uptimeMillis();
        touch(inline, t, MotionEvent.ACTION_DOWN);
        touch(inline, t + 50, MotionEvent.ACTION_UP);
        touch(inline, t + 100, MotionEvent.ACTION_DOWN);
        touch(inline, t + 150, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(scale(inline) > before);
        assertFalse(pager.isFinishing());

        // A lone tap, once the double-tap window passes during the idle, counts as a single tap
        // and closes the pager.
        t = SystemClock.uptimeMillis();
        touch(inline, t, MotionEvent.ACTION_DOWN);
        touch(inline, t + 50, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void productImagesOpenFullScreenAtTheTappedOneAndCloseOnTap() {
        ProdDetailActivity detail = Robolectric.buildActivity(ProdDetailActivity.class,
                new Intent().putExtra("prodMode", "NC-B2021-I")).setup().get();
        ViewPager carousel = detail.findViewById(R.id.vp_ad);
        // Waits until the adapter holds the three product images and the carousel has laid out a
        // child to click.
        waitUntil(() -> carousel.getAdapter().getCount() == 3 && carousel.getChildCount() > 0);
        carousel.getChildAt(0).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowHighImageActivity.class.getName(), intent.getComponent().getClassName());

        ShowHighImageActivity full = Robolectric.buildActivity(ShowHighImageActivity.class, intent).setup().get();
        ViewPager pages = full.findViewById(R.id.viewpager_img);
        assertEquals(3, pages.getAdapter().getCount());
        // The "checkId" extra picks the starting page.
        assertEquals(intent.getIntExtra("checkId", -1), pages.getCurrentItem());
        // Jumping to the last page and back without animation, then idling, leaves page 0 current
        // before its view is clicked.
        pages.setCurrentItem(2, false);
        pages.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.getChildAt(0).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void inlineJpegShowsAndAFailureAfterLeavingIsQuiet() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 4x4 RGB image is encoded as JPEG in memory, so this case needs no file on disk.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        String data = "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startImagePager(host, 0, new ArrayList<>(Arrays.asList(data)));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertNotNull(imageOf(pager, data).getDrawable());

        String missing = server.baseUrl() + "/view/missing.png";
        ProgressBar progress;
        // Opening and destroying the pager happen while holding server.state()'s monitor; if the
        // stub server takes the same lock to answer, the missing image fails only after the screen
        // is gone.
        synchronized (server.state()) {
            Navigator.startImagePager(host, 0, new ArrayList<>(Arrays.asList(missing)));
            ActivityController<ImagePagerActivity> left = Robolectric.buildActivity(ImagePagerActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup();
            // The loading spinner sits next to the image in the same parent layout.
            progress = ((View) imageOf(left.get(), missing).getParent()).findViewById(R.id.loading);
            assertEquals(View.VISIBLE, progress.getVisibility());
            // The full pause, stop and destroy teardown ensures the later failure lands on a
            // destroyed screen.
            left.pause().stop().destroy();
        }
        // The failure must still hide the spinner without crashing on the destroyed activity.
        waitUntil(() -> progress.getVisibility() == View.GONE);
    }
}
