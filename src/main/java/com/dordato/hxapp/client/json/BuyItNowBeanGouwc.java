/*
 * Cart checkout counterpart of BuyItNowBean, with the same options, coupons and addresses but a
 * list of shop goods in place of one item and no purchase count.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.AppMycoupons;
import com.dordato.hxapp.client.bean.DeliveryMethod;
import com.dordato.hxapp.client.bean.TGoodsReceiptAddress;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.bean.TUrgentInformation;
import java.io.Serializable;
import java.util.List;

/**
 * 购物车结算的数据, passed to the confirm screen as an extra
 */
public class BuyItNowBeanGouwc implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TShopGoods> shopGoods;
	private TUrgentInformation[] information;// 加急
	private DeliveryMethod[] deliverymethod;// 配送方式
	private AppMycoupons[] mycoupons;// 优惠券
	private TGoodsReceiptAddress[] addresses;// 收货地址

	public List<TShopGoods> getShopGoods() {
		return shopGoods;
	}

	public TUrgentInformation[] getInformation() {
		return information;
	}

	/**
	 * information is the only writable field, so a caller can swap the urgent delivery options
	 * while keeping the rest of the answer.
	 */
	public void setInformation(TUrgentInformation[] information) {
		this.information = information;
	}

	public DeliveryMethod[] getDeliverymethod() {
		return deliverymethod;
	}

	public AppMycoupons[] getMycoupons() {
		return mycoupons;
	}

	public TGoodsReceiptAddress[] getAddresses() {
		return addresses;
	}
}
