/*
 * Runs the confirm-and-pay screen for a seckill or group-buy order in one of two modes: a new
 * order built from the intent's BuyItNowBean, or an unpaid TOrder passed as "child". In new-order
 * mode, the price has three parts: tmpMoney is the unit price from the order view, tempUrgentPrice
 * is the urgency fee and tempCouponPrice is the negated coupon worth. The money listener, the
 * urgency popup and the coupon popup each recompute the total from these parts and write it into
 * payMoney and totalCount. The commit button reads the total back from totalCount's text and asks
 * for confirmation below 99. It then submits a new order or re-pays the unpaid one. The field
 * paymentType selects the path: 0 opens ApliesActivity for a result, 1 opens PayActivity, and 2
 * pays from the balance after the password popup.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.popup.CouponsPopup;
import com.dordato.hxapp.client.activity.main.popup.CouponsPopup.OnOcupationListener;
import com.dordato.hxapp.client.activity.main.popup.PassWordPopup;
import com.dordato.hxapp.client.activity.main.popup.PassWordPopup.OnPasswordConfered;
import com.dordato.hxapp.client.activity.main.popup.SendWayPopup;
import com.dordato.hxapp.client.activity.main.popup.SendWayPopup.OnMethodSelectedListener;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose click handler serves the delivery, urgency and coupon rows; the address, back,
 * radio and commit controls get their own listeners in onCreate.
 */
public class ConfirmOrdersTuangouActivity extends BaseActivity implements OnClickListener {
	/**
	 * Holds the order views that getShopInfo's callback adds. Every total recomputation and order
	 * request takes the buy count of the goods from this list.
	 */
	private List<MyOrderLinearLayout> listOrder;
	/**
	 * Purchase data from the "shopGoods" extra. It stays null in unpaid-order mode, which makes
	 * the popups and the address block fall into their catch branches.
	 */
	private BuyItNowBean bnb;
	private TextView discount;
	private LinearLayout ordersLayout;
	/**
	 * Request code for the address picker; a RESULT_OK reply replaces address.
	 */
	private static final int ADDRESS = 1002;
	/**
	 * Request code for the Alipay screen; a RESULT_OK reply finishes this activity.
	 */
	private static final int Pay_Result = 1003;
	private TextView immedetly, sendWay, totalCount, payMoney;
	private EditText remark;
	private RadioGroup radioGroup;
	private TUrgentInformation information;
	private DeliveryMethod deloveryMethod;
	private AppMycoupons couppons;

	private SendWayPopup sendWayPopup;
	private UrGentPopup urgentPopup;
	private CouponsPopup couponsPopup;
	/**
	 * Set in onCreate from the no-urgency fee times the count, then overwritten with each total
	 * that onMoneyChanged computes.
	 */
	private double currentMoney = 0.00;
	/**
	 * An empty value sends orderType 3 with the order, and any other value sends orderType 2.
	 */
	private String type="";
	/**
	 * Last total computed by the money listener or by either popup.
	 */
	private double tempPay = 0.00;
	/**
	 * Unit price money[0] from the last onMoneyChanged. The urgency and coupon handlers multiply
	 * it by the buy count, so it stays 0 until the order view first reports money.
	 */
	private double tmpMoney = 0.00;
	/**
	 * Starts at 0 to match the no-urgency entry that onCreate selects by default.
	 */
	private double tempUrgentPrice = 0.00;
	// 优惠劵抵扣（负数），与加急费分开保存
	private double tempCouponPrice = 0.00;

	/**
	 * Mirrors the radio choice; requests send the integer paymentType instead.
	 */
	private PayType payType = PayType.Zhifubao;
	/**
	 * First address from the bean or the one returned by ConferAddrActivity; while it is null,
	 * submitOrder only shows a toast.
	 */
	private TGoodsReceiptAddress address = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conifrm_orders_layout);
		totalCount = (TextView) findViewById(R.id.totalCount);
		payMoney = (TextView) findViewById(R.id.pay_money);
		ordersLayout = (LinearLayout) findViewById(R.id.orders_layout);
		totalCount = (TextView) findViewById(R.id.totalCount);
		sendWay = (TextView) findViewById(R.id.sendWay);
		sendWay.setOnClickListener(this);
		immedetly = (TextView) findViewById(R.id.immedetly);
		immedetly.setOnClickListener(this);
		remark = (EditText) findViewById(R.id.remark);
		remark.setOnClickListener(this);
		//优惠券
		discount = (TextView) findViewById(R.id.discount);
		discount.setOnClickListener(this);
		// The "count" extra is stored but not used anywhere in this code.
		count = getIntent().getStringExtra("count");
		type = getIntent().getStringExtra("type");
		seckillGrouponId = getIntent().getStringExtra("seckillGrouponId");

		// 获取传递过来的数据
		try {
			// Both extras are read in one try, so if the bean cast throws, tOrder is never read
			// and stays null.
			bnb = (BuyItNowBean) getIntent().getSerializableExtra("shopGoods");
			tOrder = (TOrder) getIntent().getSerializableExtra("child");
		} catch (Exception e) {
			bnb = null;
		}
		if (bnb!= null) {
			shopGoods = bnb.getShopGoods();
			if (shopGoods != null) {
				// Starts the shop request; the order view and the money listener only exist after
				// its callback runs.
				getShopInfo();
				try {
					// A bean without urgency options gets an empty array, so the entry below is its only one.
					if (bnb.getInformation() == null) bnb.setInformation(new TUrgentInformation[0]);
					if (bnb.getInformation() != null) {
						// Makes room for a leading no-urgency entry and shifts the bean's options
						// up by one. For example, 2 server options become a 3-entry array with the
						// options at indexes 1 and 2.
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
					// Index 0 is always the "no urgency" entry.
					information = bnb.getInformation()[0];
					// The selected entry is the zero-price one, so this adds 0.
					currentMoney += information.getUrgentPrice() * bnb.getByCount();
				} catch (Exception e) {
				}
				try {
					// The first delivery method becomes the default; a null or empty array leaves
					// deloveryMethod null, and requests then send an empty deliveryType.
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
			// 加载未支付的订单信息
			try {
				// Unpaid-order mode: the flag set here makes the commit button call payUnpayOrder
				// instead of submitOrder.
				ordersLayout.removeAllViews();
				unpayedOrder = true;
				// Adds one item view per goods line of the stored order.
				for (int i = 0; i < tOrder.getOrderGoods().size(); i++) {
					UnpayedOrdersItemView itemView = new UnpayedOrdersItemView(this, tOrder, i);
					ordersLayout.addView(itemView);
				}

				setTextViewText(tOrder.getConsigneeName(), R.id.userName);
				setTextViewText(tOrder.getConsigneePhone(), R.id.cellPhone);
				setTextViewText(tOrder.getConsigneeDetailedAddress(), R.id.address);
				// Both price fields show the server's order total, so the commit check against 99
				// uses that total.
				payMoney.setText(StringUtil.getPrice(tOrder.getOrderTotal()) + "");
				totalCount.setText(StringUtil.getPrice(tOrder.getOrderTotal()) + "");
				// A delivery type of 0 is shown as home delivery, and any other value as self
				// pickup.
				sendWay.setText(tOrder.getDeliveryType() == 0 ? "送货上门" : "自取");
				immedetly.setText(tOrder.getUrgentTypeIntroduce());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 获取地址信息
		try {
			// If bnb is null, this line throws. The catch then clears address and, unless an unpaid
			// order's consignee is shown, shows the placeholder consignee texts.
			address = bnb.getAddresses()[0];
			if (bnb != null) {
				setTextViewText(bnb.getAddresses()[0].getConsigneeName(), R.id.userName);
				setTextViewText(bnb.getAddresses()[0].getConsigneePhone(), R.id.cellPhone);
				setTextViewText(bnb.getAddresses()[0].getConsigneeDetailedAddress(), R.id.address);
				if (deloveryMethod != null) {
					sendWay.setText(deloveryMethod.getDeliveryMethodName());
				}
				// Shows the no-urgency entry's text that onCreate put at index 0.
				immedetly.setText(bnb.getInformation()[0].getUrgentTypeIntroduce());
				// A missing or empty coupon array leaves the discount text unchanged.
				if(bnb.getMycoupons()!=null&&bnb.getMycoupons().length!=0){
				discount.setText(bnb.getMycoupons()[0].getCouponsName()==null?"":bnb.getMycoupons()[0].getCouponsName());
				}
			}
		} catch (Exception e) {
			address = null;
			if (!unpayedOrder) {
				setTextViewText("填写收货人", R.id.userName);
				setTextViewText("收贷人电话", R.id.cellPhone);
				setTextViewText("收货人地址", R.id.address);
			}
		}

		listOrder = new ArrayList<MyOrderLinearLayout>();
		// Opens the address picker with the bean, or with an empty bean in unpaid-order mode;
		// onActivityResult reads the reply under ADDRESS.
		findViewById(R.id.add_select).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfirmOrdersTuangouActivity.this, ConferAddrActivity.class);
				intent.putExtra("BuyItNowBean", bnb == null ? new BuyItNowBean() : bnb);
				startActivityForResult(intent, ADDRESS);
			}
		});
		findViewById(R.id.confirm_goods_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Maps the radio buttons to paymentType 0, 1 and 2, which every payment branch below
		// checks.
		radioGroup = (RadioGroup) findViewById(R.id.pay_way);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.zhifubao:
					payType = PayType.Zhifubao;
					paymentType = 0;
					break;
				case R.id.weixin:
					payType = PayType.Weixin;
					paymentType = 1;
					break;
				case R.id.yinlian:// 如果选择银联
					// 那么久需要选择余额支付，等到点击确定支付的时候需要弹出密码弹出框
					// 然后利用返回的userPayPassworld进行确认付款
					paymentType = 2;
					payType = PayType.Yinlian;
					break;
				default:
					break;
				}
			}
		});

		// Strips the currency sign and parses the total text. For example, "￥55.00" parses to
		// 55.0, which is below 99, so the free-shipping alert appears before payment.
		findViewById(R.id.commit).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(totalCount.getText().toString().replaceAll("￥", "")) < 99) {
							showAlert();
						} else {
							if (unpayedOrder)
								payUnpayOrder(paymentType + "");
							else
								submitOrder();
						}
					}
				});
	}

	/**
	 * Confirming runs the same path as the commit button, and cancelling does nothing, so the
	 * order is never sent from the cancel side.
	 */
	public void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提醒");
		builder.setMessage("订单满99包邮，继续支付将产生10配送费用");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (unpayedOrder)
					payUnpayOrder(paymentType + "");
				else
					submitOrder();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		builder.create().show();
	}

	/**
	 * Fetches the shop with one comment (page 1, size 1) and, on success, builds the only order
	 * view for the bought goods.
	 */
	private void getShopInfo() {
		if (!StringUtil.StringEmpty("" + shopGoods.getShopId())) {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("shopid", "" + shopGoods.getShopId());
			params.put("page", "1");
			params.put("pagesize", "1");
			new AsyncNetUtil("getShopAndCommentItem", params, null) {
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("获取店家信息失败，请重试");
					} else {
						// Clears the list but not the layout, so each callback replaces the list
						// content with a single new view.
						listOrder.clear();
						ShopCommentBean scb = JsonUtils.fromJson(string, ShopCommentBean.class);
						if (scb != null && scb.getData() != null && scb.getData().getShop() != null) {
							final TShop shop = scb.getData().getShop();
							List<TShopGoods> list = new ArrayList<TShopGoods>();
							// Copies the bean's buy count onto the goods before the view receives
							// them.
							shopGoods.setBuyCount(bnb.getByCount());
							list.add(shopGoods);
							MyOrderLinearLayout order = new MyOrderLinearLayout(ConfirmOrdersTuangouActivity.this);
							// The listener is set before setData so that the view can report money
							// while it fills itself.
							order.setOnMoneyChangedListener(new OnMoneyChangedListener() {

								@Override
								public void onMoneyChanged(double[] money, int[] buyNum) {
									// tempNum ends up as the buy count of the last goods across
									// all order views, with 0 counted as 1. For example, a count
									// of 3 at 20.00 with a 5.00 urgency fee and a 10.00 coupon gives
									// a total of 55.00.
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
									tmpMoney = money[0];
									// Adds the stored urgency fee and the negative coupon amount
									// to count times unit price.
									double pay = tempNum * money[0] + tempUrgentPrice + tempCouponPrice;
									payMoney.setText("￥" + StringUtil.getPrice(pay));
									totalCount.setText("￥" + StringUtil.getPrice(pay));
									currentMoney = pay;
									tempPay = pay;
								}
							});
							// Binds the shop, the one-item goods list and the bean to the view.
							order.setData(shop, list, bnb);
							LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							ordersLayout.addView(order, p);
							listOrder.add(order);
						} else {
							showToast("获取店家信息失败，请重试");
						}
					}
				}
			}.execute();
		}
	}

	/**
	 * Checks run in order: login, then address, then payment type. The balance type 2 never sends
	 * from here; it goes through the password popup.
	 */
	private void submitOrder() {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else if (address == null) {
			showToast("你还没有选择地址");
		} else if (paymentType != 2) {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			if (type.equals("")) {
				params.put("orderType", "3");
			} else {
				params.put("orderType", "2");
			}
			params.put("seckillGrouponId", seckillGrouponId);
			// The map key is the same for every goods line, so each put replaces the last and only
			// the final goods line's count is sent, with 0 sent as 1.
			for (MyOrderLinearLayout m : listOrder) {
				for (TShopGoods t : m.getShopGoods()) {
					params.put("goodsnum", t.getBuyCount() == 0 ? "1" : t.getBuyCount() + "");
				}
			}
			params.put("addressId", "" + address.getId());
			params.put("deliveryType", deloveryMethod == null ? "" : "" + deloveryMethod.getDeliveryMethodId());
			// The urgentId parameter is left out when the chosen entry has no id.
			if (information.getId() != null) {
				params.put("urgentId", "" + information.getId());
			}
			params.put("userId", "" + getUserInfo().getId());
			params.put("paymentType", "" + paymentType);
			params.put("uuid", getUserInfo().getUuid());

			// The card and wallet types send an empty password; only the balance path fills it in.
			params.put("userPayPassworld", "");

			params.put("mycouponsId", couppons == null ? "" : "" + couppons.getId());
			params.put("orderTips", remark.getText().toString());
			new AsyncNetUtil("seckillGrouponSubmitOrder", params, showProgressDialog("正在生成订单，请稍候")) {
				public void onResult(String string) {
					Log.e("返回", "" + string);
					if (StringUtil.StringEmpty(string)) {
						showToast("订单获取失败，请重试");
					} else {
						OrderNumJson onj = JsonUtils.fromJson(string, OrderNumJson.class);
						if (onj != null && onj.getData() != null) {
							// Alipay is started for a result so that Pay_Result can close this
							// screen; WeChat is started without one.
							if (paymentType == 0) {
								Intent intent = new Intent(ConfirmOrdersTuangouActivity.this, ApliesActivity.class);
								intent.putExtra("OrderNumJson", onj);
								startActivityForResult(intent, Pay_Result);
							} else if (paymentType == 1) {
								Intent wexinIntent = new Intent(ConfirmOrdersTuangouActivity.this, PayActivity.class);
								wexinIntent.putExtra("OrderNumJson", onj);
								startActivity(wexinIntent);
							}
						} else {
							showToast("订单获取失败，请重试");
						}
					}
				};
			}.execute();
		} else {
			// Balance payment needs a pay password, so a user who has none is sent to ModifyPayPwd
			// first.
			if (getUserInfo().getIspwd()) {// 已设置支付密码则输入密码，否则先去设置
				showPassWordPopup();
			} else {
				Intent in = new Intent();
				in.setClass(this, ModifyPayPwd.class);
				startActivity(in);
			}
		}
	}

	/**
	 * The unpaid order from the "child" extra; it is read only in unpaid-order mode.
	 */
	private TOrder tOrder;

	/**
	 * Asks the server whether the unpaid order can still be paid, then goes on to payment. The
	 * paytype argument is only sent; the branch below checks the paymentType field.
	 */
	private void payUnpayOrder(final String paytype) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userId", "" + getUserInfo().getId());
			params.put("uuid", getUserInfo().getUuid());
			params.put("alipayOrderId", tOrder.getAlipayOrderId());
			params.put("paytype", paytype);
			new AsyncNetUtil("orderInquiringAboutPermissibilityAlipay", params,
					showProgressDialog("确认订单是否可以支付，请稍候.....")) {
				public void onResult(String string) {
					Log.e("string", "" + string);
					if (StringUtil.StringEmpty(string)) {
						showToast("确认订单是否可以支付出错，请重试");
					} else {
						OrderNumJson oij = JsonUtils.fromJson(string, OrderNumJson.class);
						if (oij == null || oij.getData() == null) {
							showToast("确认订单是否可以支付出错，请重试");
						} else if (paymentType != 2) {
							// 直接进行确认付款
							conferUnpayedOrder(tOrder.getOrderId(), null, oij);
						} else {
							// 余额支付先输入支付密码
							showPassWordPopup();
						}
					}
				};
			}.execute();
		}
	}
	/**
	 * The popup and its listener are created once and reused. The listener checks unpayedOrder
	 * each time it runs, so it follows the current mode.
	 */
	private void showPassWordPopup(){
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			if (passWordPopup == null) {
				passWordPopup = new PassWordPopup(this);
				passWordPopup.setOnPasswordConfered(new OnPasswordConfered() {

					@Override
					public void onPassWordConfered(final String pwd) {
						// 未支付订单：用密码从余额支付这个订单
						if (unpayedOrder) {
							// Pays the existing order from the balance with the entered password;
							// the order-number JSON is not needed on this path.
							conferUnpayedOrder(tOrder.getOrderId(), pwd, null);
							return;
						}
						// Builds the same parameters as submitOrder, but with paymentType fixed at
						// 2 and the entered password.
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						if (type.equals("")) {
							params.put("orderType", "3");
						} else {
							params.put("orderType", "2");
						}
						params.put("seckillGrouponId", seckillGrouponId);
						for (MyOrderLinearLayout m : listOrder) {
							for (TShopGoods t : m.getShopGoods()) {
								params.put("goodsnum", t.getBuyCount() == 0 ? "1" : t.getBuyCount() + "");
							}
						}
						params.put("addressId", "" + address.getId());
						params.put("deliveryType", deloveryMethod == null ? "" : "" + deloveryMethod.getDeliveryMethodId());
						if (information.getId() != null) {
							params.put("urgentId", "" + information.getId());
						}
						params.put("userId", "" + getUserInfo().getId());
						params.put("paymentType", "" + 2);
						params.put("uuid", getUserInfo().getUuid());

						params.put("userPayPassworld", pwd);// 支付密码

						params.put("mycouponsId", couppons == null ? "" : "" + couppons.getId());
						params.put("orderTips", remark.getText().toString());
						// The total comes from the displayed text, as in the commit check. For
						// example, a total of 55.00 with a balance of 40 shows the
						// insufficient-balance toast and sends no request.
						double total = Double.parseDouble(totalCount.getText().toString().replaceAll("￥", ""));
						// 判断余额是否>=订单总金额
						if (total > getUserInfo().getUserBalance()) {
							showToast("支付失败，余额不足，当前余额为:" + getUserInfo().getUserBalance());
						} else {
							// An empty response is reported as a wrong password. Otherwise the new
							// order's id is read from data.id, the order detail screen opens and
							// this activity finishes. If the JSON cannot be parsed, the exception
							// is printed and the screen stays open.
							new AsyncNetUtil("seckillGrouponSubmitOrder", params, showProgressDialog("正在生成订单，请稍候")) {
								public void onResult(String string) {
									Log.e("返回", "" + string);
									if (StringUtil.StringEmpty(string)) {
										showToast("支付失败,支付密码错误");
									} else {
										String orderSerialNumber = "";
										try {
											JSONObject jsonObject = new JSONObject(string);
											orderSerialNumber = jsonObject.getJSONObject("data").getString("id");

											Intent in = new Intent();
											in.putExtra("orderId", orderSerialNumber);
											in.setClass(ConfirmOrdersTuangouActivity.this, OrderDetailActivity.class);
											startActivity(in);
											showToast("支付成功！");
											finish();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								};
							}.execute();
						}

					}
				});
			}
			// Shown centred over popup_main on every call, including the first.
			passWordPopup.showAtLocation(findViewById(R.id.popup_main), Gravity.CENTER, 0, 0);
		}

	}

	private PassWordPopup passWordPopup;

	/**
	 * Picks the payment screen by paymentType; 2 pays the order from the balance with the password.
	 */
	private void conferUnpayedOrder(final int orderId, final String password, OrderNumJson oij) {
		// oij is null when this is called from the password popup; only types 0 and 1 pass it on,
		// and type 2 uses the password instead.
		if (paymentType == 0) {
			Intent intent = new Intent(this, ApliesActivity.class);
			intent.putExtra("OrderNumJson", oij);
			startActivityForResult(intent, Pay_Result);
		} else if (paymentType == 1) {
			Intent wexinIntent = new Intent(ConfirmOrdersTuangouActivity.this, PayActivity.class);
			wexinIntent.putExtra("OrderNumJson", oij);
			startActivity(wexinIntent);
		} else if (paymentType == 2) {
			// Balance payment is keyed by the order's alipay order id.
			payOrderByBalance(tOrder.getAlipayOrderId(), password);
		}
	}

	/**
	 * Confirms an existing order through "confirmAnPayment" with the current address, delivery,
	 * urgency, coupon, note and password. The urgency text is sent as the expected delivery time.
	 */
	private void conferOrder(final int orderId, final String password) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("orderId", orderId + "");
			if (address == null) {
				showToast("你还没有选择地址！");
			} else {
				params.put("addressId", "" + address.getId());
				params.put("deliveryType", deloveryMethod == null ? "" : "" + deloveryMethod.getDeliveryMethodId());
				params.put("orderExpectedDeliveryTime", information.getUrgentTypeIntroduce() + "");
				if (information.getId() != null) {
					params.put("urgentId", "" + information.getId());
				}
				params.put("userId", "" + getUserInfo().getId());
				params.put("paymentType", paymentType + "");
				try {
					// A null coupon throws here, so the catch sends an empty coupon id.
					params.put("mycouponsId", "" + couppons.getId());
				} catch (Exception e) {
					params.put("mycouponsId", "");
				}
				try {
					params.put("orderTips", "" + remark.getText().toString());
				} catch (Exception e) {
					params.put("orderTips", "");
				}
				// A null or empty password is sent as an empty string.
				params.put("userPayPassworld", StringUtil.StringEmpty(password) ? "" : password);
				params.put("uuid", getUserInfo().getUuid());
				new AsyncNetUtil("confirmAnPayment", params, showProgressDialog("正在生成订单，请稍候")) {
					public void onResult(String string) {
						Log.e("string", "" + string);
						if (StringUtil.StringEmpty(string)) {
							showToast("订单获取失败，请重试");
						} else {
							OrderNumJson onj = JsonUtils.fromJson(string, OrderNumJson.class);
							if (onj != null && onj.getData() != null) {
								// The result is handled as in submitOrder: Alipay for a result,
								// WeChat without one.
								if (paymentType == 0) {
									Intent intent = new Intent(ConfirmOrdersTuangouActivity.this, ApliesActivity.class);
									intent.putExtra("OrderNumJson", onj);
									startActivityForResult(intent, Pay_Result);
								} else if (paymentType == 1) {
									Intent wexinIntent = new Intent(ConfirmOrdersTuangouActivity.this,
											PayActivity.class);
									wexinIntent.putExtra("OrderNumJson", onj);
									startActivity(wexinIntent);
								}
							} else {
								showToast("订单获取失败，请重试");
							}
						}
					};
				}.execute();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing or unreadable "address" extra sets address to null and leaves the old
		// consignee texts on screen, so the next submit reports that no address is chosen.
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
			// Only the Alipay screen is started under Pay_Result, so only its success closes this
			// screen here.
			finish();
		}
	}

	/**
	 * Names the three radio choices in the same order as paymentType 0, 1 and 2.
	 */
	public enum PayType {
		Zhifubao, Weixin, Yinlian
	}

	/**
	 * A null bean or a null urgency array throws inside the try and ends with the same no-data
	 * toast as an empty array.
	 */
	private void showUrGentPopup() {
		try {
			if (bnb.getInformation().length <= 0) {
				showToast("暂无相关数据");
				return;
			}
		} catch (Exception e) {
			showToast("暂无相关数据");
			return;
		}
		if (urgentPopup == null) {
			// Built once from the bean's urgency array, which already includes the no-urgency
			// entry at index 0.
			urgentPopup = new UrGentPopup(getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight(), this, bnb.getInformation());
			urgentPopup.setOnMethodSelectedListener(new OnUrGentListener() {

				@Override
				public void onMethodSelected(TUrgentInformation info, UrGentPopup urGentPopup) {
					// tempUrgentPrice is replaced with the chosen fee, not added to; the chosen coupon
					// still comes off. For example, 3 × 20.00 with an 8.00 fee gives 68.00.
					double pay = 0;
					if (information == null) {
						pay += info.getUrgentPrice();
					} else {
						pay += info.getUrgentPrice();
					}
					tempUrgentPrice = pay;
					information = info;
					// With no order views yet, the count stays 1; otherwise it is the last goods
					// line's count, with 0 counted as 1.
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
					totalCount.setText("￥" + StringUtil.getPrice(tpay));
					// The row text changes only after the total has been recomputed with the new
					// fee.
					immedetly.setText(info.getUrgentTypeIntroduce());
					tempPay = tpay;
					urgentPopup.dismiss();
				}
			});
		}
		urgentPopup.showAtLocation(findViewById(R.id.popup_main), Gravity.CENTER, 0, 0);
	}

	/**
	 * A null bean or a missing or empty coupon array ends with the no-coupon toast before any
	 * popup is built.
	 */
	private void showCouponPopup() {
		try {
			if (bnb.getMycoupons() == null || bnb.getMycoupons().length == 0) {
				showToast("你暂时没有优惠劵");
				return;
			}
		} catch (Exception e) {
			showToast("你暂时没有优惠劵");
			return;
		}
		if (couponsPopup == null) {
			// Built once from the bean's coupon array; later calls reuse it.
			couponsPopup = new CouponsPopup(getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight(), this, bnb.getMycoupons());
			couponsPopup.setOnMethodSelectedListener(new OnOcupationListener() {

				@Override
				public void onMethodSelected(AppMycoupons delivery) {
					// The coupon worth is stored as a negative amount in tempCouponPrice, beside the
					// urgency fee. For example, 2 × 30.00 with a 10.00 coupon gives 50.00.
					double pay = 0;// 优惠劵金额
					if (couppons == null) {
						pay -= delivery.getWorthyPrice();
					} else {
						pay -= delivery.getWorthyPrice();
					}
					tempCouponPrice = pay;
					couppons = delivery;
					// Takes the count the same way as the urgency handler, so both popups multiply
					// tmpMoney by the same number.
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
					totalCount.setText("￥" + StringUtil.getPrice(tpay));
					// The row shows the chosen coupon's name, replacing the default set in
					// onCreate.
					discount.setText(delivery.getCouponsName());
					tempPay = tpay;
					// The guard avoids dismissing a popup that is already closed.
					if (couponsPopup != null && couponsPopup.isShowing()) {
						couponsPopup.dismiss();
					}
				}
			});
		}
		couponsPopup.showAtLocation(findViewById(R.id.popup_main), Gravity.CENTER, 0, 0);
	}

	/**
	 * Goods taken from the bean; getShopInfo needs it for the shop id and the order view.
	 */
	private TShopGoods shopGoods;
	/**
	 * 0 is Alipay, 1 is WeChat and 2 is balance (Yinlian). The default 0 matches payType's
	 * default.
	 */
	private int paymentType = 0;
	/**
	 * Set only in onCreate's unpaid-order branch; it switches the commit, alert and password
	 * paths.
	 */
	private boolean unpayedOrder = false;
	private String count = "";
	
	/**
	 * Read from the intent and sent with every new-order request.
	 */
	private String seckillGrouponId ="";

	/**
	 * Handles the delivery, urgency and coupon rows; the remark field is registered here too but
	 * has no case, so its clicks do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendWay:
			try {
				// A null bean or a null array throws and ends with the same toast as an empty
				// list.
				if (bnb.getDeliverymethod().length <= 0) {
					showToast("暂时没有更多的配送方式");
					return;
				}
			} catch (Exception e) {
				showToast("暂时没有更多的配送方式");
				return;
			}
			if (sendWayPopup == null) {
				// Built once from the bean's delivery methods. Picking one closes the popup,
				// updates the row text and sets the method that requests send as deliveryType.
				sendWayPopup = new SendWayPopup(getWindowManager().getDefaultDisplay().getWidth(),
						getWindowManager().getDefaultDisplay().getHeight(), this, bnb.getDeliverymethod());
				sendWayPopup.setOnMethodSelectedListener(new OnMethodSelectedListener() {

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
		case R.id.immedetly:
			showUrGentPopup();
			break;
		case R.id.discount:
			showCouponPopup();
			break;
		}

	}
}
