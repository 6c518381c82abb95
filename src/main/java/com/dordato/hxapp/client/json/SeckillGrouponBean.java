/*
 * One flash-sale session: its begin, end and server-now times plus its items. All three times are
 * strings, so the reader must parse them before comparing.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TSeckillGroupon;

/**
 * 一场秒杀及其商品
 */
public class SeckillGrouponBean {

	private String beginTime;
	private String endTime;
	private String nowDate;// 服务器当前时间
	private TSeckillGroupon[] tSeckillGroupon;

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getNowDate() {
		return nowDate;
	}

	public TSeckillGroupon[] getTSeckillGroupon() {
		return tSeckillGroupon;
	}
}
