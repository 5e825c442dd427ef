package com.hikvision.security.support.event;

/**
 * 空的占位类
 */
public class EmptyHolder {
}
