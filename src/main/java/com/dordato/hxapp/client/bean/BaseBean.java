package com.dordato.hxapp.client.bean;

/**
 * 实体类的父类. It holds nothing itself; beans that travel as Intent extras add Serializable
 * on their own.
 */
public class BaseBean {

}
