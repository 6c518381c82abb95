/*
 * Goods category with id and name, Serializable so it can ride in an Intent extra. selectedFlag is
 * a primitive that starts false and is the only mutable field.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;

/**
 * 商品分类
 */
public class TGoodsClassification extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private boolean selectedFlag;// 界面上是否选中

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelectedFlag() {
		return selectedFlag;
	}

	public void setSelectedFlag(boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}
}
