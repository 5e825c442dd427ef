/*
 * Robolectric test of the video list screen. A row of filter conditions and a paged list of videos
 * load asynchronously. Laying the list out very tall scrolls it to the end, which loads the next
 * page. Choosing values in the condition grids reloads the list with fewer items. Before each tap,
 * the conditions list is laid out again, so its rows and grids exist as child views.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class VideoActivityTest extends AppTestBase {

    /**
     * Forces an exact 1080-wide size of the given height and positions the view at the origin, so
     * a RecyclerView creates children for everything that fits.
     */
    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /**
     * At a height of 20000, all loaded items become child views. Items without a content text view
     * are skipped, so the result can be one shorter than the adapter's count.
     */
    private static List<String> products(RecyclerView videos) {
        layout(videos, 20000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < videos.getChildCount(); i++) {
            TextView content = videos.getChildAt(i).findViewById(R.id.textView_item_content);
            if (content != null) {
                shown.add(content.getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void conditionsNarrowTheSceneVideosAndListPagesOn() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        RecyclerView conditions = activity.findViewById(R.id.video_condition_recyclerView);
        RecyclerView videos = activity.findViewById(R.id.video_list_recyclerView);
        // Waits for both lists: six condition groups and eleven video list items on the first
        // page.
        waitUntil(() -> conditions.getAdapter().getItemCount() == 6 && videos.getAdapter().getItemCount() == 11);
        layout(videos, 20000);
        // The tall layout reaches the end of the list and loads more, which gives 15 items. Only
        // 14 of them carry product text.
        waitUntil(() -> videos.getAdapter().getItemCount() == 15);
        assertEquals(14, products(videos).size());

        layout(conditions, 4000);
        View scene = conditions.getChildAt(0);
        assertEquals("Scene", ((TextView) scene.findViewById(R.id.value_name)).getText().toString());
        GridView sceneValues = scene.findViewById(R.id.value_condition);
        assertEquals("Parking", ((TextView) sceneValues.getChildAt(1).findViewById(R.id.textView)).getText().toString());
        // Taps "Parking", the second value in the first (Scene) group. The list reloads to 6
        // items, 5 of which are products.
        sceneValues.performItemClick(sceneValues.getChildAt(1), 1, 1);
        waitUntil(() -> videos.getAdapter().getItemCount() == 6);
        assertEquals(List.of("NC-B2041-I", "NC-B2085-IZ", "NC-D3041-IS", "NC-D3085-IZ", "NC-P4215-W"), products(videos));

        layout(conditions, 4000);
        GridView lensValues = conditions.getChildAt(1).findViewById(R.id.value_condition);
        // Adds the second value of the second group. This narrows the list further, to 4 items
        // with 3 products.
        lensValues.performItemClick(lensValues.getChildAt(1), 1, 1);
        waitUntil(() -> videos.getAdapter().getItemCount() == 4);
        assertEquals(3, products(videos).size());

        layout(conditions, 4000);
        sceneValues = conditions.getChildAt(0).findViewById(R.id.value_condition);
        // A second tap on the same scene value grows the list to 8 items, while the second group's
        // choice is still in place.
        sceneValues.performItemClick(sceneValues.getChildAt(1), 1, 1);
        waitUntil(() -> videos.getAdapter().getItemCount() == 8);
    }
}
