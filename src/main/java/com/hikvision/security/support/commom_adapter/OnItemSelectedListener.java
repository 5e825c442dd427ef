/*
 * Selection callback for an item, given its non-null view and its position.
 */
package com.hikvision.security.support.commom_adapter;

import android.support.annotation.NonNull;
import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(@NonNull View view, int position);
}
