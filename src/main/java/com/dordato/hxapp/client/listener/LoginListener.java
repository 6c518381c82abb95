package com.dordato.hxapp.client.listener;

/**
 * 登录监听. BaseActivity and BaseFragment only keep the one they are given.
 */
public interface LoginListener {

}
