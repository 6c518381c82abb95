/*
 * A plain ListView that adds only the adapter contract by which an adapter says, for each item
 * view type, whether that type is a pinned section header.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for adapters that mark some item view types as section headers to pin.
 */
public class PinnedSectionListView extends ListView {

	/**
	 * Adapter that tells which item view types are pinned section headers.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
