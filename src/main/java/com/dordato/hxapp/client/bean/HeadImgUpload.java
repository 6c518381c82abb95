/*
 * Upload answer that pairs the shared success flag and message with a nested Data holding two
 * strings, a stored path and a display url.
 */
package com.dordato.hxapp.client.bean;

import com.dordato.hxapp.client.json.BaseResponce;

/**
 * 头像上传的返回
 */
public class HeadImgUpload extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String path;// 保存到用户信息的路径
		private String url;// 图片地址

		public String getPath() {
			return path;
		}

		public String getUrl() {
			return url;
		}
	}
}
