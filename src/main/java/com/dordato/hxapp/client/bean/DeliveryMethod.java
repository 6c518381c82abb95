/*
 * Serializable delivery option holding an id and a display name on top of BaseBean.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;

public class DeliveryMethod extends BaseBean implements Serializable{

	/**
	 * Fixed, so serialized instances still load after compatible class changes; changing it makes
	 * earlier serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1408466893466776086L;
	
	private Integer deliveryMethodId;//主键iD
	private String deliveryMethodName;	//	配送名称

	public String getDeliveryMethodName() {
		return deliveryMethodName;
	}

	public void setDeliveryMethodName(String deliveryMethodName) {
		this.deliveryMethodName = deliveryMethodName;
	}

	public Integer getDeliveryMethodId() {
		return deliveryMethodId;
	}

	public void setDeliveryMethodId(Integer deliveryMethodId) {
		this.deliveryMethodId = deliveryMethodId;
	}
	
	


}
