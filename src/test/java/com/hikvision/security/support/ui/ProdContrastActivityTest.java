/*
 * Exercises the product comparison screen built from a list of product briefs passed as an intent
 * extra. open waits for the comparison rows, rows reads each row's title and, when asked, one
 * column's cell, and headerColumns counts product columns in the header. The tests cover the row
 * contents, the toggle that hides rows, removing a column, and horizontal scrolling shared by the
 * header and every row.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.widget.CHScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ProdContrastActivityTest extends AppTestBase {

    /**
     * Each brief gets its model, a name of the model plus camera, and class 11; the screen is
     * ready once its row list has at least one row.
     */
    private static ProdContrastActivity open(String... prodModes) {
        ArrayList<ProdBrief> briefs = new ArrayList<>();
        for (String mode : prodModes) {
            ProdBrief b = new ProdBrief();
            b.setProdMode(mode);
            b.setProdName(mode + " camera");
            b.setPrdClassId(11);
            briefs.add(b);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProdContrastActivity.class)
                .putExtra("contrastProdList", briefs);
        ProdContrastActivity compare = Robolectric.buildActivity(ProdContrastActivity.class, intent).setup().get();
        waitUntil(() -> ((ListView) compare.findViewById(R.id.scroll_list)).getAdapter().getCount() > 0);
        return compare;
    }

    /**
     * A negative column gives the titles only. Otherwise it returns title=cell, reading child
     * column*2 of the row's data container, so column 2 reads child 4, and cells sit at every
     * other child.
     */
    private static List<String> rows(ProdContrastActivity compare, int column) {
        ListView list = compare.findViewById(R.id.scroll_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String title = ((TextView) row.findViewById(R.id.item_title)).getText().toString();
            ViewGroup cells = row.findViewById(R.id.item_data_container);
            out.add(column < 0 ? title : title + "=" + ((TextView) cells.getChildAt(column * 2)).getText());
        }
        return out;
    }

    /**
     * Counts header children that contain a prod_del view, which gives the number of product
     * columns.
     */
    private static int headerColumns(ProdContrastActivity compare) {
        ViewGroup header = compare.findViewById(R.id.scroll_header_container);
        int n = 0;
        for (int i = 0; i < header.getChildCount(); i++) {
            n += header.getChildAt(i).findViewById(R.id.prod_del) != null ? 1 : 0;
        }
        return n;
    }

    @Test
    public void comparesColumnsShowsDifferencesAndRemovesAColumn() {
        ProdContrastActivity compare = open("NC-B2021-I", "NC-B2041-I", "NC-B2081-I");
        assertEquals(3, headerColumns(compare));
        assertEquals(List.of("Model=NC-B2021-I", "Name=NC-B2021-I camera", "Resolution=2 MP", "IR Range=30 m", "Lens=2.8 mm",
                "Audio=No", "Wi-Fi=No", "Model=NC-B2021-I", "Operating Temperature=-30 °C to 60 °C", "Power Supply=12 VDC, PoE"),
                rows(compare, 0));
        assertEquals("Resolution=8 MP", rows(compare, 2).get(2));

        // The first press of btn_right drops Wi-Fi, Operating Temperature and Power Supply,
        // leaving seven rows; the second press brings all ten back.
        compare.findViewById(R.id.btn_right).performClick();
        assertEquals(List.of("Model", "Name", "Resolution", "IR Range", "Lens", "Audio", "Model"), rows(compare, -1));
        compare.findViewById(R.id.btn_right).performClick();
        assertEquals(10, rows(compare, -1).size());

        ViewGroup header = compare.findViewById(R.id.scroll_header_container);
        // Header child 4 is the third product column, given the every-other layout; deleting it
        // leaves two columns with NC-B2041-I second, and the first column's delete control hidden.
        header.getChildAt(4).findViewById(R.id.prod_del).performClick();
        assertEquals(2, headerColumns(compare));
        assertEquals(View.GONE, header.getChildAt(0).findViewById(R.id.prod_del).getVisibility());
        assertEquals("Resolution=4 MP", rows(compare, 1).get(2));
    }

    @Test
    public void columnsScrollTogether() {
        // Five products on a 320 pixel wide screen. frame measures, lays out and draws the whole
        // window each time it runs, and the wait repeats it until the activity has registered more
        // than three scroll views.
        ProdContrastActivity compare = open("NC-B2021-I", "NC-B2041-I", "NC-B2081-I", "NC-B2041-IW", "NC-B2085-IZ");
        View screen = compare.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        Runnable frame = () -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 320, 480);
            screen.draw(canvas);
        };
        waitUntil(() -> {
            frame.run();
            return compare.scrollViews.size() > 3;
        });
        CHScrollView header = compare.findViewById(R.id.item_scroll_header);
        long now = SystemClock.uptimeMillis();
        // The header first gets a down event and is then scrolled to x 120; frames are drawn until
        // every registered scroll view reports the same offset of 120.
        header.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        header.scrollTo(120, 0);
        waitUntil(() -> {
            frame.run();
            return compare.scrollViews.stream().allMatch(v -> v.getScrollX() == 120);
        });
    }
}
