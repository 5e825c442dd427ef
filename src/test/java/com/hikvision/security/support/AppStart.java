/*
 * Walks the app's first run under Robolectric: the launcher screen, language choice, area choice
 * and the main screen. Each step builds the activity the previous one started, waits for its list
 * to be filled from the StubServer, taps the first entry and presses btn_right. show lays each
 * screen out at 1080 by 1920 and names its image with a running number, so the images sort in the
 * order the screens were visited.
 */
package com.hikvision.security.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The program's start: the launcher activity, then each screen it opens, printed and saved as PNG under target/screens/. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    /**
     * Running number for image names; it is incremented before use, so the first image is 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + server.baseUrl());
        // The launcher intent names the first activity, just as a device launcher would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        show(splash);
        // waitForStarted returns the intent the splash screen started; open builds that activity.
        Activity language = open(waitForStarted(splash));
        RecyclerView languages = (RecyclerView) language.findViewById(R.id.language_list);
        // The list fills asynchronously, so waiting first avoids tapping before any row exists.
        waitUntil(() -> languages.getAdapter() != null && languages.getAdapter().getItemCount() > 0);
        // RecyclerView creates view holders only during layout, so this must come before
        // findViewHolderForAdapterPosition.
        layout(language);
        languages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.language_item).performClick();
        show(language);
        language.findViewById(R.id.btn_right).performClick();
        Activity area = open(waitForStarted(language));
        ListView areas = (ListView) area.findViewById(R.id.area_list);
        waitUntil(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        layout(area);
        // Passes the first row's view, position 0 and its id, as a real tap on that row would.
        areas.performItemClick(areas.getChildAt(0), 0, areas.getAdapter().getItemId(0));
        show(area);
        area.findViewById(R.id.btn_right).performClick();
        Activity main = open(waitForStarted(area));
        // The main screen has no single list to wait on, so the looper is run for five seconds of
        // real time to let its loads finish.
        long end = System.currentTimeMillis() + 5000;
        waitUntil(() -> System.currentTimeMillis() > end);
        show(main);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so only explicit intents can be opened this
        // way.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Nothing lays the window out under Robolectric by itself, so it is measured and laid out
        // here at a fixed phone size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private void show(Activity activity) throws Exception {
        layout(activity);
        String name = activity.getClass().getSimpleName();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen " + activity.getClass().getName() + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        // The third image of MainActivity, for example, is named 03-MainActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream even if compressing fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views and their children are skipped, so the printed texts are only what is on
        // screen.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
