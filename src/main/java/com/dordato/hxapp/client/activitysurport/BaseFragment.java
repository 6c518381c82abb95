/*
 * Base fragment that supplies shared helpers: one reused progress dialog, toasts, a cached
 * Activity reference that survives detachment, and access to the user stored on the application
 * object. initOrderData checks for a user, shows a login prompt if there is none, and otherwise
 * posts a paged "myOrder" request whose non-empty response is passed to callBackData for
 * subclasses to handle. The login prompt is built once and shown again on later calls.
 */
package com.dordato.hxapp.client.activitysurport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.bean.TUser;
import com.dordato.hxapp.client.listener.LoginListener;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.utils.ToastUtil;
import com.dordato.hxapp.client.views.MyProgressDialog;

import java.util.LinkedHashMap;

public class BaseFragment extends Fragment {
	private MyProgressDialog progressDialog;
	protected static final int LOGIN_FLAG = 111585;

	private MyApplication application;
	private Activity mActivity = null;
	private LoginListener loginListener;
	private AlertDialog alertDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Caches the Activity and application so later helpers work even when getActivity returns
		// null.
		mActivity = getActivity();
		application = (MyApplication) getMyActivity().getApplication();
	}

	public MyProgressDialog showProgressDialog(String str) {
		// One dialog is created lazily and reused; each call only swaps its message and shows it
		// again.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(getMyActivity());
		}
		progressDialog.setMessage(str);
		progressDialog.show();
		// Returned so callers such as initOrderData can hand the same dialog to AsyncNetUtil.
		return progressDialog;
	}

	public MyProgressDialog showProgressDialog(int strId) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(getMyActivity());
		}
		progressDialog.setMessage(getResources().getString(strId));
		progressDialog.show();
		return progressDialog;
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String string) {
		ToastUtil.getInstance().showToast(getActivity(), string);
	}

	public void showToast(int strId) {
		ToastUtil.getInstance().showToast(
				getActivity(),
				getResources().getString(strId));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stores the Activity early so getMyActivity has a value before onActivityCreated runs.
		mActivity = activity;
	}

	/**
	 * 返回 getActivity()，为 null 时返回之前保存的 Activity
	 * 
	 * @return Activity
	 */
	public Activity getMyActivity() {
		return getActivity() == null ? mActivity : (mActivity = getActivity());
	}

	
	public void setTextViewText(String text, int textviewId) {
		// Any failure, such as no root view yet, a missing id or a view that is not a TextView, is
		// swallowed and the text is simply not set.
		try {
			TextView textView = (TextView) getView().findViewById(textviewId);
			textView.setText(text);
		} catch (Exception e) {
		}

	}
	protected void initOrderData(String orderState, String pageNow, String pageSize){
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			// LinkedHashMap keeps insertion order, so the parameters go out as orderState, userid,
			// pageNow, pageSize, uuid.
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("orderState", orderState);
			params.put("userid", getUserInfo().getId() + "");
			params.put("pageNow", pageNow);
			params.put("pageSize", pageSize);
			params.put("uuid", getUserInfo().getUuid());
			new AsyncNetUtil("myOrder",
					params,
					showProgressDialog("正在获取数据，请稍等")) {
				@Override
				public void onResult(String string) {
					// A response that StringUtil.StringEmpty accepts shows a failure toast;
					// anything else goes to callBackData.
					if (StringUtil.StringEmpty(string)) {
						BaseFragment.this.showToast("获取失败");
					} else {
						BaseFragment.this.callBackData(string);
					}

				}

			}.execute();
		}
	}
	
	/**
	 * Empty hook that subclasses override to parse the order response.
	 */
	protected void callBackData(String string){
		
	}

	public void setUserInfo(TUser userInfo) {
		application.setUserInfo(userInfo);
	}

	public void startLoginActivity() {
		// Does not open LoginActivity directly; only the dialog's positive button does.
		showLoginDialog();
	}

	public TUser getUserInfo() {
		// Resolves the application lazily for calls made before onActivityCreated has cached it.
		if (application == null) {
			application = (MyApplication) getMyActivity().getApplication();
		}
		return application.getUserInfo();
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	protected void showLoginDialog() {
		// Built only on the first call and reused afterwards.
		if (alertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getMyActivity()).setTitle("提示")
					.setMessage("需要登录才能继续，是否登录？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setClass(getMyActivity(), LoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog = builder.create();
			// Not cancelable, so back or an outside touch cannot close it; the user must pick a
			// button.
			alertDialog.setCancelable(false);
		}
		alertDialog.show();
	}
}
