/*
 * Tests the keyword search screen, whose results mix types: titles labels each result as its type
 * number, a colon and its title, and open clicks a result by that label and returns the intent it
 * started. The tests cover which screen each type opens, hot-word search, the empty and no-match
 * cases, and how the typed keyword is marked in a title when it contains a bracket. The hot-word
 * grid helpers are borrowed from SearchPrdActivityTest.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.bean.Search;
import com.hikvision.security.support.link.LinkSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityTest extends AppTestBase {

    /**
     * Items are cast to Search, so every row must be a Search bean; the type prefix keeps
     * same-titled results of different types apart.
     */
    private static List<String> titles(ListView results) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Search s = (Search) results.getAdapter().getItem(i);
            out.add(s.getType() + ":" + s.getTitle());
        }
        return out;
    }

    private static Intent open(SearchActivity search, ListView results, String item) {
        results.performItemClick(null, titles(results).indexOf(item), 0);
        return Shadows.shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void eachResultTypeOpensItsScreen() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView results = search.findViewById(R.id.lv_search_result);
        ((EditText) search.findViewById(R.id.et_search)).setText("campus");
        search.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> results.getAdapter().getCount() == 2);
        // The keyword campus returns a type 2 result first and a type 3 result second.
        assertEquals(List.of("2:Campus", "3:University campus secures its sites"), titles(results));

        // Type 2 opens SceneDetailActivity with scene id 22; type 3 opens the web container with
        // isHeader true at a URL ending in its press path.
        Intent scene = open(search, results, "2:Campus");
        assertEquals(SceneDetailActivity.class.getName(), scene.getComponent().getClassName());
        assertEquals("22", ((RecommandScene) scene.getParcelableExtra("scene")).getSceneId());
        Intent article = open(search, results, "3:University campus secures its sites");
        assertEquals(HikCordovaWebApp.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getBooleanExtra("isHeader", false));
        assertTrue(article.getStringExtra("url").endsWith("/view/press/105"));

        GridView hot = search.findViewById(R.id.gv_hot_word);
        // Tapping the PTZ hot word runs a new search; type 1 results open either the native detail
        // with a prodMode or the web container with isHeader false, depending on the product.
        waitUntil(() -> SearchPrdActivityTest.texts(hot.getAdapter()).contains("PTZ"));
        SearchPrdActivityTest.tap(hot, "PTZ");
        waitUntil(() -> titles(results).contains("1:4 MP 32x PTZ Camera"));
        Intent detail = open(search, results, "1:4 MP 32x PTZ Camera");
        assertEquals("NC-P4432-IZ", detail.getStringExtra("prodMode"));
        Intent web = open(search, results, "1:2 MP Mini PTZ Wi-Fi Camera");
        assertEquals(HikCordovaWebApp.class.getName(), web.getComponent().getClassName());
        assertFalse(web.getBooleanExtra("isHeader", true));
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchShowsTheNoResultText() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With an empty box the search is refused with the typein_keyword toast.
        search.findViewById(R.id.iv_search).performClick();
        assertEquals(search.getString(R.string.typein_keyword), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("campus zzqx");
        // No match shows the no_search_result toast and keeps the hot-words-and-results scroll
        // view visible.
        search.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> search.getString(R.string.no_search_result).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.sv_hot_and_result).getVisibility());
    }

    @Test
    public void keywordWithABracketIsFoundAndMarkedAsTyped() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView results = search.findViewById(R.id.lv_search_result);
        ((EditText) search.findViewById(R.id.et_search)).setText("(part 2");
        search.findViewById(R.id.iv_search).performClick();
        // The wait ends on either results or any toast, so the row lookup below asserts that the
        // row exists.
        waitUntil(() -> results.getAdapter().getCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        int row = titles(results).indexOf("3:PoE basics (part 2)");
        assertTrue(row >= 0);
        // Exactly one LinkSpan marks the typed text: in PoE basics (part 2), 19 characters long,
        // it starts at 11, after PoE basics and its space, and ends at 18, covering (part 2 and
        // leaving the closing bracket out.
        SpannableString title = ((Search) results.getAdapter().getItem(row)).getTitleSpannable();
        LinkSpan[] marks = title.getSpans(0, title.length(), LinkSpan.class);
        assertEquals(1, marks.length);
        assertEquals("PoE basics ".length(), title.getSpanStart(marks[0]));
        assertEquals(title.length() - 1, title.getSpanEnd(marks[0]));
    }
}
