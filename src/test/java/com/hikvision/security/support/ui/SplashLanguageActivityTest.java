/*
 * Robolectric tests of first-run setup. The language screen lists five languages and refuses to
 * continue with none chosen. The chosen language leads to the area screen, which is then shown in
 * that language and groups areas under letter headers with a letter side bar. Choosing an area
 * stores the language code, the language id and the area id, passes the area id to the main screen
 * and reports a "Language" click to the server. A language and area stored earlier skip the picker
 * entirely.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.common.task.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SplashLanguageActivityTest extends AppTestBase {

    @Test
    public void choosingLanguageAndAreaStoresThemAndOpensMain() {
        SplashLanguageActivity language = Robolectric.buildActivity(SplashLanguageActivity.class).setup().get();
        RecyclerView languages = (RecyclerView) language.findViewById(R.id.language_list);
        // The adapter is set asynchronously, so the wait checks for both an adapter and five
        // items.
        waitUntil(() -> languages.getAdapter() != null && languages.getAdapter().getItemCount() == 5);
        language.findViewById(R.id.btn_right).performClick();
        assertEquals("Please select a language", ShadowToast.getTextOfLatestToast());
        // A refused choice starts no activity.
        assertNull(Shadows.shadowOf(language).getNextStartedActivity());
        // The RecyclerView creates view holders only after a layout pass. Without it,
        // findViewHolderForAdapterPosition would give null.
        layout(language);
        // Position 3 is the language that later stores code "de" and id "4".
        languages.findViewHolderForAdapterPosition(3).itemView.performClick();
        language.findViewById(R.id.btn_right).performClick();
        Intent toArea = waitForStarted(language);
        assertEquals(SettingAreaNewActivity.class.getName(), toArea.getComponent().getClassName());

        SettingAreaNewActivity area = Robolectric.buildActivity(SettingAreaNewActivity.class, toArea).setup().get();
        ListView areas = (ListView) area.findViewById(R.id.area_list);
        waitUntil(() -> areas.getAdapter() != null);
        layout(area);
        // The area screen's title is already in German, so the choice takes effect before the next
        // screen draws.
        assertEquals("Erledigt", ((TextView) area.findViewById(R.id.tv_title)).getText().toString());
        // Only the visible texts are collected: letter headers followed by their areas.
        assertEquals(Arrays.asList("A", "Austria", "G", "Germany"), shownTexts(areas, new ArrayList<>()));
        View letters = area.findViewById(R.id.sideBar);
        TextView hint = (TextView) area.findViewById(R.id.text_area);
        // The touch is at 6.5/26 of the side bar's height. With 26 evenly spaced letters, that is
        // the middle of slot 6, counting from A at 0, which is G.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 6.5f / 26, 0));
        assertEquals("G", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Lifting the finger hides the letter hint again.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 0, 0));
        assertEquals(View.GONE, hint.getVisibility());
        area.findViewById(R.id.btn_right).performClick();
        // Without an area, the continue button is refused and the screen stays.
        assertEquals("Please select an area", ShadowToast.getTextOfLatestToast());
        assertFalse(area.isFinishing());

        // Row 1 is the area whose id is "201". That id is sent to the main screen and also stored.
        areas.performItemClick(areas.getChildAt(1), 1, 1);
        area.findViewById(R.id.btn_right).performClick();
        Intent toMain = waitForStarted(area);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("201", toMain.getStringExtra("area"));
        assertEquals("de", PrefsUtil.getString("language"));
        assertEquals("4", PrefsUtil.getString("languageId"));
        assertEquals("201", PrefsUtil.getString("areaId"));
        waitUntil(() -> {
            // Scans a copy of the records, so records the server adds meanwhile do not disturb the
            // iteration. It matches the type, the language id and the area id together.
            for (Map<String, String> click : new ArrayList<>(server.state().clickRecords)) {
                if ("Language".equals(click.get("type")) && "4".equals(click.get("language")) && "201".equals(click.get("area"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void storedChoiceGoesStraightToMain() {
        // With the choice already stored, the screen forwards at once during setup. That is why
        // the next intent is read without waiting.
        LocaleManager.getInstance(RuntimeEnvironment.getApplication()).setLanguage("en", "1", "101");
        SplashLanguageActivity language = Robolectric.buildActivity(SplashLanguageActivity.class).setup().get();
        Intent next = Shadows.shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(language.isFinishing());
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 1920. After this, list children
     * exist and have real sizes for clicks and touch coordinates.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Collects, depth-first in drawing order, the text of every TextView that is shown. isShown is
     * false when the view or any ancestor is hidden. Recursion continues only into ViewGroups.
     */
    private static List<String> shownTexts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            shownTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
