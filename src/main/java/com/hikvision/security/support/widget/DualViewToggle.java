/*
 * Shows one of two views in a window and hides the other. The views are looked up once by id in
 * the constructor, so they must already be in the window's hierarchy by then. toggle(true) shows
 * the first and hides the second, toggle(false) does the reverse, and an id that was not found is
 * simply skipped.
 */
package com.hikvision.security.support.widget;

import android.view.View;
import android.view.Window;

public class DualViewToggle {

    private View firstView;
    private View secondView;

    private Window window;

    private int firstId;
    private int secondId;

    public DualViewToggle(Window w, int firstId, int secondId) {
        this.window = w;
        this.firstId = firstId;
        this.secondId = secondId;

        bindViews();
    }

    private View findView(int id) {
        return window.findViewById(id);
    }

    private void bindViews(){
        firstView = findView(firstId);
        secondView = findView(secondId);
    }

    public void toggle(boolean single) {
        if (firstView != null) {
            // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
            firstView.setVisibility(single ? View.VISIBLE : View.GONE);
        }

        if (secondView != null) {
            secondView.setVisibility(single ? View.GONE : View.VISIBLE);
        }
    }

}
