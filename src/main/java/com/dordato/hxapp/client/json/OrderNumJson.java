/*
 * Order creation answer, Serializable unlike its base, so its TOrder must be Serializable too.
 * Because BaseResponce is not Serializable, success and msg are not carried through serialization
 * and read false and null on the receiving side; only data travels.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TOrder;
import java.io.Serializable;

/**
 * 生成订单的返回, handed to the pay screens as an extra
 */
public class OrderNumJson extends BaseResponce implements Serializable {

	private static final long serialVersionUID = 1L;

	private TOrder data;

	public TOrder getData() {
		return data;
	}

	public void setData(TOrder data) {
		this.data = data;
	}
}
