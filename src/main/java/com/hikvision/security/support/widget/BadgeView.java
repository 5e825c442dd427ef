/*
 * TextView styled as a notification badge: white centred text on a red oval, unless the layout
 * already supplied a background.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            setBackground(dot);
        }
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void hide() {
        // INVISIBLE keeps the badge's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }
}
