/*
 * Runs the personal center screen as a single shared fragment. Once the activity exists, initViews
 * binds the profile header and registers this fragment as the click handler for each menu entry.
 * It then opens the "community" preferences that supply the saved position name. onResume
 * refreshes the header for a logged-in user and resets it for a guest. Menu clicks send guests to
 * login and otherwise route by view id to the matching screen. The share entry opens the one-key
 * share panel.
 */
package com.dordato.hxapp.client.activity.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.activity.main.activity.CommunityActivity;
import com.dordato.hxapp.client.activity.main.activity.ConferAddrActivity;
import com.dordato.hxapp.client.activity.main.activity.ShoppingCartActivity;
import com.dordato.hxapp.client.activity.personinfo.AccountActivity;
import com.dordato.hxapp.client.activity.personinfo.CollectionsActivity;
import com.dordato.hxapp.client.activity.personinfo.CouponActivity;
import com.dordato.hxapp.client.activity.personinfo.FeedbackActivity;
import com.dordato.hxapp.client.activity.personinfo.FuturesActivity;
import com.dordato.hxapp.client.activity.personinfo.MessageActivity;
import com.dordato.hxapp.client.activity.personinfo.OrderActivity;
import com.dordato.hxapp.client.activity.personinfo.PersonalInfo;
import com.dordato.hxapp.client.activity.personinfo.PointsActivity;
import com.dordato.hxapp.client.activity.personinfo.ReviewActivity;
import com.dordato.hxapp.client.activity.personinfo.SettingActivity;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.views.RoundAngleImageView;

/**
 * 个人中心页
 */
public class MyInfosFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Shared by getInstance until release sets it back to null.
	 */
	private static MyInfosFragment instance;
	
	private TextView userNick,userPhone,userAddr;
	private RoundAngleImageView user_headImage;
	private LinearLayout info_linearLayout;
	/**
	 * Set in onActivityCreated and kept on the shared instance when its view is rebuilt.
	 */
	private SharedPreferences  preferences;

	public static MyInfosFragment getInstance(){
		if(instance==null){
			instance=new MyInfosFragment();
		}
		return instance;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with the container but attachToRoot false applies the root's layout attributes
		// while leaving attachment to the fragment system.
		return	inflater.inflate(R.layout.fragment_my_infos, container, false);
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getView());
		// Assigned after initViews, so on first creation initViews reads a null preferences field,
		// and its try block absorbs the exception. onResume runs later, with the field set, and
		// fills the address.
		preferences = getActivity().getSharedPreferences("community", Context.MODE_PRIVATE);
	}
	/**
	 *昵称，手机号，地址更改，和点击事件
	 * @param view
	 */
	private void initViews(View view){
		userNick = (TextView) view.findViewById(R.id.user_nick);
		userPhone = (TextView) view.findViewById(R.id.user_phone);
		userAddr = (TextView) view.findViewById(R.id.user_position);
		info_linearLayout = (LinearLayout) view.findViewById(R.id.info_linearLayout);
		info_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header has its own handler: a guest goes to the login screen, and a
				// logged-in user goes to the personal info screen.
				if(getUserInfo()==null){
					Intent i = new Intent();
					i.setClass(getMyActivity(), LoginActivity.class);
					startActivity(i);
				}else{
					Intent personIntent =new Intent(getActivity(),PersonalInfo.class);
					startActivity(personIntent);
				}
			}
		});
		user_headImage =(RoundAngleImageView) view.findViewById(R.id.user_headImage);
		view.findViewById(R.id.my_order).setOnClickListener(this);
		view.findViewById(R.id.my_account).setOnClickListener(this);
		view.findViewById(R.id.my_message).setOnClickListener(this);
		view.findViewById(R.id.my_evaluation).setOnClickListener(this);
		view.findViewById(R.id.my_collections).setOnClickListener(this);
		view.findViewById(R.id.user_fadeback).setOnClickListener(this);
		view.findViewById(R.id.my_points).setOnClickListener(this);
		view.findViewById(R.id.my_discount_coupons).setOnClickListener(this);
		view.findViewById(R.id.my_futures).setOnClickListener(this);
		view.findViewById(R.id.my_shopping_cart).setOnClickListener(this);
		view.findViewById(R.id.my_settings).setOnClickListener(this);
		view.findViewById(R.id.my_detail_info).setOnClickListener(this);
		view.findViewById(R.id.my_address).setOnClickListener(this);
		// All the entries registered here go through onClick, which checks login before reading
		// the view id.
		view.findViewById(R.id.share).setOnClickListener(this);
		if(getUserInfo()!= null){
			userNick.setText(getUserInfo().getUserNickname());
			userPhone.setText(getUserInfo().getUserCellphone());
			try {
				userAddr.setText(preferences.getString("position_name", ""));
			} catch (Exception e) {
			}
			// A random query value makes each call use a different URL string, for example
			// "...?n=0.42", so any cache keyed by URL never matches an earlier load.
			ImageLoadUtil.loadImage(getUserInfo().getUserHeadImg()+"?n="+Math.random(), user_headImage);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(getUserInfo() != null){
			userNick.setText(getUserInfo().getUserNickname());
			userPhone.setText(getUserInfo().getUserCellphone());
			// A logged-in user's phone uses the dark grey colour; the guest branch turns the same
			// view into an orange login prompt.
			userPhone.setTextColor(getActivity().getResources().getColor(R.color.shen_huise));
			// No try is needed here because onActivityCreated, which sets preferences, runs before
			// onResume.
			userAddr.setText(preferences.getString("position_name", ""));
			ImageLoadUtil.loadImage(getUserInfo().getUserHeadImg(), user_headImage);
		}else{
			userNick.setText("");
			userPhone.setText("点此登录");
			userPhone.setTextColor(getActivity().getResources().getColor(R.color.orange));
			userAddr.setText("");
			// The launcher icon becomes the background, the guest fallback.
			user_headImage.setBackgroundResource(R.drawable.ic_launcher);
			// the last user's head image would cover the fallback
			user_headImage.setImageDrawable(null);
		}
	}

	@Override
	public void onClick(View v) {
		// Any registered entry, share included, opens login for a guest instead of its own screen.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			// Ids without a case here do nothing.
			switch (v.getId()) {
			case R.id.share:// 分享
				showShare();
				break;
			case R.id.user_position://地址管理
				startActivity(new Intent(getMyActivity(),CommunityActivity.class));
				break;
			case R.id.my_detail_info://个人资料
				Intent personIntent =new Intent(getActivity(),PersonalInfo.class);
				startActivity(personIntent);
				break;
			case R.id.my_order://订单
				Intent intent =new Intent(getActivity(),OrderActivity.class);
				startActivity(intent);
				break;
			case R.id.my_account://账户明细
				Intent account =new Intent(getActivity(),AccountActivity.class);
				startActivity(account);
				break;
			case R.id.my_message://消息
				Intent msg =new Intent(getActivity(),MessageActivity.class);
				startActivity(msg);
				break;
			case R.id.my_evaluation://查看评价
				Intent review =new Intent(getActivity(),ReviewActivity.class);
				startActivity(review);
				break;
			case R.id.my_collections://我的收藏
				Intent collection =new Intent(getActivity(),CollectionsActivity.class);
				startActivity(collection);
				break;
			case R.id.user_fadeback://意见反馈
				Intent feedback =new Intent(getActivity(),FeedbackActivity.class);
				startActivity(feedback);
				break;
			case R.id.my_points://我的积分
				Intent points =new Intent(getActivity(),PointsActivity.class);
				startActivity(points); 
				break;
			case R.id.my_discount_coupons://优惠券
				Intent coupon =new Intent(getActivity(),CouponActivity.class);
				startActivity(coupon);
				break;
			case R.id.my_futures://预售
				Intent future =new Intent(getActivity(),FuturesActivity.class);
				startActivity(future);
				break;
			case R.id.my_shopping_cart://购物车
				startActivity(new Intent(getMyActivity(),ShoppingCartActivity.class));
				break;
			case R.id.my_settings://设置
				Intent settings =new Intent(getActivity(),SettingActivity.class);
				startActivity(settings);
				break;
			case R.id.my_address://自提点
				Intent address =new Intent(getActivity(),ConferAddrActivity.class);
				startActivity(address);
				break;
				}
			}
		}

    /**
     * Clears the shared reference before onDestroy so the next getInstance builds a new fragment;
     * any exception is ignored.
     */
    public void release() {
    	try {
			instance=null;
			this.onDestroy();
		} catch (Exception e) {
		}
	}
	
    /**
     * 分享
     */
	 private void showShare() {
		 	// The SDK is initialized with the current activity before the share panel is built, on
		 	// every share tap.
		 	ShareSDK.initSDK(getActivity());
	        OnekeyShare oks = new OnekeyShare();
	        oks.setTitle("我分享了田园APP");//标题
	        oks.setText("我分享了田园APP");//内容
	        oks.setTitleUrl("http://www.baidu.com");//地址
	        oks.setUrl("http://www.baidu.com");//地址
			//网络图片的url
			oks.setImageUrl("http://www.shop.example/themes/default/images/logo.jpg");
	        oks.setSiteUrl("http://www.baidu.com");
	        
	        // 启动分享GUI
	        oks.show(getActivity());
	   }
	
}
