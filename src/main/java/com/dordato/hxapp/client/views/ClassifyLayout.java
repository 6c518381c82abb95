/*
 * Inflates classify_layout, which has three clickable views and a selected indicator for each. A
 * click reports the matching ClassifyType to the listener, if set, then shows that view's
 * indicator and hides the other two, so after any click exactly one indicator is visible. Until
 * the first click the indicators keep whatever visibility the layout gives them.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dordato.hxapp.client.R;

/**
 * 特价：selling 新品：new_products 打折：discount
 */
public class ClassifyLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Kept so that onClick can find the indicator views inside the inflated content.
	 */
	private View view;
	private OnClassifySelectedListener onClassifySelectedListener;

	public interface OnClassifySelectedListener {
		public enum ClassifyType {
			Selling, NewProduct, Discount,
		}

		public void onClassifySelected(ClassifyType classifyType);
	}

	public ClassifyLayout(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		initViews(context);
	}

	public ClassifyLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
		initViews(context);
	}

	public ClassifyLayout(Context context) {

		super(context);
		initViews(context);
	}

	private void initViews(Context mContext) {
		view = LayoutInflater.from(mContext).inflate(R.layout.classify_layout,
				null);
		addView(view);
		view.findViewById(R.id.selling).setOnClickListener(this);
		view.findViewById(R.id.new_products).setOnClickListener(this);
		view.findViewById(R.id.discount).setOnClickListener(this);
	}

	public void setOnClassifySelectedListener(
			OnClassifySelectedListener onClassifySelectedListener) {
		this.onClassifySelectedListener = onClassifySelectedListener;
	}

	@Override
	public void onClick(View v) {
		// The listener is called before the indicators change and on every click, even when the
		// same view is clicked again, so it must tolerate a repeated type. Ids other than the
		// three fall to default and do nothing.
		switch (v.getId()) {
		case R.id.selling:
			if (onClassifySelectedListener != null) {
				onClassifySelectedListener
						.onClassifySelected(OnClassifySelectedListener.ClassifyType.Selling);
			}
			view.findViewById(R.id.selling_selected).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.new_products_selected).setVisibility(
					View.INVISIBLE);
			view.findViewById(R.id.discount_selected).setVisibility(
					View.INVISIBLE);
			break;
		case R.id.new_products:
			if (onClassifySelectedListener != null) {
				onClassifySelectedListener
						.onClassifySelected(OnClassifySelectedListener.ClassifyType.NewProduct);
			}
			view.findViewById(R.id.new_products_selected).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.selling_selected).setVisibility(
					View.INVISIBLE);
			view.findViewById(R.id.discount_selected).setVisibility(
					View.INVISIBLE);
			break;
		case R.id.discount:
			if (onClassifySelectedListener != null) {
				onClassifySelectedListener
						.onClassifySelected(OnClassifySelectedListener.ClassifyType.Discount);
			}
			view.findViewById(R.id.discount_selected).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.new_products_selected).setVisibility(
					View.INVISIBLE);
			view.findViewById(R.id.selling_selected).setVisibility(
					View.INVISIBLE);
			break;
		default:
			break;
		}

	}
}
