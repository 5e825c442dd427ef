/*
 * Makes the given activity's status bar translucent by adding the window flag, so content can draw
 * behind it.
 */
package com.hikvision.security.support.util;

import android.app.Activity;
import android.view.WindowManager;

public class AppInitializer {

    public static void init(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
