/*
 * Null-tolerant helpers for reading text from Android views and for setting their visibility,
 * margins and text.
 */
package com.hikvision.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.log.Logger;

public class ViewUtils {
    public static final Logger logger = Logger.getLogger(ViewUtils.class);
    private static String flagOn = "1";
    private static String flagOff = "0";
    private static String emptyText = "";

    public ViewUtils() {
    }

    public static final String getTextOrEmpty(TextView textView) {
        // Returns the shared empty string when the view is null.
        return isViewAvailable(textView) ? textView.getText().toString() : emptyText;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The parent must be non-null; a missing child id gives null from findViewById, which
     * setVisibility ignores.
     */
    public static void setChildVisibility(View parent, int childViewId, int visibility) {
        View view = parent.findViewById(childViewId);
        setVisibility(view, visibility);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // requestLayout makes the new margins take effect in the next layout pass.
            view.requestLayout();
        }

    }

    public static void setTextIfNotEmpty(TextView textView, String val) {
        if (isViewAvailable(textView)) {
            // A null or empty value leaves the current text in place.
            if (TextUtils2.isNotEmpty(val)) {
                textView.setText(val);
            }
        } else {
            // Only the null-view case reaches this debug log.
            Log.d("ViewUtils", "EditText/TextView\u7ec4\u4ef6\u662f\u7a7a\u503c");
        }
    }

    public static boolean isViewAvailable(View view) {
        return view != null;
    }
}
