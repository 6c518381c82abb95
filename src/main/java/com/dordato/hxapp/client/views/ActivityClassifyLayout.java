/*
 * Presents three radio buttons inflated from activityclassify_layout and keeps at most one of them
 * checked by hand rather than through a group. User taps and calls to onSelectedRadioChange both
 * go through onCheckedChanged. That method unchecks the other two buttons and then reports the
 * chosen ActivityClassifyType to the listener, if one is set. The listener may be set at any time,
 * and checks made before it is set are not reported.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dordato.hxapp.client.R;

/**
 * 区分团购：selling 秒杀：new_products 期货：discount
 */
public class ActivityClassifyLayout extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Inflated content holding the three buttons; initViews adds it to this layout.
	 */
	private View view;
	private OnActivityClassifySelectedListener onClassifySelectedListener;
	private RadioButton groupPurchase;
	private RadioButton secKill;
	private RadioButton futures;

	public interface OnActivityClassifySelectedListener {
		public enum ActivityClassifyType {
			Group_purchase, Seckill, Futures,
		}

		public void onClassifySelected(ActivityClassifyType classifyType);
	}

	public ActivityClassifyLayout(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);
		initViews(context);
	}

	public ActivityClassifyLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
		initViews(context);
	}

	public ActivityClassifyLayout(Context context) {

		super(context);
		initViews(context);
	}

	private void initViews(Context mContext) {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.activityclassify_layout, null);
		groupPurchase = (RadioButton) view.findViewById(R.id.selling);
		groupPurchase.setOnCheckedChangeListener(this);

		secKill = (RadioButton) view.findViewById(R.id.new_products);
		secKill.setOnCheckedChangeListener(this);

		futures = (RadioButton) view.findViewById(R.id.discount);
		futures.setOnCheckedChangeListener(this);
		addView(view);
	}

	public void setOnClassifySelectedListener(
			OnActivityClassifySelectedListener onClassifySelectedListener) {
		this.onClassifySelectedListener = onClassifySelectedListener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a change to checked is reported. Unchecking the other buttons below calls back here
		// with isChecked false, which this guard ignores, so each tap yields one callback. For
		// example, with groupPurchase checked, tapping secKill unchecks groupPurchase (a callback
		// that is ignored) and then reports Seckill.
		if (isChecked) {
			if (buttonView == groupPurchase) {
				futures.setChecked(false);
				secKill.setChecked(false);
				if (onClassifySelectedListener != null) {
					onClassifySelectedListener
							.onClassifySelected(OnActivityClassifySelectedListener.ActivityClassifyType.Group_purchase);
				}
			} else if (buttonView == secKill) {
				futures.setChecked(false);
				groupPurchase.setChecked(false);
				if (onClassifySelectedListener != null) {
					onClassifySelectedListener
							.onClassifySelected(OnActivityClassifySelectedListener.ActivityClassifyType.Seckill);
				}
			} else if (buttonView == futures) {
				secKill.setChecked(false);
				groupPurchase.setChecked(false);
				if (onClassifySelectedListener != null) {
					onClassifySelectedListener
							.onClassifySelected(OnActivityClassifySelectedListener.ActivityClassifyType.Futures);
				}
			}
		}
	}

	/**
	 * Selects a type from code. setChecked(true) runs onCheckedChanged, so the listener is
	 * notified just as for a tap, unless that button is already checked, in which case
	 * CompoundButton raises no change. A null type matches no branch and changes nothing.
	 */
	public void onSelectedRadioChange(OnActivityClassifySelectedListener.ActivityClassifyType classifyType) {
		if (classifyType == OnActivityClassifySelectedListener.ActivityClassifyType.Group_purchase) {
			groupPurchase.setChecked(true);
		} else if (classifyType == OnActivityClassifySelectedListener.ActivityClassifyType.Seckill) {
			secKill.setChecked(true);
		} else if (classifyType == OnActivityClassifySelectedListener.ActivityClassifyType.Futures) {
			futures.setChecked(true);
		}
	}
}
