/*
 * Listener that receives one untyped result object.
 */
package com.hikvision.security.support.listener;

public interface ResultListener {
    void onResult(Object result);
}
