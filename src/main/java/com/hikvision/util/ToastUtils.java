/*
 * Shows toasts through one static Toast shared by every method. Each call either reuses that
 * toast, changing its text and duration, or builds a new one. A new toast is built when none
 * exists yet or, in the short and long variants, when the existing toast's duration differs.
 */
package com.hikvision.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Keeps the Context it was created with; in the reuse branch the context argument is not used.
     */
    private static Toast toast;

    public ToastUtils() {
    }

    public static void showShort(Context context, int resId) {
        // A toast with the other duration is rebuilt; otherwise only its text is swapped.
        if (toast == null || toast.getDuration() != Toast.LENGTH_SHORT) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setView(toast.getView());
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    public static void showShort(Context context, CharSequence text) {
        if (toast == null || toast.getDuration() != Toast.LENGTH_SHORT) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setView(toast.getView());
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        // Unlike the fixed-duration variants, this reuses any existing toast whatever its
        // duration.
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setView(toast.getView());
            toast.setText(text);
            toast.setDuration(duration);
        }

        toast.show();
    }

    public static void showLong(Context context, int resId) {
        // Follows the same rule as showShort but with LENGTH_LONG, so alternating short and long
        // calls rebuild the toast each time.
        if (toast == null || toast.getDuration() != Toast.LENGTH_LONG) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        } else {
            toast.setView(toast.getView());
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    public static void showLong(Context context, CharSequence text) {
        if (toast == null || toast.getDuration() != Toast.LENGTH_LONG) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setView(toast.getView());
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }
}
