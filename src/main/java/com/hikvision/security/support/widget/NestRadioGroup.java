/*
 * Makes radio buttons act as one single-choice group even when they sit in nested layouts inside
 * this LinearLayout. Each child passed to addView is walked by track, which gives every radio
 * button an id, adopts an already checked one as the selection and hooks the shared childListener
 * to it. When a button becomes checked, the listener unchecks the previous one through
 * setCheckedState and reports the new id. Only buttons present in a subtree at the time it is
 * added are tracked; buttons later placed inside a nested layout are not.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class NestRadioGroup extends LinearLayout {

    /**
     * Id of the selected button, or View.NO_ID while none is selected.
     */
    private int checkedId = View.NO_ID;
    /**
     * True while this class checks or unchecks a button itself, so the callback that follows is
     * ignored instead of recursing.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks also arrive here; only a button becoming checked changes the selection.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            // The old button is cleared before the new id is stored; with NO_ID nothing is looked
            // up.
            setCheckedState(checkedId, false);
            checkedId = buttonView.getId();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(NestRadioGroup.this, checkedId);
            }
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        track(child);
    }

    private void track(View view) {
        if (view instanceof RadioButton) {
            // A generated id lets checkedId and findViewById refer to buttons declared without
            // one.
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            RadioButton button = (RadioButton) view;
            // If several buttons arrive checked, each later one unchecks the earlier, so the last
            // one added stays selected.
            if (button.isChecked()) {
                setCheckedState(checkedId, false);
                checkedId = button.getId();
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                track(group.getChildAt(i));
            }
        }
    }

    private void setCheckedState(int id, boolean checked) {
        // findViewById searches this group's whole subtree, so nested buttons are found.
        View view = id == View.NO_ID ? null : findViewById(id);
        if (view instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, @IdRes int checkedId);
    }
}
