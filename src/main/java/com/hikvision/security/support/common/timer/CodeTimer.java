/*
 * Counts down for 60 seconds, ticking once a second. While it runs the button is disabled and
 * shows the seconds left, and when it finishes the button is re-enabled and shows label again.
 */
package com.hikvision.security.support.common.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeTimer extends CountDownTimer {
    private final TextView button;
    private final String label;

    public CodeTimer(TextView button, String label) {
        super(60000, 1000);
        this.button = button;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division drops the remainder, so 59,900 ms left shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(label);
    }
}
