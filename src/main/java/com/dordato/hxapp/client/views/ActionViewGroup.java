/*
 * onMeasure and onLayout walk the visible children with the same row-wrapping rule, so the
 * measured size matches where the children are placed. GONE children take no space. Each child's
 * horizontal spacing follows it in its row. Each row's height is its tallest child plus that
 * child's vertical spacing.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when one does not fit. Each child is
 * added with this class's LayoutParams, which give its spacing to the right and below.
 */
public class ActionViewGroup extends ViewGroup {

	public ActionViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit every child stays on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// A child with any other LayoutParams type throws ClassCastException here.
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// measureChild subtracts this view's padding from the spec passed to each child.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Wraps only when the row already has a child, so a child wider than the row sits
			// alone instead of looping. For example, with a 300 px row and children 120 px wide
			// spaced 10 apart, x becomes 130 and then 260, and the third child (260 + 120 > 300)
			// starts a new row.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			// Trailing spacing after the last child is not counted in the width.
			usedWidth = Math.max(usedWidth, x + w);
			x += w + lp.horizontal_spacing;
			// The spacing is included in the row height, so the last row also adds its vertical
			// spacing to the total height.
			lineHeight = Math.max(lineHeight, h + lp.vertical_spacing);
		}
		// EXACTLY takes the given width, and AT_MOST takes the used width capped at the limit.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(
				usedWidth + getPaddingLeft() + getPaddingRight(),
				widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		int height = resolveSize(y + lineHeight + getPaddingTop()
				+ getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Must wrap at the same width as onMeasure, or the rows would differ from the measured
		// height.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + w, top + h);
			x += w + lp.horizontal_spacing;
			lineHeight = Math.max(lineHeight, h + lp.vertical_spacing);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** 右边的间距 */
		public int horizontal_spacing;
		/** 下边的间距 */
		public int vertical_spacing;

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
