/*
 * Application subclass that runs once per process start. It stores itself in a static field,
 * initialises the shared image loader and starts push messaging, in that order. Other code reaches
 * its process-wide state through getInstance: a lazily created activity list, the current user and
 * a direct_supply string.
 */
package com.dordato.hxapp.client.app;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.dordato.hxapp.client.bean.TUser;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Stays null until onCreate runs, so getInstance called earlier returns null.
	 */
	private static MyApplication instance;
	private List<Activity> activityList;
	private String direct_supply="";
	private static TUser userInfo;

	public void onCreate() {
		super.onCreate();

		if (this.activityList != null) {
			this.activityList.clear();
		}
		instance = this;
		ImageLoaderConfiguration config = ImageLoadUtil
				.getCustomImageLoaderConfiguration(getApplicationContext());
		// Universal Image Loader throws if it is used before init, so this must happen before any
		// screen loads images.
		ImageLoader.getInstance().init(config);
		pushInit();
	}

	private void pushInit() {
		JPushInterface.init(getApplicationContext());		
	}

	public static MyApplication getInstance() {

		return instance;
	}

	/**
	 * Creates the list on first call and appends without checking, so the same activity can appear
	 * twice; getActivityList returns null until this has been called once.
	 */
	public void setActivityList(Activity activity) {
		if (this.activityList == null) {
			this.activityList = new ArrayList<Activity>();
		}
		this.activityList.add(activity);
	}

	public List<Activity> getActivityList() {
		return this.activityList;
	}

	/* 存入用户信息 */
	public void setUserInfo(TUser userInfo) {
		// userInfo is static, so this value is shared by every MyApplication reference in the
		// process.
		this.userInfo = userInfo;
	}

	/* 获得用户信息 */
	public TUser getUserInfo() {
		return userInfo;
	}

	/**
	 * Returns an empty string, not null, until a value is set.
	 */
	public String getDirect_supply() {
		return direct_supply;
	}

	public void setDirect_supply(String direct_supply) {
		this.direct_supply = direct_supply;
	}
	
	
}
