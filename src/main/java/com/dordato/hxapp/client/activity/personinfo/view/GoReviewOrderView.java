/*
 * Shows a row of two radio buttons from go_review_layout and remembers the position passed with
 * their click listeners, so a shared listener can read back which row was tapped.
 */
package com.dordato.hxapp.client.activity.personinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dordato.hxapp.client.R;

/**
 * 待评价
 */
public class GoReviewOrderView extends LinearLayout {

	private RadioButton pay;
	private RadioButton delete;
	/**
	 * Both setters write this one field, so getPos returns the position from whichever setter ran
	 * last.
	 */
	private int pos;

	public GoReviewOrderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GoReviewOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GoReviewOrderView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.go_review_layout, null);
		pay = (RadioButton) view.findViewById(R.id.go_pay_it);
		delete = (RadioButton) view.findViewById(R.id.go_delete_it);
		// The inflated layout becomes this view's child, and the buttons above are looked up
		// inside it.
		addView(view);
	}

	public RadioButton getPay() {
		return pay;
	}

	public RadioButton getDelete() {
		return delete;
	}

	public void setPayListener(int pos, OnClickListener clickListener) {
		this.pos = pos;
		pay.setOnClickListener(clickListener);
	}

	public void setDeleteListener(int pos, OnClickListener clickListener) {
		this.pos = pos;
		delete.setOnClickListener(clickListener);
	}

	public int getPos() {
		return pos;
	}
}
