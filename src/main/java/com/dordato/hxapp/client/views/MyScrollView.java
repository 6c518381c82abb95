/*
 * Watches the view tree of the wrapped scroll view. On any scroll change there, it passes that
 * scroll view's current vertical offset to the listener set with setOnScrollListener, when one is
 * set.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Pull-to-refresh scroll view that also reports the vertical scroll position of the scroll view
 * it wraps.
 */
public class MyScrollView extends PullToRefreshScrollView {

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The tree observer fires for scrolls anywhere in the window's view tree, so the offset is
		// read fresh from the wrapped view each time rather than taken from the event.
		getRefreshableView().getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						if (onScrollListener != null) {
							onScrollListener.onScroll(getRefreshableView().getScrollY());
						}
					}
				});
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		/**
		 * @param scrollY 滚动的距离
		 */
		void onScroll(int scrollY);
	}
}
