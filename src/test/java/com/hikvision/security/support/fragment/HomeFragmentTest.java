/*
 * Robolectric tests of the home screen inside MainActivity, fed by the StubServer. openHome builds
 * MainActivity, finds the home fragment's view and waits until the product list holds five rows
 * and the banner shows three dots, so every test starts from a loaded screen. Each click is then
 * checked through the intents MainActivity records: next skips permission-request intents, started
 * asserts the target class, and scanWithCamera and scan drive the camera permission prompt and the
 * scanner's result. The expected titles, counts and models are the data the server returns.
 */
package com.hikvision.security.support.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.ui.ContactUsActivity;
import com.hikvision.security.support.ui.HikCordovaWebApp;
import com.hikvision.security.support.ui.LiveChatActivity;
import com.hikvision.security.support.ui.LookArticleActivity;
import com.hikvision.security.support.ui.MainActivity;
import com.hikvision.security.support.ui.MineActivity;
import com.hikvision.security.support.ui.ProdDetailActivity;
import com.hikvision.security.support.ui.ProductsActivity;
import com.hikvision.security.support.ui.VideoActivity;
import com.hikvision.security.support.widget.BannerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class HomeFragmentTest extends AppTestBase {

    private MainActivity main;
    private View home;
    private RecyclerView list;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is found by its tag in MainActivity's fragment manager.
        home = main.getSupportFragmentManager().findFragmentByTag("4").getView();
        list = home.findViewById(R.id.home_Product_recyclerView);
        // Row 0 holds the banner and tiles, and rows 1 to 4 are product groups, as the tests below
        // read them.
        waitUntil(() -> list.getAdapter().getItemCount() == 5 && bannerDots() == 3);
        // Laid out again so every row has a bound view holder before tests look them up.
        layout(list);
    }

    private int bannerDots() {
        layout(list);
        // The banner's second child is read as the dot row, one dot per banner page.
        BannerLayout banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        return ((ViewGroup) banner.getChildAt(1)).getChildCount();
    }

    /**
     * 5000 pixels tall so every home row fits and gets a view holder.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    private Intent next() {
        Intent intent;
        // Skips intents with no component whose action ends in REQUEST_PERMISSIONS; returns the
        // first other intent, or null when nothing else was started.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        return intent;
    }

    private Intent started(Class<?> expected) {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ShadowActivity.IntentForResult scanWithCamera(boolean granted) {
        // Checked before the click because the app asks only while the permission is missing;
        // after an earlier grant no prompt appears.
        boolean asks = main.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        home.findViewById(R.id.btn_left).performClick();
        if (asks) {
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
            if (granted) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            }
            // Robolectric does not answer the prompt itself, so the test delivers the choice made.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
        ShadowActivity.IntentForResult started;
        // Walks the recorded for-result starts, skipping those without a component, until the
        // scanner; null means the scanner was never opened.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null) {
                assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
                // The same start is also in the plain started list; consuming it here keeps next
                // from returning it later.
                assertEquals(started.intent, next());
                return started;
            }
        }
        return null;
    }

    private Intent scan(String text) {
        ShadowActivity.IntentForResult capture = scanWithCamera(true);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture.intent).setup().get();
        // The scanner's content is read as a text field at index 0 and a button at index 1, so the
        // test types a code instead of using the camera.
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(text);
        root.getChildAt(1).performClick();
        // Hands the scanner's result code and intent back to MainActivity as if the scanner had
        // returned.
        shadowOf(main).receiveResult(capture.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return started(HikCordovaWebApp.class);
    }

    @Test
    public void homeShowsServerBannersAndGroupsAndOpensThem() {
        openHome();
        BannerLayout banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Only the page whose left edge equals the pager's scroll position is on screen, so only
        // the visible banner is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent article = started(LookArticleActivity.class);
        assertEquals("Spring lineup", article.getStringExtra("className"));
        assertTrue(article.getStringExtra("url").endsWith("/view/banner/1"));

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("New Arrivals", ((TextView) row.findViewById(R.id.prod_name)).getText().toString());
        RecyclerView products = row.findViewById(R.id.prod_recyclerView);
        layout(products);
        // The first group carries six products, and tapping the first one opens its detail page by
        // model.
        assertEquals(6, products.getAdapter().getItemCount());
        assertEquals("4 MP Bullet Network Camera", ((TextView) products.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.product_name)).getText().toString());
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("NC-B2041-I", started(ProdDetailActivity.class).getStringExtra("prodMode"));
        row.findViewById(R.id.load_more_prod).performClick();
        Intent more = started(ProductsActivity.class);
        assertEquals(1, more.getIntExtra("defineId", 0));
        assertEquals("New Arrivals", more.getStringExtra("name"));
    }

    @Test
    public void groupWithoutProductsShowsEmptyState() {
        openHome();
        View row = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Coming Soon", ((TextView) row.findViewById(R.id.prod_name)).getText().toString());
        RecyclerView products = row.findViewById(R.id.prod_recyclerView);
        layout(products);
        // A group without products shows one row holding the no-data text instead of product
        // cards.
        assertEquals(1, products.getAdapter().getItemCount());
        assertTrue(texts(products.getChildAt(0)).contains(main.getString(R.string.nodata_not_net)));
    }

    @Test
    public void tilesAndTitleBarOpenTheirScreens() {
        openHome();
        TextView logo = home.findViewById(R.id.tv_title);
        // The title text must be smaller than the height of its view, so it is not cut off.
        assertTrue(logo.getTextSize() < logo.getHeight());
        GridView tiles = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gv_model);
        assertEquals(5, tiles.getAdapter().getCount());
        // Tiles 0 to 4 open the URLs.getCalcuUrl page with a header, contact, the social popup,
        // video and live chat.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        Intent web = started(HikCordovaWebApp.class);
        assertEquals(URLs.getCalcuUrl(), web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("isHeader", false));
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        started(ContactUsActivity.class);
        tiles.performItemClick(tiles.getChildAt(3), 3, 3);
        started(VideoActivity.class);
        tiles.performItemClick(tiles.getChildAt(4), 4, 4);
        started(LiveChatActivity.class);

        tiles.performItemClick(tiles.getChildAt(2), 2, 2);
        PopupWindow social = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(social.isShowing());
        LinearLayout links = social.getContentView().findViewById(R.id.social_media);
        // The popup closes after each link, so tile 2 is clicked again to reopen it before the
        // next link is tried.
        for (int i = 0; i < links.getChildCount(); i++) {
            tiles.performItemClick(tiles.getChildAt(2), 2, 2);
            links.getChildAt(i).performClick();
            assertTrue(!social.isShowing());
            Intent browse = next();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            assertTrue(browse.getDataString().startsWith("http"));
        }

        home.findViewById(R.id.btn_right).performClick();
        started(MineActivity.class);
    }

    @Test
    public void scannedTextOpensInWebHostAndDocumentsInViewer() {
        openHome();
        // A plain link reaches the web host unchanged; a PDF link is wrapped in the document
        // viewer URL with embedded=true, a DOCX link without it.
        assertEquals("https://example.com/page?id=7", scan("https://example.com/page?id=7").getStringExtra("url"));
        assertEquals("https://docs.google.com/viewer?embedded=true&url=https://example.com/a.pdf",
                scan("https://example.com/a.pdf").getStringExtra("url"));
        assertEquals("https://docs.google.com/viewer?url=https://example.com/b.docx",
                scan("https://example.com/b.docx").getStringExtra("url"));
    }

    @Test
    public void cancelledScanOrDeniedCameraOpensNothing() {
        openHome();
        ShadowActivity.IntentForResult capture = scanWithCamera(false);
        // With the camera denied no scanner starts and nothing else opens; a dialog with the
        // open-camera text offers settings instead.
        assertNull(capture);
        assertNull(next());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.open_camera)));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent settings = next();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent points at this app's own details page.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // With the camera now granted, a cancelled scan must still open nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        capture = scanWithCamera(true);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(next());
    }

    /**
     * A TextView gives its text; a group joins its children's texts one per line; any other view
     * gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }
}
