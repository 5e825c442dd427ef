/*
 * Single hook with no arguments and no result, for callers that only need notifying.
 */
package com.hikvision.security.support.commom_adapter;

public interface Callback {
    void onCallback();
}
