/*
 * Tests the paged product-group screen, which shows products in a RecyclerView and fetches the
 * next page once the list reaches its end. open passes the group id and title as extras. layout
 * measures and lays the RecyclerView out by hand at 1080 by 8000 pixels; the tests call it to bind
 * rows, which both triggers load-more and creates the view holders they click or read.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProductsActivityTest extends AppTestBase {

    private static ProductsActivity open(int defineId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class)
                .putExtra("defineId", defineId).putExtra("name", name);
        return Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    @Test
    public void groupLoadsNextPageOnLoadMoreAndOpensDetail() {
        ProductsActivity products = open(3, "Network Cameras");
        assertEquals("Network Cameras", ((TextView) products.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = products.findViewById(R.id.recyclerView);
        // The first page gives 11 items, with a footer row at position 10; laying the list out
        // binds that footer and the next page brings the total to 14.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        layout(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        // Laid out again so position 13 has a view holder; clicking it opens the detail for
        // NC-P4215-W.
        layout(list);
        list.findViewHolderForAdapterPosition(13).itemView.performClick();
        Intent detail = shadowOf(products).getNextStartedActivity();
        assertEquals(ProdDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("NC-P4215-W", detail.getStringExtra("prodMode"));
    }

    @Test
    public void failedNextPageKeepsTheLoadedProducts() throws Exception {
        ProductsActivity products = open(3, "Network Cameras");
        RecyclerView list = products.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // The footer's view type on the first page is saved so the wait below can see it change
        // when the page request fails.
        int footer = list.getAdapter().getItemViewType(10);
        // The layout runs while the server is down, so the page request triggered by binding the
        // footer fails; the wait ends when either the count or the footer's view type changes.
        withServerDown(() -> {
            layout(list);
            waitUntil(() -> list.getAdapter().getItemCount() != 11 || list.getAdapter().getItemViewType(10) != footer);
        });
        // The count stays 11, so the loaded rows are kept and only the footer changes, now showing
        // load_network_error as its first child.
        assertEquals(11, list.getAdapter().getItemCount());
        layout(list);
        ViewGroup error = (ViewGroup) list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals(products.getString(R.string.load_network_error), ((TextView) error.getChildAt(0)).getText().toString());
    }

    @Test
    public void emptyGroupShowsEmptyState() {
        ProductsActivity products = open(4, "Coming Soon");
        RecyclerView list = products.findViewById(R.id.recyclerView);
        // Group 4 has no products, so the adapter holds a single empty-state row whose first child
        // shows nodata_not_net.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        ViewGroup empty = (ViewGroup) list.getChildAt(0);
        assertEquals(products.getString(R.string.nodata_not_net), ((TextView) empty.getChildAt(0)).getText().toString());
    }
}
