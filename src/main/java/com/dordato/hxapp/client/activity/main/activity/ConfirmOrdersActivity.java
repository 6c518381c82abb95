/*
 * Shows an order confirmation screen and sends the order to the server for payment. The order is
 * either a fresh purchase passed as a BuyItNowBean under "shopGoods" or an existing unpaid TOrder
 * under "child". onCreate reads those extras and picks default urgency, delivery method, coupon
 * and address. For a fresh purchase it then fetches shop details, and the MyOrderLinearLayout
 * built from them reports amount changes. The payable total is count × tmpMoney + tempUrgentPrice
 * + tempCouponPrice (the coupon held as a negative number); the quantity, urgency and coupon
 * callbacks each recompute it into payMoney and totalCount. The commit button either submits a new
 * order or asks whether an unpaid one can be paid, then routes by paymentType: 0 to
 * ApliesActivity, 1 to PayActivity, 2 to a password popup that pays from the user's balance.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.popup.CouponsPopup;
import com.dordato.hxapp.client.activity.main.popup.CouponsPopup.OnOcupationListener;
import com.dordato.hxapp.client.activity.main.popup.PassWordPopup;
import com.dordato.hxapp.client.activity.main.popup.SendWayPopup;
import com.dordato.hxapp.client.activity.main.popup.UrGentPopup;
import com.dordato.hxapp.client.activity.main.popup.UrGentPopup.OnUrGentListener;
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
import com.dordato.hxapp.client.views.MyOrderLinearLayout.OnMoneyChangedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for sendWay, immedetly, remark and discount; onClick has no case for
 * remark, so its clicks do nothing.
 */
public class ConfirmOrdersActivity extends BaseActivity implements
		OnClickListener {

	// 直接购买
	private BuyItNowBean bnb;
	/**
	 * The single item being bought, taken from bnb; it stays null on the unpaid-order path, so
	 * commit's shop-id check never applies there.
	 */
	private TShopGoods shopGoods;

	// 未支付订单支付
	private TOrder tOrder;

	// 加急添加元素
	private TUrgentInformation information;
	private double currentMoney = 0;
	private double tempPay = 0;
	/**
	 * Amount from the latest onMoneyChanged event (money[0]); the urgency and coupon callbacks
	 * reuse it, so before the first event it is 0 and their totals show only surcharge plus
	 * coupon.
	 */
	private double tmpMoney = 0;
	/**
	 * Surcharge of the urgency option picked in the popup; stays 0 until then, because onCreate's
	 * default is the free entry.
	 */
	private double tempUrgentPrice = 0;
	// 卡券抵扣（负数），与加急费分开保存
	private double tempCouponPrice = 0;
	private PayType payType = PayType.Zhifubao;
	// 控件集合
	private TextView totalCount, payMoney, sendWay;
	private RadioGroup radioGroup;

	// 配送方式弹窗
	private SendWayPopup sendWayPopup;
	/**
	 * Chosen delivery method, sent as deliveryType; when null an empty string is sent instead.
	 */
	private DeliveryMethod deloveryMethod;
	private LinearLayout ordersLayout;

	private TextView immedetly;
	private EditText remark;

	// 卡券
	private CouponsPopup couponsPopup;
	/**
	 * Chosen coupon; its id is sent as mycouponsId.
	 */
	private AppMycoupons couppons;

	private TextView discount;

	/**
	 * Order layouts shown for a fresh purchase; the money, urgency and coupon callbacks walk it to
	 * find the buy count, and it stays empty on the unpaid-order path.
	 */
	private List<MyOrderLinearLayout> listOrder;

	/**
	 * Request code for ConferAddrActivity; onActivityResult matches it to take the returned
	 * address.
	 */
	private static final int ADDRESS = 1002;
	/**
	 * Request code for ApliesActivity; an OK result closes this screen.
	 */
	private static final int Pay_Result = 1003;
	/**
	 * Receiving address; defaults to the bean's first address, and submitOrder sends nothing while
	 * it is null.
	 */
	private TGoodsReceiptAddress address = null;

	/**
	 * Set only when no BuyItNowBean arrived and the TOrder path ran; commit, showAlert and the
	 * password popup branch on it.
	 */
	private boolean unpayedOrder = false;

	// 支付方式
	private int paymentType = 0;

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
		// 获取传递的参数
		try {
			// If reading the first extra throws, tOrder is never read and stays null, so the
			// unpaid branch below fails inside its own try.
			bnb = (BuyItNowBean) getIntent().getSerializableExtra("shopGoods");
			tOrder = (TOrder) getIntent().getSerializableExtra("child");
		} catch (Exception e) {
			bnb = null;
		}

		if (bnb != null) {
			shopGoods = bnb.getShopGoods();
			if (shopGoods != null) {
				// 请求网络，更新控件的数据
				getShopInfo();
				// 设置加急
				try {
					// A bean without urgent options gets an empty array, so the entry below is its only one.
					if (bnb.getInformation() == null) bnb.setInformation(new TUrgentInformation[0]);
					if (bnb.getInformation() != null) {
						// Rebuilds the options one slot longer with a free "不加急" entry at index 0
						// and the bean's options shifted up; for example 2 options become 3, at
						// indexes 1 and 2.
						TUrgentInformation[] turs = new TUrgentInformation[bnb
								.getInformation().length + 1];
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
					// Index 0 is always the "不加急" entry, so information starts with no surcharge.
					information = bnb.getInformation()[0];
					currentMoney += information.getUrgentPrice();
				} catch (Exception e) {

				}

				// 设置配送方式
				try {
					// The first delivery method is the default; a missing or empty array leaves
					// deloveryMethod null.
					deloveryMethod = bnb.getDeliverymethod()[0];

				} catch (Exception e) {

				}

				// 设置卡券
				try {
					// Defaults to the first coupon in the same way, and its worth comes off the total.
					// With no coupons, couppons stays null and an empty mycouponsId is sent.
					couppons = bnb.getMycoupons()[0];
					tempCouponPrice = -couppons.getWorthyPrice();
				} catch (Exception e) {

				}

			}
		} else {
			// 未支付订单
			try {
				// Unpaid order: one UnpayedOrdersItemView per ordered item, each given the order
				// and the item index.
				ordersLayout.removeAllViews();
				unpayedOrder = true;
				for (int i = 0; i < tOrder.getOrderGoods().size(); i++) {
					UnpayedOrdersItemView uoiv = new UnpayedOrdersItemView(
							this, tOrder, i);
					ordersLayout.addView(uoiv);
				}

				setTextViewText(tOrder.getConsigneeName(), R.id.userName);
				setTextViewText(tOrder.getConsigneePhone(), R.id.cellPhone);
				setTextViewText(tOrder.getConsigneeDetailedAddress(),
						R.id.address);
				payMoney.setText(""
						+ StringUtil.getPrice(tOrder.getOrderTotal()));
				// On this path the totals come from the server's order total, not from any money
				// callback, because no MyOrderLinearLayout is built.
				price = tOrder.getOrderTotal();
				totalCount.setText(""
						+ StringUtil.getPrice(Double.valueOf(price)));
				// Delivery type 0 shows as "送货上门"; any other value shows as "自取".
				sendWay.setText(tOrder.getDeliveryType() == 0 ? "送货上门"
						: "自取");

				immedetly.setText(tOrder.getUrgentTypeIntroduce());
				discount.setText("" + tOrder.getCouponsMoney());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 设置配送地址

		try {
			// On the unpaid path bnb is null, so this call throws and the catch keeps the address
			// texts set above, leaving address null; an empty address array also throws, so none
			// of the texts below are set.
			address = bnb.getAddresses()[0];
			if (bnb != null) {
				setTextViewText(bnb.getAddresses()[0].getConsigneeName(),
						R.id.userName);
				setTextViewText(bnb.getAddresses()[0].getConsigneePhone(),
						R.id.cellPhone);
				setTextViewText(bnb.getAddresses()[0]
						.getConsigneeDetailedAddress(), R.id.address);

				sendWay.setText(bnb.getDeliverymethod()[0]
						.getDeliveryMethodName());

				// After the rebuild above, index 0 is the free entry, so this shows "不加急".
				immedetly.setText(bnb.getInformation()[0]
						.getUrgentTypeIntroduce());
				// 卡券
				if (bnb.getMycoupons().length != 0) {
					discount.setText(bnb.getMycoupons()[0].getCouponsName() == null ? ""
							: bnb.getMycoupons()[0].getCouponsName());
				}
			}
		} catch (Exception e) {

		}
		listOrder = new ArrayList<MyOrderLinearLayout>();

		findViewById(R.id.add_select).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ConfirmOrdersActivity.this,
								ConferAddrActivity.class);
						// The unpaid path has no bean, so an empty BuyItNowBean is passed; the
						// chosen address comes back through onActivityResult under ADDRESS.
						intent.putExtra("BuyItNowBean",
								bnb == null ? new BuyItNowBean() : bnb);
						startActivityForResult(intent, ADDRESS);
					}
				});

		findViewById(R.id.confirm_goods_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 支付方式
		radioGroup = (RadioGroup) findViewById(R.id.pay_way);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the radio buttons to paymentType: zhifubao 0, weixin 1, yinlian 2;
				// everywhere below, 2 is handled as a payment from the user's balance.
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
				}

			}
		});
		findViewById(R.id.commit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shop 1 alone gets the free-delivery check: totalCount's text with ￥ stripped is
				// parsed, e.g. "￥58" gives 58, which is under 99, so the alert opens first.
				Integer shopid = shopGoods == null ? null : shopGoods.getShopId();
				if (shopid != null && shopid.intValue() == 1) {
					if (Double.parseDouble(totalCount.getText().toString()
							.replaceAll("￥", "")) < 99) {
						showAlert();
					} else {
						if (unpayedOrder) {
							payUnpayOrder(paymentType + "");
						} else {
							submitOrder();
						}
					}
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
	 * Confirmation for orders under 99 from shop 1; "确定" continues the same branch the commit
	 * button would have taken, and "取消" does nothing.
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

	/**
	 * Set only on the unpaid path, from the order's total.
	 */
	private double price;

	// 获取店铺信息
	private void getShopInfo() {
		// Requests one page of size 1 of the shop and its comments; on success it builds one
		// MyOrderLinearLayout holding the single item, with its buy count copied from bnb.
		if (!StringUtil.StringEmpty("" + shopGoods.getShopId()))
		{
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("shopid", "" + shopGoods.getShopId());
			params.put("page", "1");
			params.put("pagesize", "1");
			new AsyncNetUtil("getShopAndCommentItem", params, null) {
				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("获取店家信息失败，请重试");
					} else {
						// Cleared first so listOrder holds only the layout built from this
						// response.
						listOrder.clear();
						ShopCommentBean ret = JsonUtils.fromJson(string,
								ShopCommentBean.class);
						if (ret == null || ret.getData() == null
								|| ret.getData().getShop() == null) {
							showToast("获取店家信息失败，请重试");
						} else {
							// 引用view进行数据操作

							TShop shop = ret.getData().getShop();
							List<TShopGoods> list = new ArrayList<TShopGoods>();
							shopGoods.setBuyCount(bnb.getByCount());
							list.add(shopGoods);
							MyOrderLinearLayout order = new MyOrderLinearLayout(
									ConfirmOrdersActivity.this);
							// 监听
							// double[]是传递的参数，数组或者集合类型
							order.setOnMoneyChangedListener(new OnMoneyChangedListener() {
								@Override
								public void onMoneyChanged(double[] money,
										int[] buyNum) {
									// 获取应付金额，总金额，
									int tempNum = 1;
									// tempNum ends as the buy count of the last item across all
									// layouts, with 0 counted as 1; with the single item built
									// here, that is its count.
									for (MyOrderLinearLayout m : listOrder) {
										for (TShopGoods t : m.getShopGoods()) {
											if (t.getBuyCount() == 0) {
												tempNum = 1;
											} else {
												tempNum = t.getBuyCount();
											}
										}
									}
									// 购买商品数量，与紧急度无关，数量改变需要即时变化

									tmpMoney = money[0];
									// money[0] is multiplied by the count, so it acts as a
									// per-unit amount; e.g. 3 × 20 + 0 surcharge + (−5) coupon =
									// 55.
									double pay = (tempNum * money[0])
											+ tempUrgentPrice + tempCouponPrice;
									payMoney.setText("￥"
											+ StringUtil.getPrice(pay));
									totalCount.setText("￥"
											+ StringUtil.getPrice(pay));
									currentMoney = pay;
									tempPay = pay;
								}
							});
							listOrder.add(order);
							order.setData(shop, list, bnb);
							LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							ordersLayout.addView(order, p);
						}
					}
				}
			}.execute();
		}

	}

	// 提交订单
	private void submitOrder() {

		// Checks run in order: a logged-out user goes to login, then a missing address only shows
		// a toast and sends nothing.
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		} else if (address == null) {
			showToast("你还没有选择地址");
		} else {
			// For payment types 0 and 1 the server creates the order first, and its reply, an
			// OrderNumJson, is handed to the payment screen.
			if (paymentType != 2) { // 不是余额支付
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("orderType", "0");
				// params is keyed by name, so later items overwrite earlier ones; the one item
				// built in getShopInfo gives one id and count.
				for (MyOrderLinearLayout m : listOrder) {
					for (TShopGoods t : m.getShopGoods()) {
						params.put("shopGoodsId", "" + t.getShopgoodsid());
						params.put("goodsnum",
								t.getBuyCount() == 0 ? "1" : t.getBuyCount()
										+ "");
					}
				}

				params.put("addressId", "" + address.getId());
				params.put("deliveryType", deloveryMethod == null ? ""
						: "" + deloveryMethod.getDeliveryMethodId());
				// urgentId is left out when the chosen option has no id.
				if (information.getId() != null) {
					params.put("urgentId", "" + information.getId());
				}

				params.put("userId", getUserInfo().getId() + "");
				params.put("paymentType", paymentType + "");
				params.put("uuid", getUserInfo().getUuid());
				// Non-balance payments send an empty password; the balance path fills it in from
				// the popup.
				params.put("userPayPassworld", "");
				params.put("mycouponsId", couppons == null ? "" : couppons
						.getId() + "");
				params.put("orderTips", remark.getText().toString());
				new AsyncNetUtil("submitOrder", params,
						showProgressDialog("正在生成订单，请稍候")) {
					@Override
					public void onResult(String string) {
						if (StringUtil.StringEmpty(string)) {
							showToast("订单获取失败，请重试");
						} else {
							OrderNumJson onj = JsonUtils.fromJson(string,
									OrderNumJson.class);
							if (onj == null || onj.getData() == null) {
								showToast("订单获取失败，请重试");
							} else {
								// 完成订单生成，开始支付
								if (paymentType == 0) {
									Intent intent = new Intent(
											ConfirmOrdersActivity.this,
											ApliesActivity.class);
									intent.putExtra("OrderNumJson", onj);
									startActivityForResult(intent, Pay_Result);
								} else if (paymentType == 1) {
									Intent wexinIntent = new Intent(
											ConfirmOrdersActivity.this,
											PayActivity.class);
									wexinIntent.putExtra("OrderNumJson", onj);
									startActivity(wexinIntent);
								}

							}
						}
					}
				}.execute();
			} else {
				// 余额支付，弹出密码框
				if (getUserInfo().getIspwd()) {
					showPassWordPopup();
				} else {
					Intent intent = new Intent();
					intent.setClass(this, ModifyPayPwd.class);
					startActivity(intent);
				}
			}

		}

	}

	// 未支付订单开始支付
	private void payUnpayOrder(String paytype) {
		// Asks the server whether the unpaid order, identified by its alipayOrderId, can be paid
		// with the given type; only a reply with data continues to payment.
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", getUserInfo().getId() + "");
		params.put("uuid", getUserInfo().getUuid());
		params.put("alipayOrderId", tOrder.getAlipayOrderId());
		params.put("paytype", paytype);
		new AsyncNetUtil("orderInquiringAboutPermissibilityAlipay", params,
				showProgressDialog("确认订单是否可以支付，请稍候.....")) {
			@Override
			public void onResult(String string) {
				Log.e("string", string + "");
				if (StringUtil.StringEmpty(string)) {
					showToast("确认订单是否可以支付出错，请重试");
				} else {
					
					OrderNumJson oij = JsonUtils.fromJson(string,
							OrderNumJson.class);
										
					if (oij == null || oij.getData() == null) {
						showToast("确认订单是否可以支付出错，请重试");
					} else {
						// 确认订单，开始支付；余额支付先输入支付密码
						if (paymentType!=2) {
							conferUnpayedOrder(tOrder.getOrderId(), null, oij);
						} else {
							showPassWordPopup();
						}
					}
				}
			}
		}.execute();
	}

	private PassWordPopup passWordPopup;

	// 显示密码框
	private void showPassWordPopup() {
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		// The popup and its listener are built once and reused; the listener reads the fields at
		// confirm time, so later changes to address, coupon or urgency are still sent.
		if (passWordPopup == null) {
			passWordPopup = new PassWordPopup(this);
			// 点击传递密码
			passWordPopup
					.setOnPasswordConfered(new PassWordPopup.OnPasswordConfered() {
						@Override
						public void onPassWordConfered(String pwd) {
							// 未支付订单：用密码从余额支付这个订单
							if (unpayedOrder) {
								// Unpaid order: the password goes to conferUnpayedOrder, which
								// pays by balance when paymentType is 2.
								conferUnpayedOrder(tOrder.getOrderId(), pwd, null);
								return;
							}
							LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
							params.put("orderType", "0");
							JSONArray json = new JSONArray();
							for (MyOrderLinearLayout m : listOrder) {
								for (TShopGoods t : m.getShopGoods()) {
									params.put("shopGoodsId",
											"" + t.getShopgoodsid());
									params.put(
											"goodsnum",
											t.getBuyCount() == 0 ? "1" : t
													.getBuyCount() + "");
								}
							}

							// address was already checked in submitOrder before that method opened
							// this popup.
							params.put("addressId", "" + address.getId());
							params.put("deliveryType", deloveryMethod == null ? ""
									: "" + deloveryMethod.getDeliveryMethodId());
							if (information.getId() != null) {
								params.put("urgentId", "" + information.getId());
							}

							params.put("userId", getUserInfo().getId() + "");
							params.put("paymentType", 2 + "");
							params.put("uuid", getUserInfo().getUuid());
							params.put("userPayPassworld", pwd);
							params.put("mycouponsId",
									couppons == null ? "" : couppons.getId()
											+ "");
							params.put("orderTips", remark.getText().toString());

							// 判断余额
							double total = Double.parseDouble(totalCount
									.getText().toString().replaceAll("￥", ""));
							if (total > getUserInfo().getUserBalance()) {
								showToast("支付失败，余额不足，当前余额为:"
										+ getUserInfo().getUserBalance());
							} else {
								new AsyncNetUtil("submitOrder", params,
										showProgressDialog("正在生成订单，请稍候")) {
									@Override
									public void onResult(String string) {
										Log.e("返回", string + "");
										if (StringUtil.StringEmpty(string)) {
											// An empty reply is reported to the user as a wrong
											// pay password.
											showToast("支付失败,支付密码错误");
										} else {
											try {
												// Reads data.id from the reply as the order id,
												// opens OrderDetailActivity with it and closes this
												// screen; if parsing fails, the trace is printed and
												// the screen stays open.
												String orderSerialNumber = new JSONObject(
														string)
														.getJSONObject("data")
														.getString("id");

												Intent in = new Intent();
												in.putExtra("orderId",
														orderSerialNumber);
												in.setClass(
														ConfirmOrdersActivity.this,
														OrderDetailActivity.class);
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

		passWordPopup.showAtLocation(findViewById(R.id.popup_main),
				Gravity.CENTER, 0, 0);

	}

	// 未支付调起支付中心
	private void conferUnpayedOrder(final int orderId, final String password,
			OrderNumJson oij) {

		// Dispatches an unpaid order by paymentType: 0 and 1 open the payment screens with the
		// server's reply, and 2 passes the order's alipayOrderId and the password to
		// payOrderByBalance.
		if (paymentType == 0) {
			Intent intent = new Intent(ConfirmOrdersActivity.this,
					ApliesActivity.class);
			intent.putExtra("OrderNumJson", oij);
			startActivityForResult(intent, Pay_Result);
		} else if (paymentType == 1) {
			Intent wexinIntent = new Intent(ConfirmOrdersActivity.this,
					PayActivity.class);
			wexinIntent.putExtra("OrderNumJson", oij);
			startActivity(wexinIntent);
		} else if (paymentType == 2) {
			payOrderByBalance(tOrder.getAlipayOrderId(), password);
		}

	}

	// 未支付订单再次生成订单
	private void conferOrder(final int orderId, String password) {
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("orderId", orderId + "");

		if (address == null) {
			showToast("你还没有选择地址！");
			return;
		}

		params.put("addressId", "" + address.getId());

		params.put("deliveryType", deloveryMethod == null ? "" : "" + deloveryMethod.getDeliveryMethodId());
		params.put("orderExpectedDeliveryTime", "" + information.getUrgentTypeIntroduce());
		if (information.getId() != null) {
			params.put("urgentId", "" + information.getId());
		}
		params.put("userId", getUserInfo().getId() + "");
		params.put("paymentType", paymentType + "");
		try {
			params.put("mycouponsId", couppons.getId() + "");
		} catch (Exception e) {
			params.put("mycouponsId", "");
		}
		try {
			params.put("orderTips", remark.getText().toString());
		} catch (Exception e) {
			params.put("orderTips", "");
		}

		params.put("userPayPassworld",
				StringUtil.StringEmpty(password) ? "" : password);
		params.put("uuid", getUserInfo().getUuid());
		new AsyncNetUtil("confirmAnPayment", params,
				showProgressDialog("正在生成订单，请稍候")) {
			@Override
			public void onResult(String string) {
				Log.e("string", string + "");
				if (StringUtil.StringEmpty(string)) {
					showToast("订单获取失败，请重试");
				} else {
					OrderNumJson onj = JsonUtils.fromJson(string,
							OrderNumJson.class);
					if (onj == null || onj.getData() == null) {
						showToast("订单获取失败，请重试");
					} else {
						// 完成订单生成，开始支付
						if (paymentType == 0) {
							Intent intent = new Intent(
									ConfirmOrdersActivity.this,
									ApliesActivity.class);
							intent.putExtra("OrderNumJson", onj);
							startActivityForResult(intent, Pay_Result);
						}else if (paymentType == 1) {
							Intent wexinIntent = new Intent(
									ConfirmOrdersActivity.this,
									PayActivity.class);
							wexinIntent.putExtra("OrderNumJson", onj);
							startActivity(wexinIntent);
						}

					}
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the "address" extra is missing or not readable, address becomes null and the earlier
		// choice is cleared, while the address texts keep their old values.
		if (requestCode == ADDRESS && resultCode == RESULT_OK) {
			try {
				address = (TGoodsReceiptAddress) data.getExtras().getSerializable(
						"address");
			} catch (Exception e) {
				address = null;
			}

			if (address != null) {
				setTextViewText(address.getConsigneeName(), R.id.userName);
				setTextViewText(address.getConsigneePhone(), R.id.cellPhone);
				setTextViewText(address.getConsigneeDetailedAddress(),
						R.id.address);

			}
		} else if (requestCode == Pay_Result && resultCode == RESULT_OK) {
			finish();
		}

	}

	public enum PayType {
		Zhifubao, Weixin, Yinlian
	}

	// 加急
	private UrGentPopup urgentPopup;

	private void showUrGentPopup() {

		try {
			// bnb is null on the unpaid path, so this throws and shows the same "no data" toast.
			if (bnb.getInformation().length <= 0) {
				showToast("暂无相关数据");
				return;
			}
		} catch (Exception e) {
			showToast("暂无相关数据");
			return;
		}

		if (urgentPopup == null) {
			// Created once, with the option array as it stands at that moment, including the free
			// entry at index 0.
			urgentPopup = new UrGentPopup(getWindowManager().getDefaultDisplay()
					.getWidth(), getWindowManager().getDefaultDisplay()
					.getHeight(), this, bnb.getInformation());
			urgentPopup
					.setOnMethodSelectedListener(new OnUrGentListener() {

						private double pay;

						@Override
						public void onMethodSelected(
								TUrgentInformation delivery,
								UrGentPopup dePopup) {
							// The surcharge is the price of the chosen option alone, not added to
							// any earlier choice. The total is count × tmpMoney + surcharge + the
							// coupon's negative worth; for example 2 × 30 + 8 − 10 = 58.
							pay = 0;
							if (information == null) {
								pay += delivery.getUrgentPrice();
							} else {
								pay += delivery.getUrgentPrice();
							}

							// Later quantity changes add this surcharge and the coupon's worth.
							tempUrgentPrice = pay;
							// Replaces the chosen option, so later submits send this option's
							// urgentId.
							information = delivery;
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
							double tpay = (tempNum * tmpMoney) + pay + tempCouponPrice;
							payMoney.setText("￥" + StringUtil.getPrice(tpay));
							totalCount
									.setText("￥" + StringUtil.getPrice(tpay));
							immedetly.setText(delivery
									.getUrgentTypeIntroduce());
							tempPay = tpay;
							// Closes the popup only when it is still showing.
							if (dePopup != null && dePopup.isShowing())
								dePopup.dismiss();
						}
					});
		}
		urgentPopup.showAtLocation(findViewById(R.id.popup_main),
				Gravity.CENTER, 0, 0);

	}

	private void showCouponPopup() {

		try {
			// A null bean, a missing array or an empty array all show the same toast.
			if (bnb.getMycoupons() == null || bnb.getMycoupons().length == 0) {
				showToast("你暂时没有优惠劵");
				return;
			}

		} catch (Exception e) {
			showToast("你暂时没有优惠劵");
			return;
		}
		if (couponsPopup == null) {
			// Built once from the bean's coupon array and reused on later clicks.
			couponsPopup = new CouponsPopup(getWindowManager().getDefaultDisplay()
					.getWidth(), getWindowManager().getDefaultDisplay()
					.getHeight(), this, bnb.getMycoupons());
			couponsPopup
					.setOnMethodSelectedListener(new OnOcupationListener() {

						double pay;

						@Override
						public void onMethodSelected(AppMycoupons delivery) {
							// A coupon's worth is stored as a negative amount, so the total
							// becomes count × tmpMoney + surcharge − worth; for example
							// 2 × 30 + 8 − 10 = 58.
							pay = 0;
							if (couppons == null) {
								pay += -delivery.getWorthyPrice();
							} else {
								pay += -delivery.getWorthyPrice();
							}

							tempCouponPrice = pay;
							// Replaces the chosen coupon, so mycouponsId follows the user's pick.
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
							double tpay = (tempNum * tmpMoney) + tempUrgentPrice + pay;
							payMoney.setText("￥" + StringUtil.getPrice(tpay));
							totalCount
									.setText("￥" + StringUtil.getPrice(tpay));
							// Shows the chosen coupon's name in the discount field.
							discount.setText(delivery.getCouponsName());
							tempPay = tpay;
							if (couponsPopup != null && couponsPopup.isShowing())
								couponsPopup.dismiss();
						}
					});
		}
		couponsPopup.showAtLocation(findViewById(R.id.popup_main),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendWay:
			// 配送方式
			try {
				// A null bean or an empty delivery array shows the toast and opens no popup.
				if (bnb.getDeliverymethod().length <= 0) {
					showToast("暂时没有更多的配送方式");
					return;
				}

			} catch (Exception e) {
				showToast("暂时没有更多的配送方式");
				return;
			}
			if (sendWayPopup == null) {
				// Built once and reused; picking a method only changes the label and
				// deloveryMethod, never the price.
				sendWayPopup = new SendWayPopup(getWindowManager()
						.getDefaultDisplay().getWidth(),
						getWindowManager().getDefaultDisplay().getHeight(),
						this, bnb.getDeliverymethod());
				sendWayPopup
						.setOnMethodSelectedListener(new SendWayPopup.OnMethodSelectedListener() {
							@Override
							public void onMethodSelected(
									DeliveryMethod delivery) {
								sendWayPopup.dismiss();
								sendWay.setText(delivery
										.getDeliveryMethodName());
								deloveryMethod = delivery;
							}
						});
			}
			sendWayPopup.showAtLocation(findViewById(R.id.popup_main),
					Gravity.CENTER, 0, 0);

			break;
		// Opens the urgency popup, whose choice changes both the surcharge and the total.
		case R.id.immedetly:
			// 即时
			showUrGentPopup();
			break;
		// Opens the coupon popup, whose choice changes the total through tempCouponPrice.
		case R.id.discount:
			// 优惠
			showCouponPopup();
			break;
		}

	}
}
