/*
 * Read-only, Serializable receipt address holding the consignee's name, phone and detailed address
 * plus a default flag.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;

/**
 * 收货地址。Order screens send getId() as addressId while the address screens send
 * getAddressId(), so both keys carry the same id.
 */
public class TGoodsReceiptAddress extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer addressId;// 收货地址id
	private String consigneeName;// 收货人
	private String consigneePhone;// 收货人电话
	private String consigneeDetailedAddress;// 详细地址
	/**
	 * Boxed, so a null flag must be checked before comparing with 1, and any value other than 1
	 * means the address is not the default.
	 */
	private Integer isDefaultAddress;// 1是默认地址

	public Integer getId() {
		return id;
	}

	public Integer getAddressId() {
		return addressId;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public String getConsigneeDetailedAddress() {
		return consigneeDetailedAddress;
	}

	public Integer getIsDefaultAddress() {
		return isDefaultAddress;
	}
}
