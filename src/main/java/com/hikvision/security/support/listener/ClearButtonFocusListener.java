/*
 * On each focus change, shows the clear button only while the field has focus and holds text.
 * INVISIBLE is used instead of GONE, so the button keeps its space in the layout.
 */
package com.hikvision.security.support.listener;

import android.view.View;
import android.widget.EditText;

public class ClearButtonFocusListener implements View.OnFocusChangeListener {
    private final EditText edit;
    private final View clearButton;

    public ClearButtonFocusListener(EditText edit, View clearButton) {
        this.edit = edit;
        this.clearButton = clearButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        clearButton.setVisibility(hasFocus && edit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
