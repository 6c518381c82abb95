/*
 * Inflates a layout with a pay radio button and a delete radio button and adds it as this view's
 * only child. Every constructor calls init, so both buttons exist as soon as the view is built.
 * Callers attach click handlers through the two listener setters, which also record a list
 * position that the handlers can read back with getPos.
 */
package com.dordato.hxapp.client.activity.personinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dordato.hxapp.client.R;

public class PayOrDeletOrderView extends LinearLayout {
	private RadioButton pay;//去付款

	private RadioButton delete;//去删除

	public PayOrDeletOrderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PayOrDeletOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PayOrDeletOrderView(Context context) {
		super(context);
		init();
	}

	private int pos;//位置

	private void init() {
		// Inflating with a null parent drops the layout root's layout_ attributes, so addView
		// below gives it default LinearLayout params.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.pay_or_delete_layout, null);
		pay = (RadioButton) view.findViewById(R.id.go_pay_it);
		delete = (RadioButton) view.findViewById(R.id.go_delete_it);

		this.addView(view);
	}

	public RadioButton getPay() {
		return pay;
	}

	public RadioButton getDelete() {
		return delete;
	}

	public void setPayListener(int pos, OnClickListener clickListener) {
		// Both setters write the same field, so the last call wins: setPayListener(3, a) then
		// setDeleteListener(5, b) makes getPos return 5 for either button.
		this.pos = pos;
		this.pay.setOnClickListener(clickListener);
	}
	
	public void setDeleteListener(int pos,OnClickListener clickListener) {
		this.pos = pos;
		this.delete.setOnClickListener(clickListener);
	}

	public int getPos() {
		return pos;
	}

}
