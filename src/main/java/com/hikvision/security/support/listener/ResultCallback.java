/*
 * Callback that receives one untyped result object.
 */
package com.hikvision.security.support.listener;

public interface ResultCallback {
    void onResult(Object result);
}
