/*
 * Opens the market tab, the fragment tagged "3", and exercises its four pager pages: one-swipe,
 * events, press and videos. openMarket fills the controller, activity, tab-strip and pager fields
 * that every test and helper shares, so each test must call it first. list polls the market
 * fragment's child fragments until one page's RecyclerView holds an exact item count, row forces a
 * layout so a chosen adapter position gets a bound view, and click returns whatever activity a tap
 * started. Item counts are written as header + rows + footer, for example 1 + 10 + 1, so paging
 * tests can follow each fetched page of ten.
 */
package com.hikvision.security.support.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.ui.LookArticleActivity;
import com.hikvision.security.support.ui.MainActivity;
import com.hikvision.security.support.ui.OneSwipeDetailActivity;
import com.hikvision.security.support.ui.ReadPdfActivity;
import com.hikvision.security.support.ui.ShowNewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

public class MarketFragmentTest extends AppTestBase {

    /**
     * The controller is kept so a test can pause and resume this same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ViewGroup tabs;
    private ViewPager pager;

    private void openMarket() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioButton) main.findViewById(R.id.footer_main_market)).setChecked(true);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("3") != null);
        View market = main.getSupportFragmentManager().findFragmentByTag("3").getView();
        // The first child of the sliding tab layout holds the tab views, so child i is the tab for
        // pager page i.
        tabs = (ViewGroup) ((ViewGroup) market.findViewById(R.id.market_SlidingTabLayout)).getChildAt(0);
        pager = market.findViewById(R.id.market_ViewPager);
    }

    /**
     * On each poll this walks the market fragment's child fragments and keeps the last instance of
     * page that has a view. The wait ends only when that page's list reports exactly items, so
     * passing 1 + 10 + 1 waits for the header, the first ten rows and the footer.
     */
    private RecyclerView list(Class<? extends Fragment> page, int id, int items) {
        Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("3").getChildFragmentManager().getFragments()) {
                // found[0] keeps its earlier value when f does not match, so a later fragment of
                // another type never clears a hit.
                found[0] = page.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null && ((RecyclerView) found[0].getView().findViewById(id)).getAdapter().getItemCount() == items;
        });
        return found[0].getView().findViewById(id);
    }

    /**
     * With no real window, RecyclerView binds nothing, so the list is scrolled, measured and laid
     * out at a fixed 1080 by 470 to bind the holder at position. Binding the footer this way is
     * also what the paging tests rely on to request the next page.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The result is null when the tap started no activity, which the video test relies on.
     */
    private Intent click(View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchPagesAndReportTheMarketEvent() {
        openMarket();
        assertEquals(4, tabs.getChildCount());
        assertEquals(main.getString(R.string.one_Swipe), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(main.getString(R.string.market_video), ((TextView) tabs.getChildAt(3)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Selecting tabs 1 and 3 posts click records to the test server with type Market and
        // values 5 and 7. The records arrive asynchronously, hence the polling.
        waitUntil(() -> hasClick("Market", "5") && hasClick("Market", "7"));
    }

    /**
     * Scans the server's click records in order for one whose type and value both match.
     */
    private static boolean hasClick(String type, String value) {
        List<Map<String, String>> records = server.state().clickRecords;
        for (int i = 0; i < records.size(); i++) {
            if (type.equals(records.get(i).get("type")) && value.equals(records.get(i).get("value"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void oneSwipeLoadsPagesUntilTheLastAndOpensItemsAndClasses() {
        openMarket();
        // Position 0 is a header holding the class strip, positions 1 to 10 are the first page,
        // and position 11 is the footer.
        RecyclerView list = list(OneSwipeFragment.class, R.id.recyclerView, 1 + 10 + 1);
        assertEquals("Two-way audio (part 2)", text(row(list, 1), R.id.swipe_theme));
        // Binding the footer at 11 requests page two, which brings the count to 1 + 20 + 1.
        row(list, 11);
        waitUntil(() -> row(list, 11) != null && list.getAdapter().getItemCount() == 1 + 20 + 1);
        assertEquals("Choosing a resolution (part 2)", text(row(list, 11), R.id.swipe_theme));
        row(list, 21);
        // The third page brings only three rows, so the count becomes 1 + 23 and no footer is left
        // once the last page is in.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 23);
        assertEquals("Choosing a resolution", text(row(list, 23), R.id.swipe_theme));

        // The row at position 3 is a PDF item and opens ReadPdfActivity, while position 1 opens a
        // web article in LookArticleActivity.
        Intent pdf = click(row(list, 3));
        assertEquals(ReadPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/upload/sample.pdf", pdf.getStringExtra("url"));
        assertEquals("Firmware updates (part 2)", pdf.getStringExtra("title"));
        assertEquals("Brochures", pdf.getStringExtra("className"));
        // The default passed here is false, so the assertion holds only if canshare is actually
        // set to true.
        assertTrue(pdf.getBooleanExtra("canshare", false));
        Intent article = click(row(list, 1));
        assertEquals(LookArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/view/oneswipe/23", article.getStringExtra("url"));

        RecyclerView[] strip = new RecyclerView[1];
        // The class strip inside header row 0 fills in asynchronously. The array lets the lambda
        // hand the strip it found back to the test.
        waitUntil(() -> (strip[0] = row(list, 0).findViewById(R.id.horizontal_recyclerView)).getAdapter().getItemCount() == 3);
        RecyclerView classes = strip[0];
        // Tapping class 2 opens the detail screen with classId 3 and that class's name.
        Intent detail = click(row(classes, 2).findViewById(R.id.press_ll));
        assertEquals(OneSwipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("classId", 0));
        assertEquals("Brochures", detail.getStringExtra("className"));
    }

    @Test
    public void eventsPageInTensAndOpenTheirLinksWithoutSharing() {
        openMarket();
        tabs.getChildAt(1).performClick();
        // The events list has no header: ten rows plus a footer, growing to 13 items after the
        // second fetch.
        RecyclerView list = list(EventsFragment.class, R.id.event_recyclerView, 10 + 1);
        assertEquals("Security Expo Las Vegas 2024", text(row(list, 0), R.id.event_subject));
        row(list, 10);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("Security Expo Las Vegas 2022", text(row(list, 12), R.id.event_subject));

        Intent pdf = click(row(list, 2));
        assertEquals(ReadPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/upload/sample.pdf", pdf.getStringExtra("url"));
        assertEquals("Security Expo London 2024", pdf.getStringExtra("className"));
        // The default passed here is true, so the assertion proves that event PDFs set canshare to
        // false.
        assertFalse(pdf.getBooleanExtra("canshare", true));
        Intent article = click(row(list, 0));
        assertEquals(LookArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/view/event/1", article.getStringExtra("url"));
    }

    @Test
    public void pressListsNewsAndAClassOpensItsNews() {
        openMarket();
        tabs.getChildAt(2).performClick();
        // Press uses the same layout as one-swipe, with a class-strip header, ten rows and a
        // footer.
        RecyclerView list = list(PressFragment.class, R.id.recyclerView, 1 + 10 + 1);
        assertEquals("New product line no. 24", text(row(list, 1), R.id.news_theme));
        Intent pdf = click(row(list, 1));
        assertEquals(ReadPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Product Launches", pdf.getStringExtra("className"));

        RecyclerView[] strip = new RecyclerView[1];
        waitUntil(() -> (strip[0] = row(list, 0).findViewById(R.id.horizontal_recyclerView)).getAdapter().getItemCount() == 3);
        RecyclerView classes = strip[0];
        Intent news = click(row(classes, 2).findViewById(R.id.press_ll));
        assertEquals(ShowNewsActivity.class.getName(), news.getComponent().getClassName());
        // A press class opens ShowNewsActivity with industryId 1 and classId 13, not the one-swipe
        // detail screen.
        assertEquals(1, news.getIntExtra("industryId", 0));
        assertEquals(13, news.getIntExtra("classId", 0));
        assertEquals("Success Stories", news.getStringExtra("className"));
    }

    @Test
    public void videosShowInTwoColumnsAndOpenTheirPdfOrNothingWithoutUrl() {
        openMarket();
        tabs.getChildAt(3).performClick();
        RecyclerView list = list(MarketVideoFragment.class, R.id.video_recyclerView, 10 + 1);
        // Videos are laid out two per row by a GridLayoutManager.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("App pairing video 3", text(row(list, 2), R.id.market_video_describe));

        Intent pdf = click(row(list, 2));
        assertEquals(ReadPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/upload/sample.pdf", pdf.getStringExtra("url"));
        assertEquals("Tutorials", pdf.getStringExtra("className"));
        assertEquals("App pairing video 3", pdf.getStringExtra("title"));
        Intent article = click(row(list, 0));
        assertEquals(LookArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/view/video/1", article.getStringExtra("url"));
        // Row 3 has no URL, so the tap starts nothing and click returns null.
        assertNull(click(row(list, 3)));
    }

    @Test
    public void loadMoreAfterPauseAndResumeFetchesTheNextPage() {
        openMarket();
        RecyclerView swipes = list(OneSwipeFragment.class, R.id.recyclerView, 1 + 10 + 1);
        row(swipes, 11);
        waitUntil(() -> swipes.getAdapter().getItemCount() == 1 + 20 + 1);
        // Pausing and resuming between pages must keep the paging state. After resume, binding the
        // footer at 21 still fetches the third page of three rows, giving 1 + 23. The wait checks
        // only that the count changed, so the exact value is asserted afterwards.
        controller.pause().resume();
        row(swipes, 21);
        waitUntil(() -> swipes.getAdapter().getItemCount() != 1 + 20 + 1);
        assertEquals(1 + 23, swipes.getAdapter().getItemCount());

        tabs.getChildAt(2).performClick();
        RecyclerView press = list(PressFragment.class, R.id.recyclerView, 1 + 10 + 1);
        row(press, 11);
        waitUntil(() -> press.getAdapter().getItemCount() == 1 + 20 + 1);
        controller.pause().resume();
        row(press, 21);
        // The press third page is a full ten rows, so the count reaches 1 + 30 + 1 and a footer
        // remains.
        waitUntil(() -> press.getAdapter().getItemCount() == 1 + 30 + 1);
        assertEquals("Language school secures its sites", text(row(press, 21), R.id.news_theme));
    }

    @Test
    public void aFailedLoadMoreKeepsTheRowsShownAndATapOnTheErrorAsksAgain() throws Exception {
        openMarket();
        tabs.getChildAt(2).performClick();
        RecyclerView list = list(PressFragment.class, R.id.recyclerView, 1 + 10 + 1);
        // withServerDown comes from AppTestBase. Binding the footer triggers the fetch, and the
        // wait ends once the footer's first child is no longer a ProgressBar, meaning the error
        // text has replaced the spinner.
        withServerDown(() -> {
            row(list, 11);
            waitUntil(() -> !(((ViewGroup) row(list, list.getAdapter().getItemCount() - 1)).getChildAt(0) instanceof ProgressBar));
        });
        // The failed fetch leaves the ten rows and the footer as they were.
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        assertEquals("New product line no. 24", text(row(list, 1), R.id.news_theme));
        assertEquals(main.getString(R.string.load_network_error), ((TextView) ((ViewGroup) row(list, 11)).getChildAt(0)).getText().toString());
        // Tapping the error footer asks for the page again, and with the server back, row 11
        // becomes the first row of page two.
        row(list, 11).performClick();
        waitUntil(() -> row(list, 11) != null && list.getAdapter().getItemCount() == 1 + 20 + 1);
        assertEquals("New product line no. 14", text(row(list, 11), R.id.news_theme));
    }

    @Test
    public void marketViewRebuiltShowsItsFourPagesAgain() {
        openMarket();
        list(OneSwipeFragment.class, R.id.recyclerView, 1 + 10 + 1);
        Fragment market = main.getSupportFragmentManager().findFragmentByTag("3");
        // Detaching and then attaching destroys and rebuilds the market fragment's view, so the
        // pager has to be looked up again.
        main.getSupportFragmentManager().beginTransaction().detach(market).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(market).commitNow();
        ViewPager rebuilt = market.getView().findViewById(R.id.market_ViewPager);
        assertEquals(4, rebuilt.getAdapter().getCount());
        RecyclerView list = list(OneSwipeFragment.class, R.id.recyclerView, 1 + 10 + 1);
        ViewParent parent = list.getParent();
        // Walks up from the list to prove it sits inside the rebuilt pager and not inside a view
        // left over from before the detach.
        while (parent != null && parent != rebuilt) {
            parent = parent.getParent();
        }
        assertSame(rebuilt, parent);
        assertEquals("Two-way audio (part 2)", text(row(list, 1), R.id.swipe_theme));
    }
}
