/*
 * Shared base of the server answers: a success flag that defaults to false and a message string,
 * both read-only.
 */
package com.dordato.hxapp.client.json;

/**
 * 服务器返回的公共部分; each answer class adds its own data.
 */
public class BaseResponce {

	private boolean success;
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
