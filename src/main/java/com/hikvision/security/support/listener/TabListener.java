/*
 * Reports tab positions on first selection and on reselection.
 */
package com.hikvision.security.support.listener;

public interface TabListener {
    void onTabSelected(int position);

    void onTabReselected(int position);
}
