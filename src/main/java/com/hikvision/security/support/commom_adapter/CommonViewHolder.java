/*
 * ViewHolder that caches child views by id, so findViewById runs once per id per holder. It also
 * offers typed shortcuts for image views, text views and setting text.
 */
package com.hikvision.security.support.commom_adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        // A missing id stores null, so it is searched for again on the next call. The cast is
        // unchecked, so asking for the wrong type fails with ClassCastException where the result
        // is assigned.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ImageView getImageView(@IdRes int id) {
        return getView(id);
    }

    public TextView getTextView(@IdRes int id) {
        return getView(id);
    }

    /**
     * Throws NullPointerException when the id is not in this row's layout.
     */
    public void setText(@IdRes int id, CharSequence text) {
        getTextView(id).setText(text);
    }
}
