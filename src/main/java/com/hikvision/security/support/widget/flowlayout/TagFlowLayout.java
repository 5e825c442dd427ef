/*
 * A FlowLayout filled from a TagAdapter whose tag views report clicks with their position.
 * setAdapter removes all children, then asks the adapter for one view per position and attaches a
 * click listener to each. The listener reads onTagClickListener when clicked, so a listener set
 * after setAdapter still gets the clicks.
 */
package com.hikvision.security.support.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = tagView(adapter, position);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The boolean onTagClick returns is not used here.
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            // A tag view without layout params gets the default WRAP_CONTENT margin params; any
            // others are converted by the FlowLayout overrides.
            addView(tag);
        }
    }

    /**
     * The type parameter ties getItem's result to getView's argument, which the wildcard
     * TagAdapter<?> alone cannot do.
     */
    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
