/*
 * Checks the newer search screen: tapping a hot-word tag runs a search and saves the keyword to
 * stored history, history rows can be deleted, and a search with no hits hides the earlier
 * results. child finds a direct child of a layout by its text, reading the child itself when
 * textId is 0 and a nested view otherwise, and fails the test when none matches. stored loads the
 * history afresh through SearchHistoryStore, so it shows what the screen wrote, not what the
 * adapter holds.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.db.SearchHistoryStore;
import com.hikvision.security.support.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityNewTest extends AppTestBase {

    private static View child(android.view.ViewGroup parent, int textId, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View c = parent.getChildAt(i);
            TextView t = textId == 0 ? (TextView) c : c.findViewById(textId);
            if (text.contentEquals(t.getText())) {
                return c;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static boolean stored(SearchActivityNew search, String key) {
        return new SearchHistoryStore(search).load().stream().anyMatch(h -> key.equals(h.getKey()));
    }

    @Test
    public void hotWordTagSearchesAndHistoryRowsDelete() {
        SearchActivityNew search = Robolectric.buildActivity(SearchActivityNew.class).setup().get();
        TagFlowLayout tags = search.findViewById(R.id.id_flowlayout);
        RecyclerView results = search.findViewById(R.id.search_prod_result);
        waitUntil(() -> tags.getChildCount() > 0);
        // The Dome tag gives 5 results; the result list replaces the search_rl panel, and the
        // keyword is saved to history.
        child(tags, 0, "Dome").performClick();
        waitUntil(() -> results.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_rl).getVisibility());
        assertTrue(stored(search, "Dome"));

        // A second instance of the screen loads the saved history, so the keyword persists across
        // screens.
        SearchActivityNew again = Robolectric.buildActivity(SearchActivityNew.class).setup().get();
        RecyclerView history = again.findViewById(R.id.history_recyclerView);
        waitUntil(() -> history.getAdapter().getItemCount() > 0);
        int rows = history.getAdapter().getItemCount();
        // Measured and laid out at 1080 by 1920 so the history rows exist as children that child
        // can search.
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1080, 1920);
        child(history, R.id.hot_word_text, "Dome").findViewById(R.id.ib_delete).performClick();
        // Deleting a row removes it from the adapter at once and from the stored history.
        assertEquals(rows - 1, history.getAdapter().getItemCount());
        assertFalse(stored(again, "Dome"));
    }

    @Test
    public void keywordWithNoProductsHidesThePreviousResults() {
        SearchActivityNew search = Robolectric.buildActivity(SearchActivityNew.class).setup().get();
        RecyclerView results = search.findViewById(R.id.search_prod_result);
        EditText input = search.findViewById(R.id.et_search);
        input.setText("Dome");
        search.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> results.getAdapter().getItemCount() == 5);
        // A keyword with no matches after a good search hides the result list and shows search_rl
        // again; the loading view going GONE is taken as the end of the search.
        input.setText("zzqx");
        search.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> search.findViewById(R.id.loading_for_view_ll).getVisibility() == View.GONE);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_rl).getVisibility());
    }
}
