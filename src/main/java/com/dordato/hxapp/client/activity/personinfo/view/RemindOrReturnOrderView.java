/*
 * Inflates the remind-or-return layout and adds it as this view's only child, keeping references
 * to its two radio buttons found by the go_pay_it and go_delete_it ids. Every constructor calls
 * init, so the buttons exist as soon as the view is built. Callers attach click handlers through
 * the two listener setters, which also record a position that getPos returns.
 */
package com.dordato.hxapp.client.activity.personinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dordato.hxapp.client.R;

public class RemindOrReturnOrderView extends LinearLayout {
	private RadioButton pay;//去付款

	private RadioButton delete;//去删除

	public RemindOrReturnOrderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RemindOrReturnOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RemindOrReturnOrderView(Context context) {
		super(context);
		init();
	}

	private int pos;//位置

	private void init() {
		// A null parent means the layout root's layout_ attributes are ignored, and addView gives
		// the child default LinearLayout params.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.remin_or_return_layout, null);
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
		// pos is shared by both setters, so whichever was called last decides what getPos returns
		// for both buttons.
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
