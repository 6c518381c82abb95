/*
 * Abstract layout holding a page counter that starts at 1 and is read and set from outside.
 * Subclasses receive each loaded page of results through onRefushComplete.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the activity tab views: keeps the page to ask for next (from 1) and takes each loaded
 * page through onRefushComplete.
 */
public abstract class MyLinearLayout extends LinearLayout {

	/**
	 * Nothing here advances it; whoever loads a page decides when to move to the next one.
	 */
	private int currentPage = 1;

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * 加载完成一页数据
	 */
	public abstract void onRefushComplete(Object[] objs);
}
