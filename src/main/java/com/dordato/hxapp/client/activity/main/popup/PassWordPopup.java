/*
 * Shows a full-screen popup that asks for a payment password. The sure button shows a toast while
 * the field is empty; otherwise it passes the typed text to OnPasswordConfered if one is set. The
 * popup stays open after the password is passed on.
 */
package com.dordato.hxapp.client.activity.main.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.utils.ToastUtil;

/**
 * 密码弹出界面
 */
public class PassWordPopup extends PopupWindow {
	private Context mContext;
	private EditText et;
	private OnPasswordConfered onPasswordConfered;

	public PassWordPopup(Context mContext) {
		this.mContext = mContext;
		initViews();
	}

	public void setOnPasswordConfered(OnPasswordConfered onPasswordConfered) {
		this.onPasswordConfered = onPasswordConfered;
	}

	private void initViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_password, null);
		et = (EditText) view.findViewById(R.id.pas);
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whether the field counts as empty is decided by StringUtil.isEditTextEmpty, and
				// nothing is sent in that case.
				if (StringUtil.isEditTextEmpty(et)) {
					ToastUtil.getInstance().showToast(mContext, "请输入支付密码");
				} else {
					if(onPasswordConfered!=null){
						onPasswordConfered.onPassWordConfered(et.getText().toString());
					}
				}
			}
		});
		
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(view);
		// 窗口宽高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
		setBackgroundDrawable(colorDrawable);
		// Focusable so the EditText can take keyboard input; SOFT_INPUT_ADJUST_RESIZE above
		// resizes the popup when the keyboard opens.
		setFocusable(true);
		setOutsideTouchable(false);
	}

	public interface OnPasswordConfered {
		public void onPassWordConfered(String password);
	}
}
