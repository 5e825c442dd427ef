/*
 * Draws a solid divider between RecyclerView items laid out in one row or one column.
 * getItemOffsets reserves dividerSize pixels after every item, and onDrawOver paints the divider
 * drawable into that gap after the children have been drawn. Both methods read the same
 * orientation to pick the axis, and any value other than LinearLayoutManager.HORIZONTAL is treated
 * as vertical.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hikvision.security.ensupport.R;

/**
 * 自定义List Item Divider
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerSize;

    private final int orientation;

    private final Drawable divider;

    public DividerItemDecoration(Context context, @ColorRes int color, @DimenRes int size, int orientation) {
        // On API levels above LOLLIPOP_MR1 the divider is a ColorDrawable built from the color
        // resource with no theme; on older levels the color argument is ignored and the fixed
        // bg_divider drawable is used instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            divider = new ColorDrawable(context.getResources().getColor(color, null));
        } else {
            divider = ContextCompat.getDrawable(context, R.drawable.bg_divider);
        }
        // getDimensionPixelSize turns the dimension into whole pixels, for example 1dp at density
        // 3.0 gives 3.
        dividerSize = context.getResources().getDimensionPixelSize(size);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved after every item, including the last one, so a trailing gap of
        // dividerSize stays empty because onDrawOver does not paint it.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The divider spans the full height inside the parent's vertical padding.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            // Stopping at childCount - 1 skips the last attached child, so zero or one child draws
            // nothing; attached children are only those currently laid out, not the whole adapter.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider begins just past the child's right margin, which is where the
                // reserved offset sits; for example right 200, rightMargin 8 and size 2 give
                // bounds 208 to 210.
                final int offset = child.getRight() + lp.rightMargin;
                final int left = offset;
                final int right = offset + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same as the horizontal case, using the bottom edge plus bottomMargin and
                // spanning the width inside the horizontal padding.
                final int offset = child.getBottom() + lp.bottomMargin;
                final int top = offset;
                final int bottom = offset + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

}
