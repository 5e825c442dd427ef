/*
 * Applies the same rule as ClearButtonFocusListener, but on text changes instead of focus changes.
 * After each edit the button is visible only if the field has focus and the text is not empty.
 */
package com.hikvision.security.support.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ClearButtonTextWatcher implements TextWatcher {
    private final EditText edit;
    private final View clearButton;

    public ClearButtonTextWatcher(EditText edit, View clearButton) {
        this.edit = edit;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length comes from s, the edited text, while focus comes from the field. Clearing the
        // text while focused hides the button, and typing brings it back.
        clearButton.setVisibility(edit.hasFocus() && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
