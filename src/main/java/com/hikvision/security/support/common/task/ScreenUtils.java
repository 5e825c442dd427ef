/*
 * Screen helpers: status bar height from the system dimen resource, screen size in pixels,
 * dp-to-pixel conversion, and a check on a list of email addresses.
 */
package com.hikvision.security.support.common.task;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system resource is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean isValidEmail(String mails) {
        for (String mail : mails.split("[,;\\s]+")) {
            if (!EmailValidator.isValid(mail)) {
                return false;
            }
        }
        return true;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
