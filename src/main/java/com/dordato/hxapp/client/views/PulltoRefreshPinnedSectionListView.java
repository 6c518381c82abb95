/*
 * Pull-to-refresh list whose inner list is a PinnedSectionListView. The library builds its
 * refreshable view through createListView, and the override returns that subclass with the same
 * attributes. Each constructor passes its arguments unchanged to the library's matching
 * constructor.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PulltoRefreshPinnedSectionListView extends PullToRefreshListView {

	public PulltoRefreshPinnedSectionListView(Context context,
			Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	public PulltoRefreshPinnedSectionListView(Context context,
			Mode mode) {
		super(context, mode);
	}

	public PulltoRefreshPinnedSectionListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public PulltoRefreshPinnedSectionListView(Context context) {
		super(context);
	}
	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		return new PinnedSectionListView(context, attrs);
	}
}
