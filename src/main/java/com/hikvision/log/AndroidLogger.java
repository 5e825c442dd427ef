/*
 * Sends log lines to Android's Log under a per-instance tag, with varargs joined by Logger.format.
 * Each method first checks its level switch, and as the switches stand only error output reaches
 * Log while info and debug calls are dropped.
 */
package com.hikvision.log;

import android.util.Log;

public class AndroidLogger extends Logger {
    /**
     * Tag used by the no-argument constructor; the other constructor replaces it.
     */
    private String tag = "examplevendor";

    public AndroidLogger() {
    }

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void info(String... args) {
        if (this.isInfoEnabled()) {
            Log.i(this.tag, format(args));
        }
    }

    @Override
    public void error(String... args) {
        if (this.isErrorEnabled()) {
            Log.e(this.tag, format(args));
        }
    }

    @Override
    public void debug(String... args) {
        if (this.isDebugEnabled()) {
            Log.d(this.tag, format(args));
        }
    }

    @Override
    public void error(String msg, Throwable t) {
        if (this.isErrorEnabled()) {
            Log.e(this.tag, msg, t);
        }
    }

    @Override
    public void debug(String msg, Throwable t) {
        if (this.isDebugEnabled()) {
            Log.d(this.tag, msg, t);
        }
    }

    public boolean isErrorEnabled() {
        return true;
    }

    /**
     * Returns false, so info(...) never writes anything.
     */
    public boolean isInfoEnabled() {
        return false;
    }

    public boolean isDebugEnabled() {
        return false;
    }
}
