/*
 * Exposes one integer count through a single query method.
 */
package com.hikvision.security.support.commom_adapter;

public interface CountProvider {
    int getCount();
}
