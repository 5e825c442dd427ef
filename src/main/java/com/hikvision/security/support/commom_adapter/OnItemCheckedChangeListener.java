/*
 * Callback given an item's non-null view, its new checked state and its position.
 */
package com.hikvision.security.support.commom_adapter;

import android.support.annotation.NonNull;
import android.view.View;

public interface OnItemCheckedChangeListener {
    void onItemCheckedChange(@NonNull View view, boolean isChecked, int position);
}
