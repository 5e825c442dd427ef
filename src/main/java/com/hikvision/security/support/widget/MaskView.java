/*
 * A plain view that covers its area with half-transparent black unless a background was already
 * set.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only fills in a default, so a background from layout attributes wins; alpha 128 of 255
        // is about half opacity.
        if (getBackground() == null) {
            setBackgroundColor(Color.argb(128, 0, 0, 0));
        }
    }
}
