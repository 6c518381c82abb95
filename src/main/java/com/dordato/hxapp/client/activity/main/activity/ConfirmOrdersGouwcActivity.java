/*
 * Shows the confirm-order screen for shopping-cart goods and sends a new order, or reopens an
 * unpaid order and pays it. onCreate reads a BuyItNowBeanGouwc extra with the cart goods,
 * addresses, delivery methods, urgency options and coupons. When that extra is absent or reading
 * the extras throws, it uses a TOrder extra instead and sets unpayedOrder. The chosen address,
 * delivery method, urgency option, coupon and paymentType live in fields that the popups and the
 * address screen overwrite and that the submit paths read when the user commits. The shown total
 * is kept only as text in totalCount and payMoney and is parsed back from totalCount for the 99
 * check and the balance check. paymentType picks the screen in the zhifubao package (0), the
 * screen in the weixin package (1) or the pay-password route (2).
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
import com.dordato.hxapp.client.activity.personinfo.view.UnpayedOrdersItemView;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.AppMycoupons;
import com.dordato.hxapp.client.bean.DeliveryMethod;
import com.dordato.hxapp.client.bean.TGoodsReceiptAddress;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.bean.TUrgentInformation;
import com.dordato.hxapp.client.json.BuyItNowBean;
import com.dordato.hxapp.client.json.BuyItNowBeanGouwc;
import com.dordato.hxapp.client.json.OrderNumJson;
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

/**
 * 购物车确认订单
 * 
 */
public class ConfirmOrdersGouwcActivity extends BaseActivity implements
		View.OnClickListener {

	/** 支付方式 */
	public enum PayType {
		/**
		 * The radio listener sets these alongside paymentType, and the send and pay paths branch
		 * on paymentType.
		 */
		Zhifubao, Weixin, Yinlian
	}

	private RadioGroup radioGroup;
	private LinearLayout ordersLayout;
	private TextView discount;
	/** 应付金额 */
	private TextView payMoney;
	/**
	 * Each popup is built once on first use and then kept, so later openings reuse the list and
	 * listener given when it was created.
	 */
	private SendWayPopup sendWayPopup;
	private UrGentPopup urgentPopup;
	private CouponsPopup couponsPopup;
	private PassWordPopup passWordPopup;
	private TextView sendWay;
	private TextView immedetly;
	private TextView totalCount;
	/**
	 * Holds the one order layout that getShopInfo adds; the submit paths read each layout's goods
	 * and buy counts from here.
	 */
	private List<MyOrderLinearLayout> listOrder;
	private EditText remark;
	private PayType payType = PayType.Zhifubao;
	private List<TShopGoods> shopGoods;
	/** 默认收货地址 */
	private TGoodsReceiptAddress address = null;
	/**
	 * Cart data from the intent; null means the unpaid-order mode. onCreate prepends a zero-price
	 * urgency entry to its information array, so index 0 of that array is the no-urgency choice.
	 */
	private BuyItNowBeanGouwc bnb;
	/**
	 * Request code for the address screen, whose result carries the picked address under the extra
	 * key address.
	 */
	private static final int ADDRESS = 1002;
	/**
	 * Request code for the zhifubao payment screen; a RESULT_OK for it closes this screen with
	 * RESULT_OK as well.
	 */
	private static final int Pay_Result = 1003;
	/** 优惠券 */
	private AppMycoupons couppons;
	/** 配送方式 */
	private DeliveryMethod deloveryMethod;
	/** 加急信息 */
	private TUrgentInformation information;
	/**
	 * The unpaid order from the child extra, used only in the unpaid-order mode for its goods,
	 * consignee, total and alipayOrderId.
	 */
	private TOrder tOrder;
	/** 是否是未付款订单 */
	private boolean unpayedOrder = false;
	/**
	 * Holds 0, 1 or 2 as set by the radio group; 0 matches the default payType. Replies read this
	 * field when they arrive, so switching the radio while a request runs changes which screen
	 * opens.
	 */
	private int paymentType = 0;

	/**
	 * Reads the extras, fills the view for one of the two modes, takes the first address, delivery
	 * method, urgency entry and coupon as defaults, and wires the buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { // 购物车立即购买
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
		// A failed read or cast of either extra sets bnb to null, which sends control into the
		// unpaid-order branch.
		try {
			bnb = (BuyItNowBeanGouwc) getIntent().getSerializableExtra(
					"shopGoods");
			tOrder = (TOrder) getIntent().getSerializableExtra("child");
		} catch (Exception e1) {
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
						// Builds an array one longer than the server's list, with a new zero-price
						// 不加急 entry at 0 and the server entries shifted up by one. Two server
						// options give three entries, the first being no urgency.
						TUrgentInformation[] turs = new TUrgentInformation[bnb
								.getInformation().length + 1];
						for (int i = 0; i < turs.length; i++) {

							if (i == 0) {
								turs[0] = new TUrgentInformation();
								turs[0].setUrgentTypeIntroduce("不加急");
								turs[0].setUrgentPrice(0.0d);
							} else {
								turs[i] = bnb.getInformation()[i - 1];
							}
						}

						bnb.setInformation(turs);
					}
					// Index 0 is the 0.0 entry, so currentMoney does not change.
					information = bnb.getInformation()[0];
					currentMoney += information.getUrgentPrice();
				} catch (Exception e1) {
				}
				// An empty or null delivery array throws here and leaves deloveryMethod null, and
				// the submit paths then send an empty deliveryType.
				try {
					deloveryMethod = bnb.getDeliverymethod()[0];
				} catch (Exception e1) {
				}
				// An empty coupon array throws before any text changes, so couppons stays null and
				// the total is left as it was.
				try {
					// The first coupon is chosen and sent, so its worth comes off the total shown.
					couppons = bnb.getMycoupons()[0];
					double tpay = Double.parseDouble(totalCount.getText().toString().replaceAll("￥", ""))
							- couppons.getWorthyPrice();
					payMoney.setText("￥" + StringUtil.getPrice(tpay));
					totalCount.setText("￥" + StringUtil.getPrice(tpay));
				} catch (Exception e1) {
				}
			}
		} else {
			try{
			// Unpaid-order mode adds one UnpayedOrdersItemView for each good in the order, and
			// each view gets the order and its index.
			ordersLayout.removeAllViews();
			unpayedOrder = true;
			for (int i = 0; i < tOrder.getOrderGoods().size(); i++) {
				UnpayedOrdersItemView itemView = new UnpayedOrdersItemView(
						this, tOrder, i);
				ordersLayout.addView(itemView);
			}
			setTextViewText(tOrder.getConsigneeName(), R.id.userName);
			setTextViewText(tOrder.getConsigneePhone(), R.id.cellPhone);
			setTextViewText(tOrder.getConsigneeDetailedAddress(), R.id.address);
			// These totals are written without the ￥ sign. The commit check strips ￥ anyway, so
			// both forms parse.
			payMoney.setText(StringUtil
					.getPrice(tOrder.getOrderTotal())
					+ "");
			totalCount.setText(StringUtil.getPrice(tOrder.getOrderTotal())
					+ "");
			// Delivery type 0 shows home delivery (送货上门), and any other value shows self pickup
			// (自取).
			sendWay.setText(tOrder.getDeliveryType() == 0 ? "送货上门" : "自取");
			immedetly.setText(tOrder.getUrgentTypeIntroduce());
			}catch(Exception e){
				e.printStackTrace();
				
			}
		}
		// Any exception here, including a null bnb or an empty address array, leaves address null
		// and shows placeholder labels, except over an unpaid order's own consignee. submitOrder
		// refuses to send while address is null.
		try {
			address = bnb.getAddresses()[0];
			// Fills the labels from the defaults chosen above: the first address, the first
			// delivery method when there is one, the index 0 urgency entry and the first coupon's
			// name, with empty text when that name is null.
			if (bnb != null) {
				setTextViewText(bnb.getAddresses()[0].getConsigneeName(),
						R.id.userName);
				setTextViewText(bnb.getAddresses()[0].getConsigneePhone(),
						R.id.cellPhone);
				setTextViewText(bnb.getAddresses()[0]
						.getConsigneeDetailedAddress(), R.id.address);
				if (deloveryMethod != null)
					sendWay.setText(deloveryMethod.getDeliveryMethodName());
				immedetly.setText(bnb.getInformation()[0]
						.getUrgentTypeIntroduce());
				if (bnb.getMycoupons() != null && bnb.getMycoupons().length != 0)
					discount.setText(bnb.getMycoupons()[0].getCouponsName() == null ? ""
							: bnb.getMycoupons()[0].getCouponsName());
			}
		} catch (Exception e1) {
			address = null;
			if (!unpayedOrder) {
				setTextViewText("填写收货人", R.id.userName);
				setTextViewText("收贷人电话", R.id.cellPhone);
				setTextViewText("收货人地址", R.id.address);
			}
		}

		// Opens the address picker with an empty BuyItNowBean; the picked address comes back
		// through onActivityResult under ADDRESS.
		findViewById(R.id.add_select).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								ConfirmOrdersGouwcActivity.this,
								ConferAddrActivity.class);
						intent.putExtra("BuyItNowBean", new BuyItNowBean());
						startActivityForResult(intent, ADDRESS);
					}
				});
		findViewById(R.id.confirm_goods_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		radioGroup = (RadioGroup) findViewById(R.id.pay_way);
		// Maps the three radio buttons to paymentType 0, 1 and 2; an unknown id leaves both fields
		// unchanged.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.zhifubao:
					payType = PayType.Zhifubao;
					paymentType = 0;
					break;

				case R.id.weixin:
					 payType = PayType.Weixin;
					 paymentType =1;
					break;

				case R.id.yinlian:
					 paymentType =2;
					 payType = PayType.Yinlian;
					break;

				default:
					break;
				}
			}
		});
		findViewById(R.id.commit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Totals under 99 first show the delivery-fee warning, whose confirm
						// button takes the same route as below; totals of 99 and up go on at once.
						// For example ￥98.50 parses to 98.5 and shows the dialog.
						if (Double.parseDouble(totalCount.getText().toString().replaceAll("￥", "")) < 99.0) {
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
	 * Confirm runs the same unpaid-or-new dispatch as the commit button; cancel only closes the
	 * dialog, so nothing is sent.
	 */
	public  void showAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提醒");
		builder.setMessage("订单满99包邮，继续支付将产生10配送费用");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (unpayedOrder) {
					payUnpayOrder(paymentType + "");
				} else {
					submitOrder();
				}				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * Puts all cart goods into one MyOrderLinearLayout titled with the first good's shop name and
	 * records it in listOrder for the submit paths. Needs a non-empty shopGoods list.
	 */
	private void getShopInfo() {// 获取并设置商铺里的商品信息
		MyOrderLinearLayout order = new MyOrderLinearLayout(this);
		order.setOnMoneyChangedListener(new MyOrderLinearLayout.OnMoneyChangedListener() { // 监听商品金额变化
			@Override
			public void onMoneyChanged(double[] money, int[] buyNum) {
				double tempNum = 0;
				for (int i = 0; i < money.length; i++) {
					tempNum += money[i] * buyNum[i];
				}
				ConfirmOrdersGouwcActivity.this.money = money;
				ConfirmOrdersGouwcActivity.this.buyNum = buyNum;
				payMoney.setText("￥" + StringUtil.getPrice(tempNum));
				totalCount.setText("￥" + StringUtil.getPrice(tempNum));
			}
		});
		order.setData(shopGoods.get(0).getShopName(), shopGoods, bnb);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ordersLayout.addView(order ,p );
		if (listOrder == null)
			listOrder = new ArrayList<MyOrderLinearLayout>();
		listOrder.add(order);
	}

	/**
	 * For paymentType 0 or 1, sends a new cart order and opens the matching pay screen with the
	 * returned order; for 2 it goes through the pay password. Needs a logged-in user and a chosen
	 * address.
	 */
	private void submitOrder() {// 购物车订单
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		} else {
			if (address == null) {
				showToast("你还没有选择地址");
				return;
			}
			if (paymentType !=2) {

				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("orderType", "0");
				// Builds the goods array by hand: each good is appended as a comma and its JSON,
				// then the first comma is removed. Two goods give [,{a},{b}] and then [{a},{b}],
				// and no goods give []. One JSONObject is reused per layout, but its text is taken
				// after each good's keys are put.
				String value = "[";
				for (MyOrderLinearLayout m : listOrder) {
					JSONObject jb = new JSONObject();
					for (TShopGoods t : m.getShopGoods()) {
						try {
							jb.put("shopgoodid", "" + t.getId());
							jb.put("goodnum", t.getBuyCount() + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						value += "," + jb.toString();
					}

				}
				value = value + "]";
				value = value.replaceFirst(",", "");
				params.put("jsondate", value);

				params.put("addressId", "" + address.getId());
				params.put("deliveryType", deloveryMethod == null ? ""
						: "" + deloveryMethod.getDeliveryMethodId());
				// urgentId is left out when the chosen urgency entry's id is null.
				if (information.getId() != null)
					params.put("urgentId", "" + information.getId());
				params.put("userId", "" + getUserInfo().getId());
				params.put("paymentType", paymentType + "");
				params.put("uuid", getUserInfo().getUuid());
				// Empty on this route; only the password route sends a pay password.
				params.put("userPayPassworld", "");
				params.put("mycouponsId", couppons == null ? "" : ""
						+ couppons.getId());
				params.put("orderTips", remark.getText().toString());
				new AsyncNetUtil("submitCarOrder", params, showProgressDialog("正在生成订单，请稍候")) {
					public void onResult(String string) {
						if (StringUtil.StringEmpty(string))
							showToast("订单获取失败，请重试");
						else {
							OrderNumJson onj = JsonUtils.fromJson(string,
									OrderNumJson.class);
							if (onj == null || onj.getData() == null) {
								showToast("订单获取失败，请重试");
								return;
							}
							// Only the zhifubao screen is started for a result, so only it can
							// close this screen through Pay_Result; the weixin screen is started
							// plainly.
							if(paymentType==0){
								Intent intent = new Intent(
										ConfirmOrdersGouwcActivity.this,
										ApliesActivity.class);
								intent.putExtra("OrderNumJson", onj);
								startActivityForResult(intent, Pay_Result);
							}else if(paymentType==1){
								Intent wexinIntent = new Intent(ConfirmOrdersGouwcActivity.this,PayActivity.class);
								wexinIntent.putExtra("OrderNumJson", onj);
								startActivity(wexinIntent);
							}
						}
					};
				}.execute();
			} else {

				// Users with a pay password get the password popup; others are sent to
				// ModifyPayPwd and no order is sent.
				if (getUserInfo().getIspwd()) {
					showPassWordPopup();
				} else {// 还未设置支付密码
					Intent in = new Intent();
					in.setClass(ConfirmOrdersGouwcActivity.this,
							ModifyPayPwd.class);
					startActivity(in);
				}
			}
		}

	}

	/**
	 * Asks the server whether the unpaid order, named by its alipayOrderId, can be paid with
	 * paytype, then hands off to the password popup or conferUnpayedOrder.
	 */
	private void payUnpayOrder(String paytype) {
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", "" + getUserInfo().getId());
		params.put("uuid", getUserInfo().getUuid());
		params.put("alipayOrderId", tOrder.getAlipayOrderId());// 订单ID
		params.put("paytype",paytype);// 0--支付宝  1--微信
		new AsyncNetUtil("orderInquiringAboutPermissibilityAlipay", params,
				showProgressDialog("确认订单是否可以支付，请稍候.....")) {

			@Override
			public void onResult(String string) {
				Log.e("string", string+"");
				if (StringUtil.StringEmpty(string)) {
					showToast("确认订单是否可以支付出错，请重试");
					return;
				} else {

					OrderNumJson oij = JsonUtils.fromJson(string,
							OrderNumJson.class);
					// An unreadable reply or a null data field stops here before any payment screen opens.
					if (oij == null || oij.getData() == null) {
						showToast("确认订单是否可以支付出错，请重试");
						return;
					}
					// For paymentType 2 the pay password is asked for first.
					if(paymentType==2){ // 选择银联卡支付
						showPassWordPopup();
					}else{
					conferUnpayedOrder(tOrder.getOrderId(),null,oij);
					}
				}
			}

		}.execute();
	}

	/** 展示密码输入 */
	private void showPassWordPopup() {
		// The popup and its listener are made once. The listener reads unpayedOrder, address,
		// information, couppons and the remark when the password is confirmed, not when the popup
		// is created.
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		if (passWordPopup == null) {
			passWordPopup = new PassWordPopup(this);
			passWordPopup
					.setOnPasswordConfered(new PassWordPopup.OnPasswordConfered() {

						@Override
						public void onPassWordConfered(String pwd) {
							// 未支付订单：用密码从余额支付这个订单
							if (unpayedOrder) {
								conferUnpayedOrder(tOrder.getOrderId(), pwd, null);
								return;
							}
							// Sends the same order parameters as submitOrder plus the entered
							// password, so both lists must change together.
							LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
							params.put("orderType", "0");
							String value = "[";
							for (MyOrderLinearLayout m : listOrder) {
								JSONObject jb = new JSONObject();
								for (TShopGoods t : m.getShopGoods()) {
									try {
										jb.put("shopgoodid", "" + t.getId());
										jb.put("goodnum", t.getBuyCount() + "");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									value += "," + jb.toString();
								}

							}
							value = value + "]";
							value = value.replaceFirst(",", "");
							params.put("jsondate", value);
							params.put("addressId", "" + address.getId());
							params.put("deliveryType", deloveryMethod == null ? ""
									: "" + deloveryMethod.getDeliveryMethodId());
							if (information.getId() != null)
								params.put("urgentId", "" + information.getId());
							params.put("userId", "" + getUserInfo().getId());
							params.put("paymentType", paymentType + "");
							params.put("uuid", getUserInfo().getUuid());
                            params.put("userPayPassworld", pwd);
							params.put("mycouponsId", couppons == null ? "" : ""
									+ couppons.getId());
							params.put("orderTips", remark.getText().toString());

							// Compares the shown total with the user's balance before sending. A
							// total above the balance stops here and shows the balance; an equal
							// amount passes.
							double total = Double
									.parseDouble(totalCount.getText().toString()
											.replaceAll("￥", ""));
							if (total > getUserInfo().getUserBalance()) {
								showToast("支付失败，余额不足，当前余额为:"
										+ getUserInfo()
												.getUserBalance());
								return;
							}
							new AsyncNetUtil("submitCarOrder", params,
									showProgressDialog("正在生成订单，请稍候")) {
								public void onResult(String string) {
									Log.e("返回", string + "");
									// An empty response is shown as a wrong pay password, a reply
									// without the order as a failure. Only the made order closes the
									// screen with RESULT_OK.
									if (StringUtil.StringEmpty(string))
										showToast("支付失败,支付密码错误");
									else {
										OrderNumJson onj = JsonUtils.fromJson(string, OrderNumJson.class);
										if (onj == null || onj.getData() == null) {
											showToast("支付失败，请重试");
											return;
										}
										showToast("支付成功");
										setResult(RESULT_OK);
										finish();
									}
								};

							}.execute();
						}
					});
		}
		passWordPopup.showAtLocation(findViewById(R.id.popup_main),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Routes a payable unpaid order by paymentType: the zhifubao screen for a result, the weixin
	 * screen, or payOrderByBalance with the order's alipayOrderId and the password. Routes 0 and 1
	 * use oij, while the password route passes it as null.
	 */
	private void conferUnpayedOrder(int orderId, String password ,OrderNumJson oij) {
		
		if(paymentType==0){
			Intent intent = new Intent(
					ConfirmOrdersGouwcActivity.this,
					ApliesActivity.class);
			intent.putExtra("OrderNumJson", oij);
			startActivityForResult(intent, Pay_Result);
		}else if(paymentType==1){
			Intent wexinIntent = new Intent(ConfirmOrdersGouwcActivity.this,PayActivity.class);
			wexinIntent.putExtra("OrderNumJson", oij);
			startActivity(wexinIntent);
		}else if(paymentType==2){
			payOrderByBalance(tOrder.getAlipayOrderId(), password);
		}

	}

	/**
	 * Unit prices and buy counts from the last money change in getShopInfo, null until that
	 * listener runs. The urgency and coupon popups rebuild the subtotal from them.
	 */
	double[] money;
	int buyNum[];
	/** 当前价格 */
	private double currentMoney = 0;

	/**
	 * Confirms an existing order by orderId through confirmAnPayment. It sends the chosen address,
	 * delivery method, urgency text and id, coupon, remark and password, or an empty string when
	 * there is no password. The address check runs before any request.
	 */
	private void conferOrder(int orderId, String password) {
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
		params.put("orderExpectedDeliveryTime",
				information.getUrgentTypeIntroduce() + "");
		if (information.getId() != null)
			params.put("urgentId", "" + information.getId());
		params.put("userId", "" + getUserInfo().getId());
		params.put("paymentType", paymentType + "");
		// A null coupon throws here and is sent as an empty mycouponsId.
		try {
			params.put("mycouponsId", "" + couppons.getId());
		} catch (Exception e1) {
			params.put("mycouponsId", "");
		}
		try {
			params.put("orderTips", remark.getText().toString());
		} catch (Exception e1) {
			params.put("orderTips", "");
		}
		params.put("userPayPassworld", StringUtil.StringEmpty(password) ? ""
				: password);
		params.put("uuid", getUserInfo().getUuid());
		new AsyncNetUtil("confirmAnPayment", params,
				showProgressDialog("正在生成订单，请稍候")) {
			public void onResult(String string) {
				Log.e("string", string + "");
				if (StringUtil.StringEmpty(string))
					showToast("订单获取失败，请重试");
				else {
					OrderNumJson onj = JsonUtils.fromJson(string,
							OrderNumJson.class);
					if (onj == null || onj.getData() == null) {
						showToast("订单获取失败，请重试");
						return;
					}
					// The reply opens the same screens as submitOrder; paymentType 2 has no
					// follow-up step here.
					if(paymentType==0){ // 选择支付宝支付
						Intent intent = new Intent(
								ConfirmOrdersGouwcActivity.this,
								ApliesActivity.class);
						intent.putExtra("OrderNumJson", onj);
						startActivityForResult(intent, Pay_Result);
					}else if(paymentType==1){ // 选择微信支付
						Intent wexinIntent = new Intent(ConfirmOrdersGouwcActivity.this,PayActivity.class);
						wexinIntent.putExtra("OrderNumJson", onj);
						startActivity(wexinIntent);
					}else if(paymentType==2){ // 选择银联卡支付
						
					}
				}
			};

		}.execute();

	}

	/**
	 * A RESULT_OK from the address screen replaces address. A missing or unreadable extra sets it
	 * to null and keeps the old labels, so submit asks for an address again. Other results leave
	 * address as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADDRESS && resultCode == RESULT_OK) {
			try {
				address = (TGoodsReceiptAddress) data.getExtras()
						.getSerializable("address");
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
			// A paid order passes RESULT_OK on to this screen's caller.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Lets the user pick an urgency option and reprices the total. A null bnb or an empty
	 * information array shows a no-data toast instead.
	 */
	private void showUrGentPopup() {
		try {
			if (bnb.getInformation().length <= 0) {
				showToast("暂无相关数据");
				return;
			}
		} catch (Exception e1) {
			showToast("暂无相关数据");
			return;
		}
		if (urgentPopup == null) {
			urgentPopup = new UrGentPopup(getWindowManager()
					.getDefaultDisplay().getWidth(), getWindowManager()
					.getDefaultDisplay().getHeight(), this,
					bnb.getInformation());
			urgentPopup
					.setOnMethodSelectedListener(new UrGentPopup.OnUrGentListener() {
						@Override
						public void onMethodSelected(
								TUrgentInformation info,
								UrGentPopup urGentPopup) {
							// Both branches add the same price. pay is only the newly chosen
							// urgency fee, and the total is rebuilt as goods subtotal plus that
							// fee less the chosen coupon. For example, a subtotal of 55 with an
							// urgency fee of 8 and a coupon worth 10 shows 53.00.
							double pay = 0;
							if (information == null)
								pay += info.getUrgentPrice();
							else
								pay += info.getUrgentPrice();
							information = info;
							double tempNum = 0;
							for (int i = 0; i < money.length; i++) {
								tempNum += money[i] * buyNum[i];
							}
							double tpay = tempNum + pay
									- (couppons == null ? 0 : couppons.getWorthyPrice());
							payMoney.setText("￥" + StringUtil.getPrice(tpay));
							totalCount
									.setText("￥" + StringUtil.getPrice(tpay));
							urgentPopup.dismiss();
						}
					});
		}
		urgentPopup.showAtLocation(findViewById(R.id.popup_main),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Lets the user pick a coupon and reprices the total. A null bnb or a null or empty coupon
	 * array shows a no-coupon toast instead.
	 */
	private void showCouponPopup() {
		try {
			if (bnb.getMycoupons() == null
					|| bnb.getMycoupons().length == 0) {
				showToast("你暂时没有优惠劵");
				return;
			}
		} catch (Exception e1) {
			showToast("你暂时没有优惠劵");
			return;
		}
		if (couponsPopup == null) {
			couponsPopup = new CouponsPopup(getWindowManager()
					.getDefaultDisplay().getWidth(), getWindowManager()
					.getDefaultDisplay().getHeight(), this,
					bnb.getMycoupons());
			couponsPopup
					.setOnMethodSelectedListener(new CouponsPopup.OnOcupationListener() {
						@Override
						public void onMethodSelected(
								AppMycoupons delivery) {
							// Both branches subtract the same coupon value. The total is rebuilt
							// as goods subtotal plus the chosen urgency fee minus this coupon. For
							// example, a subtotal of 55 with a coupon worth 10 shows 45.00.
							double pay = 0;
							if (couppons == null)
								pay -= delivery.getWorthyPrice();
							else
								pay -= delivery.getWorthyPrice();
							couppons = delivery;
							double tempNum = 0;
							for (int i = 0; i < money.length; i++) {
								tempNum += money[i] * buyNum[i];
							}
							double tpay = tempNum + pay + information.getUrgentPrice();
							payMoney.setText("￥" + StringUtil.getPrice(tpay));
							totalCount
									.setText("￥" + StringUtil.getPrice(tpay));
							if (couponsPopup != null
									&& couponsPopup.isShowing())
								couponsPopup.dismiss();
						}
					});
		}
		couponsPopup.showAtLocation(findViewById(R.id.popup_main),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Handles clicks on the delivery, urgency and coupon labels. The remark field is also
	 * registered but has no case, so its clicks do nothing here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendWay:
			try {
				if (bnb.getDeliverymethod().length <= 0) {
					showToast("暂时没有更多的配送方式");
					return;
				}
			} catch (Exception e1) {
				showToast("暂时没有更多的配送方式");
				return;
			}
			if (sendWayPopup == null) {
				sendWayPopup = new SendWayPopup(getWindowManager()
						.getDefaultDisplay().getWidth(), getWindowManager()
						.getDefaultDisplay().getHeight(), this,
						bnb.getDeliverymethod());
				sendWayPopup
						.setOnMethodSelectedListener(new SendWayPopup.OnMethodSelectedListener() {
							@Override
							public void onMethodSelected(
									DeliveryMethod delivery) {
								// Choosing a delivery method changes only its label and
								// deloveryMethod; the total is not repriced.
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
		case R.id.immedetly:
			showUrGentPopup();
			break;
		case R.id.discount:
			showCouponPopup();
			break;

		}
	}
}
