/*
 * Code request answer whose single string payload sits one level down and is read as
 * getData().getSessionId().
 */
package com.dordato.hxapp.client.json.listbean;

import com.dordato.hxapp.client.json.BaseResponce;

/**
 * 发送验证码的返回; data.sessionId is the session the code was sent under.
 */
public class VerfyBeanArray extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String sessionId;

		public String getSessionId() {
			return sessionId;
		}
	}
}
