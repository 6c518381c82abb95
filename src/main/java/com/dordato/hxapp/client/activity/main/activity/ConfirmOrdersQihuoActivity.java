/*
 * Confirms and pays for an order in one of two modes, chosen from the intent extras: a new
 * purchase built from a BuyItNowBean, or an existing unpaid TOrder when no bean arrives. In the
 * purchase mode, onCreate picks default address, delivery, urgency and coupon, and getShopInfo
 * builds the goods row, whose money callback sets the shown total. The urgency and coupon popups
 * later recompute that total from the shared fields tmpMoney, tempUrgentPrice and tempCouponPrice.
 * The commit button reads the total back from the screen text, then either submits a new order
 * through futuresSubmitOrder or rechecks an unpaid one. Depending on paymentType, it then opens
 * the Alipay or WeChat screen, or asks for the pay password and pays from the balance.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.popup.CouponsPopup;
import com.dordato.hxapp.client.activity.main.popup.PassWordPopup;
import com.dordato.hxapp.client.activity.main.popup.SendWayPopup;
import com.dordato.hxapp.client.activity.main.popup.UrGentPopup;
import com.dordato.hxapp.client.activity.personinfo.ModifyPayPwd;
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.dordato.hxapp.client.activity.personinfo.view.UnpayedOrdersItemView;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.AppMycoupons;
import com.dordato.hxapp.client.bean.DeliveryMethod;
import com.dordato.hxapp.client.bean.TGoodsReceiptAddress;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.bean.TShop;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.bean.TUrgentInformation;
import com.dordato.hxapp.client.json.BuyItNowBean;
import com.dordato.hxapp.client.json.OrderNumJson;
import com.dordato.hxapp.client.json.ShopCommentBean;
import com.dordato.hxapp.client.pay.weixin.PayActivity;
import com.dordato.hxapp.client.pay.zhifubao.ApliesActivity;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.MyOrderLinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrdersQihuoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the Alipay screen; onActivityResult closes this screen when that screen
	 * returns RESULT_OK.
	 */
	private static final int Pay_Result = 1003;

	/**
	 * Read from the "shopGoods" extra; when it is null the screen runs in unpaid-order mode and
	 * shows tOrder instead.
	 */
	private BuyItNowBean bnb;
	private double currentMoney = 0;
	private double tempPay = 0;
	/**
	 * Amounts added to the goods total on every recompute: the chosen urgency surcharge and the
	 * chosen coupon's negative value.
	 */
	private double tempUrgentPrice = 0;
	private double tempCouponPrice = 0;
	/**
	 * Set together with paymentType by the radio group, in the same order: Zhifubao 0, Weixin 1,
	 * Yinlian 2.
	 */
	private PayType payType = PayType.Zhifubao;

	private TGoodsReceiptAddress address = null;
	private DeliveryMethod deloveryMethod;
	private TUrgentInformation information;
	private AppMycoupons couppons;
	private boolean unpayedOrder = false;// 是否是待付款订单
	private TShopGoods shopGoods;
	private TextView payMoney, immedetly;
	/**
	 * Holds the goods rows built from the shop response; getShopInfo clears it before adding, so
	 * each response leaves one row.
	 */
	private List<MyOrderLinearLayout> listOrder;
	private LinearLayout ordersLayout;
	private TOrder tOrder;
	private TextView totalCount, sendWay, discount;
	private EditText remark;
	/**
	 * 支付类型 0支付宝 1微信 2余额支付
	 */
	private int paymentType = 0;
	private SendWayPopup sendWayPopup;
	private UrGentPopup urgentPopup;
	private CouponsPopup couponsPopup;
	private PassWordPopup passWordPopup;
	/**
	 * Taken from the intent extras; futuresId is sent with every futuresSubmitOrder request.
	 */
	private String count = "", futuresId = "";

	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conifrm_orders_layout);
		payMoney = (TextView) findViewById(R.id.pay_money);
		ordersLayout = (LinearLayout) findViewById(R.id.orders_layout);
		totalCount = (TextView) findViewById(R.id.totalCount);
		sendWay = (TextView) findViewById(R.id.sendWay);
		sendWay.setOnClickListener(this);
		immedetly = (TextView) findViewById(R.id.immedetly);
		immedetly.setOnClickListener(this);
		remark = (EditText) findViewById(R.id.remark);
		remark.setOnClickListener(this);
		discount = (TextView) findViewById(R.id.discount);
		discount.setOnClickListener(this);
		// These string extras are read in both modes, but only the purchase path sends futuresId.
		count = getIntent().getStringExtra("count");
		futuresId = getIntent().getStringExtra("futuresId");
		// A failed cast sets bnb to null, which sends the screen down the unpaid-order branch
		// below.
		try {
			bnb = (BuyItNowBean) getIntent().getSerializableExtra("shopGoods");
			tOrder = (TOrder) getIntent().getSerializableExtra("child");
		} catch (Exception e) {
			bnb = null;
		}
		if (bnb != null) {
			shopGoods = bnb.getShopGoods();
			if (shopGoods != null) {
				getShopInfo();

				try {
					// A bean without urgency options gets an empty array, so the entry below is its only one.
					if (bnb.getInformation() == null) bnb.setInformation(new TUrgentInformation[0]);
					if (bnb.getInformation() != null) {
						// A synthetic entry is placed first. Example: two urgency options from the
						// server give an array of three, with indices 1 and 2 holding the server's
						// entries.
						TUrgentInformation[] turs = new TUrgentInformation[bnb.getInformation().length + 1];
						for (int i = 0; i < turs.length; i++) {
							if (i == 0) {
								turs[0] = new TUrgentInformation();
								turs[0].setUrgentTypeIntroduce("不加急");
								turs[0].setUrgentPrice(0.0);
							} else {
								turs[i] = bnb.getInformation()[i - 1];
							}
						}
						bnb.setInformation(turs);
					}
					// Defaults to index 0, the "不加急" entry.
					information = bnb.getInformation()[0];
					currentMoney += information.getUrgentPrice();
				} catch (Exception e) {
				}
				try {
					// The first delivery method is the default; a missing or empty array leaves
					// deloveryMethod null, which is later sent as an empty deliveryType.
					deloveryMethod = bnb.getDeliverymethod()[0];
				} catch (Exception e) {
				}
				try {
					// The first coupon is chosen and sent, so its worth comes off the total.
					couppons = bnb.getMycoupons()[0];
					tempCouponPrice = -couppons.getWorthyPrice();
				} catch (Exception e) {
				}
			}
		} else {
			try {
				// Unpaid-order mode shows one UnpayedOrdersItemView per ordered goods and fills
				// the consignee and totals from the order itself. The total is written without the
				// "￥" prefix, which the commit check strips anyway.
				ordersLayout.removeAllViews();
				unpayedOrder = true;
				for (int i = 0; i < tOrder.getOrderGoods().size(); i++) {
					UnpayedOrdersItemView itemView = new UnpayedOrdersItemView(this, tOrder, i);
					ordersLayout.addView(itemView);
				}
				setTextViewText(tOrder.getConsigneeName(), R.id.userName);
				setTextViewText(tOrder.getConsigneePhone(), R.id.cellPhone);
				setTextViewText(tOrder.getConsigneeDetailedAddress(), R.id.address);
				payMoney.setText(StringUtil.getPrice(tOrder.getOrderTotal()) + "");
				totalCount.setText(StringUtil.getPrice(tOrder.getOrderTotal()) + "");
				// A deliveryType of 0 shows door delivery; any other value shows self pickup.
				sendWay.setText(tOrder.getDeliveryType() == 0 ? "送货上门" : "自取");
				immedetly.setText(tOrder.getUrgentTypeIntroduce());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// In unpaid-order mode bnb is null, so this line throws and the catch runs. The
			// unpayedOrder check there keeps the consignee text already taken from the order.
			address = bnb.getAddresses()[0] ;
			if (bnb != null) {
				setTextViewText(bnb.getAddresses()[0].getConsigneeName(), R.id.userName);
				setTextViewText(bnb.getAddresses()[0].getConsigneePhone(), R.id.cellPhone);
				setTextViewText(bnb.getAddresses()[0].getConsigneeDetailedAddress(), R.id.address);
				if (deloveryMethod != null) {
					sendWay.setText(deloveryMethod.getDeliveryMethodName());
				}
				immedetly.setText(bnb.getInformation()[0].getUrgentTypeIntroduce());
				// A missing or empty coupon array leaves the discount text unchanged, and a null
				// coupon name shows blank.
				if (bnb.getMycoupons() != null && bnb.getMycoupons().length != 0) {
					// A null coupon name is shown as an empty string rather than the text "null".
					discount.setText(bnb.getMycoupons()[0].getCouponsName() == null ? "" : bnb.getMycoupons()[0].getCouponsName());
				}
			}
		} catch (Exception e) {
			address = null;
			// 待付款订单已显示订单中的收货人信息
			if (!unpayedOrder) {
				setTextViewText("填写收货人", R.id.userName);
				setTextViewText("收贷人电话", R.id.cellPhone);
				setTextViewText("收货人地址", R.id.address);
			}
		}
		listOrder = new ArrayList<MyOrderLinearLayout>();
		findViewById(R.id.add_select).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfirmOrdersQihuoActivity.this, ConferAddrActivity.class);
				// The address screen always gets a bean, an empty one in unpaid-order mode; its
				// answer comes back through onActivityResult under request code ADDRESS.
				intent.putExtra("BuyItNowBean", bnb == null ? new BuyItNowBean() : bnb);
				startActivityForResult(intent, ADDRESS);
			}
		});

		findViewById(R.id.confirm_goods_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		radioGroup = (RadioGroup) findViewById(R.id.pay_way);
		// Only these three buttons change the payment type; any other id leaves the previous
		// choice, Alipay (0) by default.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				switch (checkedId) {
				case R.id.zhifubao:
					payType = PayType.Zhifubao;
					paymentType = 0;
					break;
				case R.id.weixin:
					payType = PayType.Weixin;
					paymentType = 1;
					break;
				case R.id.yinlian:
					paymentType = 2;
					payType = PayType.Yinlian;
					break;
				default:
					break;
				}
			}
		});

		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The total is parsed from the displayed text after removing "￥". Example:
				// "￥85.00" gives 85, which is under 99, so the shipping-fee warning is shown
				// before paying. At 99 or more, the order goes straight to payment. Text that does
				// not parse as a number throws here.
				if (Double.parseDouble(totalCount.getText().toString().replaceAll("￥", "")) < 99) {
					showAlert();
				} else {
					if (unpayedOrder) {
						payUnpayOrder(paymentType + "");
					} else {
						submitOrder();
					}
				}
			}
		});
	}

	/**
	 * Confirming the dialog takes the same path as a total of 99 or more; cancelling does nothing
	 * and leaves the screen as it was.
	 */
	public void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提醒");
		builder.setMessage("订单满99包邮，继续支付将产生10配送费用");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (unpayedOrder) {
					payUnpayOrder(paymentType + "");
				} else {
					submitOrder();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	private void getShopInfo() {
		// Asks for the shop with page 1 and a page size of 1. Only the shop part of the response
		// is used, to head the single goods row.
		if (!StringUtil.StringEmpty(shopGoods.getShopId() + "")) {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("shopid", shopGoods.getShopId() + "");
			params.put("page", "1");
			params.put("pagesize", 1 + "");
			new AsyncNetUtil("getShopAndCommentItem", params, null) {

				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("获取店家信息失败，请重试");
					} else {
						listOrder.clear();
						ShopCommentBean scb = JsonUtils.fromJson(string, ShopCommentBean.class);
						if (scb == null || scb.getData() == null || scb.getData().getShop() == null) {
							showToast("获取店家信息失败，请重试");
						} else {
							TShop shop = scb.getData().getShop();
							List<TShopGoods> list = new ArrayList<TShopGoods>();
							// The row shows the purchase quantity carried by the bean, not the one
							// stored on the goods.
							shopGoods.setBuyCount(bnb.getByCount());
							list.add(shopGoods);
							MyOrderLinearLayout order = new MyOrderLinearLayout(ConfirmOrdersQihuoActivity.this);
							order.setOnMoneyChangedListener(new MyOrderLinearLayout.OnMoneyChangedListener() {

								@Override
								public void onMoneyChanged(double[] money, int[] buyNum) {
									// The loop below replaces buyNum[0] with the buy count of the
									// last goods in listOrder, counting 0 as 1. With an empty
									// listOrder, buyNum[0] is kept.
									int tempNum = buyNum[0];
									for (MyOrderLinearLayout m : listOrder) {
										for (TShopGoods t : m.getShopGoods()) {
											if (t.getBuyCount() == 0) {
												tempNum = 1;
											} else {
												tempNum = t.getBuyCount();
											}
										}
									}
									// The unit price is kept in tmpMoney so the urgency and coupon
									// popups can recompute the total without this callback.
									// Example: 3 × 12.5 plus a 5.0 surcharge less a 10.0 coupon gives 32.5.
									tmpMoney = money[0];
									double pay = tempNum * money[0] + tempUrgentPrice + tempCouponPrice;
									payMoney.setText("￥" + StringUtil.getPrice(pay));
									totalCount.setText("￥" + StringUtil.getPrice(pay));
									currentMoney = pay;
									tempPay = pay;
								}
							});
							order.setData(shop, list, bnb);
							LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// The row is shown first and then registered in listOrder; the popups
							// and the submit code read quantities only from listOrder.
							ordersLayout.addView(order, p);
							listOrder.add(order);
						}
					}
				}
			}.execute();
		}
	}

	private void submitOrder() {
		// A missing user opens the login screen; a missing address stops with a toast before any
		// request is built.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			if (address == null) {
				showToast("你还没有选择地址");
			} else {
				// Alipay and WeChat create the order here with an empty password. The balance
				// choice (2) instead goes through the password popup, which builds its own
				// request.
				if (paymentType != 2) {
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("orderType", "1");
					params.put("futuresId", futuresId);
					for (MyOrderLinearLayout m : listOrder) {
						for (TShopGoods t : m.getShopGoods()) {
							// Each goods row writes the same "goodsnum" key, so the map keeps only
							// the last row's count. A count of 0 is sent as 1.
							params.put("goodsnum", t.getBuyCount() == 0 ? "1" : t.getBuyCount() + "");
						}
					}
					params.put("addressId", address.getId() + "");
					params.put("deliveryType", deloveryMethod == null ? "" : deloveryMethod.getDeliveryMethodId() + "");
					// A null urgency id leaves urgentId out of the request entirely, rather than
					// sending an empty value.
					if (information.getId() != null) {
						params.put("urgentId", information.getId() + "");
					}
					params.put("userId", getUserInfo().getId() + "");
					params.put("paymentType", paymentType + "");
					params.put("uuid", getUserInfo().getUuid());
					// 密码
					params.put("userPayPassworld", "");
					params.put("mycouponsId", couppons == null ? "" : couppons.getId() + "");
					params.put("orderTips", remark.getText().toString());
					new AsyncNetUtil("futuresSubmitOrder", params, showProgressDialog("正在生成订单，请稍候")) {

						@Override
						public void onResult(String string) {
							Log.e("返回", string + "");
							if (StringUtil.StringEmpty(string)) {
								showToast("订单获取失败，请重试");
							} else {
								OrderNumJson onj = JsonUtils.fromJson(string, OrderNumJson.class);
								if (onj != null && onj.getData() != null) {
									// Alipay is started for a result, so its RESULT_OK closes this
									// screen. WeChat is started plainly, which leaves this screen
									// open underneath.
									if (paymentType == 0) {// 支付宝
										Intent intent = new Intent(ConfirmOrdersQihuoActivity.this, ApliesActivity.class);
										intent.putExtra("OrderNumJson", onj);
										startActivityForResult(intent, Pay_Result);
									} else if (paymentType == 1) {
										Intent wexinIntent = new Intent(ConfirmOrdersQihuoActivity.this, PayActivity.class);
										wexinIntent.putExtra("OrderNumJson", onj);
										startActivity(wexinIntent);
									}
								} else {
									showToast("订单获取失败，请重试");
								}
							}
						}
					}.execute();

				} else {// 余额支付
					// Balance payment needs a pay password already set; without one, the user is
					// sent to set it and nothing is submitted.
					if (getUserInfo().getIspwd()) {
						showPassWordPopup();
					} else {
						Intent in = new Intent();
						in.setClass(this, ModifyPayPwd.class);
						startActivity(in);
					}
				}

			}
		}
	}

	/**
	 * 重新付款
	 */
	private void payUnpayOrder(String paytype) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userId", getUserInfo().getId() + "");
			params.put("uuid", getUserInfo().getUuid());
			// The server is asked whether the existing order can still be paid, keyed by its
			// alipayOrderId and the chosen payment type as text.
			params.put("alipayOrderId", tOrder.getAlipayOrderId());
			params.put("paytype", paytype);

			new AsyncNetUtil("orderInquiringAboutPermissibilityAlipay", params, showProgressDialog("确认订单是否可以支付，请稍候.....")) {

				@Override
				public void onResult(String string) {
					Log.e("string", "" + string);
					if (StringUtil.StringEmpty(string)) {
						showToast("确认订单是否可以支付出错，请重试");
					} else {
						OrderNumJson oij = JsonUtils.fromJson(string, OrderNumJson.class);
						if (oij == null || oij.getData() == null) {
							showToast("确认订单是否可以支付出错，请重试");
						} else {
							// Alipay and WeChat go on to payment here. With paymentType 2 the pay
							// password is asked for first.
							if (paymentType != 2) {
								conferUnpayedOrder(tOrder.getOrderId(), null, oij);
							} else {
								showPassWordPopup();
							}
						}
					}

				}
			}.execute();
		}
	}

	/**
	 * 付款密码
	 */
	private void showPassWordPopup() {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			// The popup and its listener are built once. The listener reads the fields when the
			// password is confirmed, so later changes to the address, urgency or coupon are still
			// sent.
			if (passWordPopup == null) {
				passWordPopup = new PassWordPopup(this);
				passWordPopup.setOnPasswordConfered(new PassWordPopup.OnPasswordConfered() {

					@Override
					public void onPassWordConfered(String pwd) {
						// 待付款订单：用密码从余额支付这个订单
						if (unpayedOrder) {
							// Unpaid orders skip order creation and go straight to paying the
							// existing order with the entered password.
							conferUnpayedOrder(tOrder.getOrderId(), pwd, null);
							return;
						}
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("orderType", "1");
						params.put("futuresId", futuresId);
						for (MyOrderLinearLayout m : listOrder) {
							for (TShopGoods t : m.getShopGoods()) {
								params.put("goodsnum", t.getBuyCount() == 0 ? "1" : t.getBuyCount() + "");
							}
						}
						// The address is read without a null check. It is reached from
						// submitOrder, which stops when the address is null, or from the
						// unpaid-order branch above, which returns first.
						params.put("addressId", address.getId() + "");
						params.put("deliveryType", deloveryMethod == null ? "" : deloveryMethod.getDeliveryMethodId() + "");
						if (information.getId() != null) {
							params.put("urgentId", information.getId() + "");
						}
						params.put("userId", getUserInfo().getId() + "");
						params.put("paymentType", "2");
						params.put("uuid", getUserInfo().getUuid());
						// 密码
						params.put("userPayPassworld", pwd);
						params.put("mycouponsId", couppons == null ? "" : couppons.getId() + "");
						params.put("orderTips", remark.getText().toString());
						// The balance is checked locally against the shown total before any
						// request. Example: a total of 120 against a balance of 100 shows the
						// shortfall toast and sends nothing.
						double total = Double.parseDouble(totalCount.getText().toString().replaceAll("￥", ""));
						if (total > getUserInfo().getUserBalance()) {
							showToast("支付失败，余额不足，当前余额为:" + getUserInfo().getUserBalance());
						} else {
							new AsyncNetUtil("futuresSubmitOrder", params, showProgressDialog("正在生成订单，请稍候")) {

								@Override
								public void onResult(String string) {
									Log.e("返回", string + "");
									if (StringUtil.StringEmpty(string)) {
										// An empty response is reported as a wrong pay password.
										showToast("支付失败,支付密码错误");
									} else {
										try {
											JSONObject jsonObject = new JSONObject(string);
											// The new order's id is read from data.id and opens
											// the order detail screen. A response without it only
											// prints the JSONException and leaves this screen
											// open.
											String orderSerialNumber = jsonObject.getJSONObject("data").getString("id");
											Intent in = new Intent();
											in.putExtra("orderId", orderSerialNumber);
											in.setClass(ConfirmOrdersQihuoActivity.this, OrderDetailActivity.class);
											startActivity(in);
											showToast("支付成功！");
											finish();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							}.execute();
						}

					}
				});
			}
			passWordPopup.showAtLocation(findViewById(R.id.popup_main), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * orderId is not read; paymentType picks the payment screen, or with 2 pays the order from the
	 * balance with the password.
	 */
	private void conferUnpayedOrder(int orderId, String password, OrderNumJson oij) {

		// oij is null when the password popup calls this method. That is fine, because the
		// password path uses paymentType 2 and never reaches the two intent branches here.
		if (paymentType == 0) {// 支付宝
			Intent intent = new Intent(ConfirmOrdersQihuoActivity.this, ApliesActivity.class);
			intent.putExtra("OrderNumJson", oij);
			startActivityForResult(intent, Pay_Result);
		} else if (paymentType == 1) {
			Intent wexinIntent = new Intent(ConfirmOrdersQihuoActivity.this, PayActivity.class);
			wexinIntent.putExtra("OrderNumJson", oij);
			startActivity(wexinIntent);
		} else if (paymentType == 2) {
			payOrderByBalance(tOrder.getAlipayOrderId(), password);
		}

	}

	/**
	 * Sends the current choices to confirmAnPayment for an existing order id. Unlike the submit
	 * paths, it also sends the urgency description as orderExpectedDeliveryTime.
	 */
	private void conferOrder(int orderId, String password) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("orderId", orderId + "");
			if (address == null) {
				showToast("你还没有选择地址！");
			} else {
				params.put("addressId", address.getId() + "");
				params.put("deliveryType", deloveryMethod == null ? "" : deloveryMethod.getDeliveryMethodId() + "");
				params.put("orderExpectedDeliveryTime", information.getUrgentTypeIntroduce() + "");
				if (information.getId() != null) {
					params.put("urgentId", information.getId() + "");
				}
				params.put("userId", getUserInfo().getId() + "");
				params.put("paymentType", paymentType + "");
				// A null coupon throws here and is sent as an empty mycouponsId.
				try {
					params.put("mycouponsId", couppons.getId() + "");
				} catch (Exception e) {
					params.put("mycouponsId", "");
				}
				try {
					params.put("orderTips", remark.getText().toString() + "");
				} catch (Exception e) {
					params.put("orderTips", "");
				}
				// A null or empty password is sent as an empty string.
				params.put("userPayPassworld", StringUtil.StringEmpty(password) ? "" : password);
				params.put("uuid", getUserInfo().getUuid());

				new AsyncNetUtil("confirmAnPayment", params, showProgressDialog("正在生成订单，请稍候")) {

					@Override
					public void onResult(String string) {
						Log.e("string", string + "");
						if (StringUtil.StringEmpty(string)) {
							showToast("订单获取失败，请重试");
						} else {
							OrderNumJson onj = JsonUtils.fromJson(string, OrderNumJson.class);
							if (onj == null || onj.getData() == null) {
								showToast("订单获取失败，请重试");
							} else {
								if (paymentType == 0) {// 支付宝
									Intent intent = new Intent(ConfirmOrdersQihuoActivity.this, ApliesActivity.class);
									intent.putExtra("OrderNumJson", onj);
									startActivityForResult(intent, Pay_Result);
								} else if (paymentType == 1) {
									Intent wexinIntent = new Intent(ConfirmOrdersQihuoActivity.this, PayActivity.class);
									wexinIntent.putExtra("OrderNumJson", onj);
									startActivity(wexinIntent);
								}
							}
						}
					}
				}.execute();
			}
		}
	}

	private static final int ADDRESS = 1002;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An address result replaces the current one. If the returned data cannot be read, address
		// becomes null and submitting asks for an address again, while the old consignee text
		// stays on screen.
		if (requestCode == ADDRESS && resultCode == RESULT_OK) {
			try {
				address = (TGoodsReceiptAddress) data.getExtras().getSerializable("address");
			} catch (Exception e) {
				address = null;
			}
			if (address != null) {
				setTextViewText(address.getConsigneeName(), R.id.userName);
				setTextViewText(address.getConsigneePhone(), R.id.cellPhone);
				setTextViewText(address.getConsigneeDetailedAddress(), R.id.address);
			}
		} else if (requestCode == Pay_Result && resultCode == RESULT_OK) {
			finish();
		}
	}

	private void showUrGentPopup() {
		try {
			// A missing information array throws inside the try, so it gets the same toast as an
			// empty one. In purchase mode the array always holds the synthetic no-urgency entry.
			if (bnb.getInformation().length <= 0) {
				showToast("暂无相关数据");
				return;
			}
		} catch (Exception e) {
			showToast("暂无相关数据");
			return;
		}
		if (urgentPopup == null) {
			// The popup is built once from the array as it stands, including the synthetic first
			// entry with price 0.0.
			urgentPopup = new UrGentPopup(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), this, bnb.getInformation());
			urgentPopup.setOnMethodSelectedListener(new UrGentPopup.OnUrGentListener() {

				@Override
				public void onMethodSelected(TUrgentInformation info, UrGentPopup urGentPopup) {
					double pay = 0;
					if (information == null)
						pay += info.getUrgentPrice();
					else {
						pay += info.getUrgentPrice();
					}
					// This replaces the previous surcharge and never adds to it. Both branches
					// above yield only the chosen option's price; the chosen coupon still comes
					// off. Example: 2 × 20.0 plus an 8.0 surcharge gives 48.0.
					tempUrgentPrice = pay;
					information = info;
					// As in the money callback, the last goods row's count is used, and a count of
					// 0 counts as 1.
					int tempNum = 1;
					for (MyOrderLinearLayout m : listOrder) {
						for (TShopGoods t : m.getShopGoods()) {
							if (t.getBuyCount() == 0) {
								tempNum = 1;
							} else {
								tempNum = t.getBuyCount();
							}
						}
					}
					// tmpMoney is 0 until the shop row reports its price. Choosing urgency before
					// then shows only the surcharge plus the coupon value. Example: an 8.0
					// surcharge and a 5.0 coupon show 3.0.
					double tpay = tempNum * tmpMoney + pay + tempCouponPrice;
					payMoney.setText("￥" + StringUtil.getPrice(tpay));
					totalCount.setText("￥" + StringUtil.getPrice(tpay));
					immedetly.setText(info.getUrgentTypeIntroduce());

					tempPay = tpay;
					urgentPopup.dismiss();
				}
			});
		}
		urgentPopup.showAtLocation(findViewById(R.id.popup_main), Gravity.CENTER, 0, 0);
	}

	/**
	 * Unit price last reported by the goods row; the urgency and coupon popups multiply it by the
	 * buy count.
	 */
	private double tmpMoney = 0;

	private void showCouponPopup() {
		try {
			// A null bnb in unpaid-order mode throws here and shows the same toast as an empty
			// coupon list.
			if (bnb.getMycoupons() == null || bnb.getMycoupons().length == 0) {
				showToast("你暂时没有优惠劵");
				return;
			}
		} catch (Exception e) {
			showToast("你暂时没有优惠劵");
			return;
		}
		if (couponsPopup == null) {
			couponsPopup = new CouponsPopup(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), this, bnb.getMycoupons());
			couponsPopup.setOnMethodSelectedListener(new CouponsPopup.OnOcupationListener() {

				@Override
				public void onMethodSelected(AppMycoupons delivery) {
					double pay = 0;
					if (couppons == null)
						pay -= delivery.getWorthyPrice();
					else {
						pay -= delivery.getWorthyPrice();
					}
					// The coupon value is stored as a negative in tempCouponPrice, beside the
					// urgency surcharge. Example: 2 × 20.0 unit price with a 5.0 coupon gives 35.0.
					tempCouponPrice = pay;
					couppons = delivery;
					int tempNum = 1;
					for (MyOrderLinearLayout m : listOrder) {
						for (TShopGoods t : m.getShopGoods()) {
							if (t.getBuyCount() == 0) {
								tempNum = 1;
							} else {
								tempNum = t.getBuyCount();
							}
						}
					}
					// The current urgency surcharge is kept and the old coupon is replaced.
					// Example: a unit price of 20.0 × 1, a 5.0 surcharge and a 10.0 coupon give
					// 15.0.
					double tpay = tempNum * tmpMoney + tempUrgentPrice + pay;
					payMoney.setText("￥" + StringUtil.getPrice(tpay));
					totalCount.setText("￥" + StringUtil.getPrice(tpay));
					discount.setText(delivery.getCouponsName());
					tempPay = tpay;
					if (couponsPopup != null) {
						if (couponsPopup.isShowing()) {
							couponsPopup.dismiss();
						}
					}
				}
			});
		}

		couponsPopup.showAtLocation(findViewById(R.id.popup_main), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendWay:
			try {
				if (bnb.getDeliverymethod().length <= 0) {
					showToast("暂时没有更多的配送方式");
					return;
				}
			} catch (Exception e) {
				showToast("暂时没有更多的配送方式");
				return;
			}
			// The delivery popup is built once; choosing a method only changes the text and the id
			// sent with the order, never the total.
			if (sendWayPopup == null) {
				sendWayPopup = new SendWayPopup(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), this, bnb.getDeliverymethod());
				sendWayPopup.setOnMethodSelectedListener(new SendWayPopup.OnMethodSelectedListener() {

					@Override
					public void onMethodSelected(DeliveryMethod delivery) {
						sendWayPopup.dismiss();
						sendWay.setText(delivery.getDeliveryMethodName());
						deloveryMethod = delivery;
					}
				});
			}
			sendWayPopup.showAtLocation(findViewById(R.id.popup_main), Gravity.CENTER, 0, 0);
			break;
		// The remark field also routes its clicks here, but falls through to the default branch
		// and does nothing.
		case R.id.immedetly:
			showUrGentPopup();
			break;
		case R.id.discount:
			showCouponPopup();
			break;

		default:
			break;
		}
	}

	/**
	 * The constants are in the same order as the paymentType codes 0, 1 and 2 that the radio
	 * listener sets alongside them.
	 */
	public enum PayType {
		Zhifubao, Weixin, Yinlian
	}
}
