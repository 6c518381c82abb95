/*
 * Forwards each scroll change of this ScrollView to one optional listener, passing only the new
 * vertical offset; the listener may stay null, and scrolling then goes on with no callback.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener.
 */
public class GoodsScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public GoodsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// t is the new top offset in pixels; the horizontal and previous offsets are dropped.
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		/**
		 * @param scrollY 滚动的距离
		 */
		void onScroll(int scrollY);
	}
}
