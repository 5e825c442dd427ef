/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package com.hikvision.security.support.bean;

public interface Proguard {
}
