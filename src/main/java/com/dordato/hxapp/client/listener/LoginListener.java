package com.dordato.hxapp.client.listener;

/**
 * 登录监听. BaseFragment only keeps the one it is given.
 */
public interface LoginListener {

}
