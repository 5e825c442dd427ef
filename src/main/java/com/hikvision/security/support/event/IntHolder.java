/*
 * Immutable wrapper for one int value, set in the constructor and read back with getValue.
 */
package com.hikvision.security.support.event;

/**
 * Int型对象
 */
public class IntHolder {
    /** int值 */
    private int value;

    /**
     * 构造函数
     * 
     */
    public IntHolder(int value) {
        this.value = value;
    }

    /** @return 返回int值 */
    public int getValue() {
        return value;
    }
}
