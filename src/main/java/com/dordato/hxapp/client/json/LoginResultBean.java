/*
 * Login answer whose data is the TUser record of the signed-in user.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TUser;

/**
 * 登录的返回
 */
public class LoginResultBean extends BaseResponce {

	private TUser data;

	public TUser getData() {
		return data;
	}
}
