/*
 * Common result envelope: code starts at -1, so a fresh object is neither ok (code 0) nor
 * auth-failed (code 2) until setCode runs; getLogger formats code and message into one line.
 */
package com.hikvision.json;

import com.hikvision.bean.Bean;

/**
 * 基本实体
 */
public class Base implements Bean {
	protected static final int AUTH_FAILED = 2;
	protected static final int SUCCESS = 0;

	protected int code = -1;
	protected String message;

	public int getCode() {
		return code;
	}

	public String getLogger() {
		return String.format("code %s message %s", code, message);
	}

	public String getMessage() {
		return message;
	}

	public boolean hasNotAuth() {
		return code == AUTH_FAILED;
	}

	public boolean isOk() {
		return code == SUCCESS;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
