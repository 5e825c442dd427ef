/*
 * Drives the one-swipe and success-story list screens against the stub server that AppTestBase
 * supplies, through first page, next page, failed page, sub-class filter and article launch.
 * Loading is asynchronous, so each step polls with waitUntil instead of asserting at once. The row
 * helper forces a layout so the RecyclerView binds the asked-for row. Binding the last row is also
 * how the tests make a list fetch its next page.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MarketDetailActivitiesTest extends AppTestBase {

    /**
     * Scrolls, then measures and lays out the list at a fixed 1080 by 470 so a view holder exists
     * for position; without the layout pass findViewHolderForAdapterPosition would return null and
     * itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Class 1 returns eight articles, and the test checks the first and last of them.
     */
    @Test
    public void oneSwipeClassListsOnlyItsArticlesAndEndsOnAShortPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneSwipeDetailActivity.class)
                .putExtra("classId", 1).putExtra("className", "Product Guides");
        OneSwipeDetailActivity detail = Robolectric.buildActivity(OneSwipeDetailActivity.class, intent).setup().get();
        assertEquals("Product Guides", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Waits for all eight rows to arrive before reading any of them, because the adapter
        // starts empty and fills from a background request.
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("Smart search in playback (part 2)", text(row(list, 0), R.id.swipe_theme));
        assertEquals("Choosing a resolution", text(row(list, 7), R.id.swipe_theme));

        // Clicking the first row builds the article URL from the stub server's base plus the
        // article id 22, and carries the class name through to the reader.
        row(list, 0).performClick();
        Intent article = shadowOf(detail).getNextStartedActivity();
        assertEquals(LookArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/view/oneswipe/22", article.getStringExtra("url"));
        assertEquals("Product Guides", article.getStringExtra("className"));
    }

    @Test
    public void failedNextPageKeepsTheLoadedArticlesAndNews() throws Exception {
        // Class 0 with no className extra is enough here, since only the paging behaviour is
        // checked.
        Intent swipe = new Intent(RuntimeEnvironment.getApplication(), OneSwipeDetailActivity.class).putExtra("classId", 0);
        Intent news = new Intent(RuntimeEnvironment.getApplication(), ShowNewsActivity.class)
                .putExtra("industryId", 1).putExtra("classId", 13).putExtra("className", "Success Stories");
        // Runs the same failure check over both activities' lists, so one loop covers the
        // one-swipe and news adapters.
        for (RecyclerView list : new RecyclerView[]{
                Robolectric.buildActivity(OneSwipeDetailActivity.class, swipe).setup().get().findViewById(R.id.recyclerView),
                Robolectric.buildActivity(ShowNewsActivity.class, news).setup().get().findViewById(R.id.success_recyclerView)}) {
            // Eleven items means a full first page with a trailing item at index 10 whose view
            // type is recorded to spot any change to it.
            waitUntil(() -> list.getAdapter().getItemCount() == 11);
            int footer = list.getAdapter().getItemViewType(10);
            // With the server down, binding row 10 asks for the next page; the wait ends once the
            // item count or the view type at index 10 changes, that is, once the failed request
            // has been handled.
            withServerDown(() -> {
                row(list, 10);
                waitUntil(() -> list.getAdapter().getItemCount() != 11 || list.getAdapter().getItemViewType(10) != footer);
            });
            // The count is still eleven after the failure, so the rows already loaded were not
            // cleared.
            assertEquals(11, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void successStorySubClassNarrowsTheNews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNewsActivity.class)
                .putExtra("industryId", 1).putExtra("classId", 13).putExtra("className", "Success Stories");
        ShowNewsActivity news = Robolectric.buildActivity(ShowNewsActivity.class, intent).setup().get();
        assertEquals("Success Stories", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = news.findViewById(R.id.success_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Binding the last row loads the next page, and the list grows from 11 to 14 items before
        // the filter is tried.
        row(list, 10);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);

        View anchor = news.findViewById(R.id.success_ll);
        anchor.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        // The popup sits 5 pixels below the anchor's bottom edge; for an anchor whose on-screen
        // top is 200 and height 60 the expected window y is 265.
        assertEquals(at[1] + anchor.getHeight() + 5, ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y);
        RecyclerView sorts = popup.getContentView().findViewById(R.id.multi_RecyclerView);
        // The sort list inside the popup is filled asynchronously and its adapter may still be
        // null at first, hence the null check inside the wait.
        waitUntil(() -> sorts.getAdapter() != null && sorts.getAdapter().getItemCount() == 4);
        assertEquals("Retail", text(row(sorts, 0), R.id.tv_on_menu));
        // Picking the first sort, Retail, closes the popup and reloads the news with that filter,
        // leaving four rows.
        row(sorts, 0).performClick();
        assertFalse(popup.isShowing());
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Bakery chain secures its sites", text(row(list, 0), R.id.news_theme));

        // The first filtered story opens the reader on the press URL for id 112, and the
        // success-stories class name is passed along.
        row(list, 0).performClick();
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(LookArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/view/press/112", article.getStringExtra("url"));
        assertEquals("Success Stories", article.getStringExtra("className"));
    }
}
