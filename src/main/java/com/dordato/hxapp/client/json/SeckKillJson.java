/*
 * Flash-sale answer whose Data holds the session running now and an array of sessions about to
 * begin, each a SeckillGrouponBean.
 */
package com.dordato.hxapp.client.json;

/**
 * 秒杀的返回
 */
public class SeckKillJson extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private SeckillGrouponBean current;// 当前秒杀
		private SeckillGrouponBean[] aboutBegin;// 即将开始

		public SeckillGrouponBean getCurrent() {
			return current;
		}

		public SeckillGrouponBean[] getAboutBegin() {
			return aboutBegin;
		}
	}
}
