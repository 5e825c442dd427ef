/*
 * Reports a yes-or-no checked state through one boolean query.
 */
package com.hikvision.security.support.commom_adapter;

public interface Checkable {
    boolean isChecked();
}
