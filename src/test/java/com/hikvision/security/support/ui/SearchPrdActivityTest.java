/*
 * Robolectric tests of the product search screen. The first test taps a hot word to run a search
 * and checks the result list, the server's search count and the entry saved in SearchHistoryStore.
 * It then opens a product's detail, re-runs the search from the history list and deletes that
 * history row. The second test checks that an empty keyword is refused and that a keyword with no
 * match shows the prompt. The helpers read each list as row labels, so rows are found by their
 * text and not by position.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.HotWord;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.SearchHistory;
import com.hikvision.security.support.db.SearchHistoryStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchPrdActivityTest extends AppTestBase {

    /**
     * Turns every adapter item into its visible label. A ProdBrief gives its model, a HotWord
     * gives its search key, and any other item is cast to SearchHistory, so an adapter holding
     * some other type throws ClassCastException.
     */
    static List<String> texts(Adapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            out.add(o instanceof ProdBrief ? ((ProdBrief) o).getProdMode()
                    : o instanceof HotWord ? ((HotWord) o).getSearchKey() : ((SearchHistory) o).getKey());
        }
        return out;
    }

    /**
     * Clicks the row whose label equals the text. The text must be in the adapter, because indexOf
     * gives -1 otherwise. The view argument is null, so the click handler has to work from the
     * position alone.
     */
    static void tap(AdapterView<?> view, String text) {
        view.performItemClick(null, texts(view.getAdapter()).indexOf(text), 0);
    }

    /**
     * Reads how often the server has seen a key, holding the state object's monitor during the
     * read. A key that was never searched counts 0.
     */
    static int searches(String key) {
        synchronized (server.state()) {
            return server.state().searchCounts.getOrDefault(key, 0);
        }
    }

    @Test
    public void hotWordSearchKeepsHistoryOpensDetailAndHistoryReRunsAndDeletes() {
        ActivityController<SearchPrdActivity> screen = Robolectric.buildActivity(SearchPrdActivity.class).setup();
        SearchPrdActivity search = screen.get();
        GridView hot = search.findViewById(R.id.gv_hot_word);
        ListView results = search.findViewById(R.id.lv_search_result);
        ListView history = search.findViewById(R.id.lv_search_history);
        // Hot words load asynchronously, so the test waits for all six before tapping one.
        waitUntil(() -> hot.getAdapter().getCount() == 6);
        // The server counts this search under lowercase "ptz" although the hot word reads "PTZ".
        // The test takes a baseline so that it only measures its own searches.
        int before = searches("ptz");

        tap(hot, "PTZ");
        waitUntil(() -> results.getAdapter().getCount() == 3);
        assertEquals(List.of("NC-P4225-IZ", "NC-P4432-IZ", "NC-P4215-W"), texts(results.getAdapter()));
        assertEquals(View.VISIBLE, results.getVisibility());
        // Exactly one search must reach the server, and the tap must also store "PTZ" locally.
        assertEquals(before + 1, searches("ptz"));
        assertTrue(new SearchHistoryStore(search).load().stream().anyMatch(h -> "PTZ".equals(h.getKey())));
        tap(results, "NC-P4432-IZ");
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ProdDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("NC-P4432-IZ", detail.getStringExtra("prodMode"));
        // The test expects the history list to show the new entry after a pause and resume cycle.
        screen.pause().resume();
        waitUntil(() -> texts(history.getAdapter()).contains("PTZ"));

        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // Clearing the keyword brings back the hot-word panel and hides the results.
        assertEquals(View.VISIBLE, search.findViewById(R.id.sv_hot_and_result).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        tap(history, "PTZ");
        // A tap on a history row runs a real search again, which makes the count before + 2, and
        // puts the key back into the search box.
        waitUntil(() -> searches("ptz") == before + 2 && results.getVisibility() == View.VISIBLE);
        assertEquals("PTZ", ((EditText) search.findViewById(R.id.et_search)).getText().toString());

        int row = texts(history.getAdapter()).indexOf("PTZ");
        // getView with a null convertView builds a fresh row. The delete button on that row must
        // still act on the adapter's data and on the store.
        history.getAdapter().getView(row, null, history).findViewById(R.id.ib_delete).performClick();
        waitUntil(() -> !texts(history.getAdapter()).contains("PTZ"));
        assertFalse(new SearchHistoryStore(search).load().stream().anyMatch(h -> "PTZ".equals(h.getKey())));
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchShowsThePrompt() {
        SearchPrdActivity search = Robolectric.buildActivity(SearchPrdActivity.class).setup().get();
        search.findViewById(R.id.iv_search).performClick();
        // The empty box is refused at once with a toast, and the hot-word panel stays visible.
        assertEquals(search.getString(R.string.typein_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.sv_hot_and_result).getVisibility());

        ((EditText) search.findViewById(R.id.et_search)).setText("zzqx");
        search.findViewById(R.id.iv_search).performClick();
        // The search runs asynchronously, so the test waits for the toast rather than asserting
        // right away.
        waitUntil(() -> search.getString(R.string.no_search_result).equals(ShadowToast.getTextOfLatestToast()));
        // With no match, the prompt is shown and the result list is hidden.
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_type_prompt).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.lv_search_result).getVisibility());
    }
}
