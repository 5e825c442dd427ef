/*
 * Wall-clock millisecond source; subclasses may supply other times.
 */
package com.hikvision.security.support.common.task;

public class Clock {

	public static final Clock INSTANCE = new Clock();

	protected Clock() {
	}

	public long now() {
		return System.currentTimeMillis();
	}

}
