package com.obveria.network.entity;

/**
 * One answer of the server: its code, its message and the JSON text of its payload.
 */
public class BaseJsonEntity {
	private int code;
	private String message;
	private String obj;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
}
