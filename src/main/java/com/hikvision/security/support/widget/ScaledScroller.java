/*
 * A Scroller that multiplies every five-argument startScroll duration by a settable factor,
 * slowing or speeding the scroll animations of whatever uses it. The default factor of 1.0 leaves
 * durations unchanged.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double durationScale = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double durationScale) {
        this.durationScale = durationScale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int, for example 2.5 × 250 ms gives 625 ms and 0.3 × 250 ms
        // gives 75 ms.
        super.startScroll(startX, startY, dx, dy, (int) (durationScale * duration));
    }

}
