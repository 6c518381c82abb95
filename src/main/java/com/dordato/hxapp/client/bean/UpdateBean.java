/*
 * Version check answer that adds a nested Data of two strings to the shared fields.
 */
package com.dordato.hxapp.client.bean;

import com.dordato.hxapp.client.json.BaseResponce;

/**
 * 版本检查的返回
 */
public class UpdateBean extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Returns the same inherited flag as isSuccess under a get-prefixed name, so both spellings
	 * give one value.
	 */
	public boolean getSuccess() {
		return isSuccess();
	}

	public static class Data {

		private String versionnum;// 最新版本号
		private String versionurl;// 安装包地址

		public String getVersionnum() {
			return versionnum;
		}

		public String getVersionurl() {
			return versionurl;
		}
	}
}
