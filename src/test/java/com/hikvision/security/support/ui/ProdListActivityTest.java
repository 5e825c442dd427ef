/*
 * Exercises the product list for one top-level category: filtering through the feature popup,
 * sorting, switching between grid and list layouts, opening items, and compare mode. open starts
 * the screen for category 1 and waits until the grid holds 14 products, so every test starts from
 * the full list. modes reads product modes out of any adapter, and tap uses it to click an item by
 * mode whatever its position. Popups are reached through the application shadow's latest popup
 * window.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.ProdTopType;
import com.hikvision.security.support.widget.extab.ExpandTabView;
import com.hikvision.security.support.widget.extab.MultiFeatureFilterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ProdListActivityTest extends AppTestBase {

    /**
     * The category is passed as a ProdTopType with id 1 and a null third argument; 14 is the
     * expected size of the unfiltered list.
     */
    private ProdListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProdListActivity.class)
                .putExtra("prodTopType", new ProdTopType(1, "Network Cameras", null));
        ProdListActivity list = Robolectric.buildActivity(ProdListActivity.class, intent).setup().get();
        waitUntil(() -> ((GridView) list.findViewById(R.id.product_grid)).getAdapter().getCount() == 14);
        return list;
    }

    /**
     * Each item is cast to ProdBrief, so this works only on adapters backed by ProdBrief; an empty
     * adapter gives an empty list.
     */
    private static List<String> modes(Adapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((ProdBrief) adapter.getItem(i)).getProdMode());
        }
        return out;
    }

    /**
     * Clicks through the adapter view's item-click listener with a null view and id 0, at the
     * position where the mode sits in the current adapter.
     */
    private static void tap(AdapterView<?> view, String prodMode) {
        view.performItemClick(null, modes(view.getAdapter()).indexOf(prodMode), 0);
    }

    @Test
    public void filterNarrowsTheListAndItemsOpenDetailOrWebPage() {
        ProdListActivity list = open();
        GridView grid = list.findViewById(R.id.product_grid);
        ExpandTabView tabs = list.findViewById(R.id.expandtab_view);
        // The first tab opens the multi-feature filter in a popup whose content view holds the
        // filter as child 0.
        tabs.getChildAt(0).performClick();
        MultiFeatureFilterView filter = (MultiFeatureFilterView) ((ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        ListView params = filter.findViewById(R.id.multi_filter_listview);
        // Rows are built straight from the adapters with getView, not taken from a laid-out list;
        // the first value of the first parameter is clicked, then the choice is confirmed with
        // multi_filter_sure.
        View resolution = params.getAdapter().getView(0, null, params);
        ListView values = resolution.findViewById(R.id.listview_item_paramview);
        values.getAdapter().getView(0, null, values).findViewById(R.id.tv_param_name).performClick();
        filter.findViewById(R.id.multi_filter_sure).performClick();
        // That one value narrows the 14 products to 5, kept in the order the server returns them.
        waitUntil(() -> grid.getAdapter().getCount() == 5);
        assertEquals(List.of("NC-B2021-I", "NC-B2025-IZ", "NC-D3021-I", "NC-P4225-IZ", "NC-P4215-W"), modes(grid.getAdapter()));

        // btn_right switches from grid to list; the list also holds 5 rows, so the filter survives
        // the switch.
        list.findViewById(R.id.btn_right).performClick();
        ListView rows = list.findViewById(R.id.product_list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(5, rows.getAdapter().getCount());

        // Opening depends on the product: NC-B2025-IZ starts the native detail with a prodMode
        // extra, while NC-P4215-W starts the web container with a URL ending in its product page
        // path.
        tap(rows, "NC-B2025-IZ");
        Intent detail = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ProdDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("NC-B2025-IZ", detail.getStringExtra("prodMode"));
        tap(rows, "NC-P4215-W");
        Intent web = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(HikCordovaWebApp.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/view/prod/NC-P4215-W"));
    }

    @Test
    public void sortTabOrdersTheListByPrice() {
        ProdListActivity list = open();
        GridView grid = list.findViewById(R.id.product_grid);
        ((ExpandTabView) list.findViewById(R.id.expandtab_view)).getChildAt(1).performClick();
        // The second tab opens the single-choice sort popup; choosing row 1 puts NC-D3021-I,
        // NC-B2021-I and NC-B2041-I first, in that order.
        ListView sorts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.single_sort_listview);
        sorts.getAdapter().getView(1, null, sorts).performClick();
        waitUntil(() -> modes(grid.getAdapter()).subList(0, 3).equals(List.of("NC-D3021-I", "NC-B2021-I", "NC-B2041-I")));
    }

    @Test
    public void switchingTabsKeepsThePopupOpenAndCompareHidden() {
        ProdListActivity list = open();
        ExpandTabView tabs = list.findViewById(R.id.expandtab_view);
        // Tapping the second tab while the first tab's popup is open still leaves a popup showing,
        // and the compare button is INVISIBLE rather than GONE.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.btn_contrast).getVisibility());
    }

    @Test
    public void compareTakesTwoToNineProducts() {
        ProdListActivity list = open();
        GridView grid = list.findViewById(R.id.product_grid);
        Button contrast = list.findViewById(R.id.btn_contrast);
        // The first tap on btn_contrast enters selection; with one product picked, a second tap is
        // refused with select_two_at_least and nothing starts.
        contrast.performClick();
        grid.performItemClick(null, 0, 0);
        contrast.performClick();
        assertEquals(list.getString(R.string.select_two_at_least), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());

        // Nine more taps make ten picks against a limit of 9: the last is refused with
        // contrast_maxcount_prompt, and the button reads complete_count_format with 9 and 9.
        for (int i = 1; i < 10; i++) {
            grid.performItemClick(null, i, 0);
        }
        assertEquals(list.getString(R.string.contrast_maxcount_prompt, 9), ShadowToast.getTextOfLatestToast());
        assertEquals(list.getString(R.string.complete_count_format, 9, 9), contrast.getText().toString());
        // With 9 picked, the tap starts ProdContrastActivity with a contrastProdList extra and
        // puts the button label back to prod_contrast.
        contrast.performClick();
        Intent compare = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ProdContrastActivity.class.getName(), compare.getComponent().getClassName());
        assertTrue(compare.hasExtra("contrastProdList"));
        assertEquals(list.getString(R.string.prod_contrast), contrast.getText().toString());
    }
}
