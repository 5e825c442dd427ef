/*
 * Long-click callback for an item's non-null view and position, returning a boolean to the caller.
 */
package com.hikvision.security.support.commom_adapter;

import android.support.annotation.NonNull;
import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(@NonNull View view, int position);
}
