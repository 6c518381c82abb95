/*
 * Both public methods go through initTipText, which gives the pull-start (header) and pull-end
 * (footer) loading layouts their own pull, refreshing and release labels.
 */
package com.dordato.hxapp.client.utils;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Sets the Chinese tip texts of the pull-to-refresh header (pull down to refresh) and footer
 * (pull up to load more).
 */
public class RefreshInfoUtil {

	public static void initListViewTipText(PullToRefreshListView listView) {
		initTipText(listView);
	}

	public static void initMyScrollViewViewTipText(PullToRefreshBase<ScrollView> scrollView) {
		initTipText(scrollView);
	}

	private static void initTipText(PullToRefreshBase<?> view) {
		// The flags (true, false) select the header only, so these labels apply to pull-down.
		ILoadingLayout start = view.getLoadingLayoutProxy(true, false);
		start.setPullLabel("下拉刷新");
		start.setRefreshingLabel("正在刷新...");
		start.setReleaseLabel("松开刷新");
		// The flags (false, true) select the footer only, so these labels apply to pull-up.
		ILoadingLayout end = view.getLoadingLayoutProxy(false, true);
		end.setPullLabel("上拉加载更多");
		end.setRefreshingLabel("正在加载...");
		end.setReleaseLabel("松开加载更多");
	}
}
