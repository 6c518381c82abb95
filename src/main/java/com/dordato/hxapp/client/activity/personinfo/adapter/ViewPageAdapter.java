/*
 * Pages a list of fragments through one FragmentTransaction. instantiateItem and destroyItem both
 * add to it, and finishUpdate commits it, so each pager update becomes a single commit. A
 * returning page is found by its tag and attached again rather than added a second time.
 * isViewFromObject matches a page's view to the fragment that owns it.
 */
package com.dordato.hxapp.client.activity.personinfo.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器，每页一个Fragment。
 * The list is kept by reference, so fragments the caller adds to it after construction are paged
 * too. A page leaving the kept range is detached, not removed, and attached again when it returns.
 */
public class ViewPageAdapter extends PagerAdapter {
	private FragmentManager fm;
	private List<Fragment> fragments;
	/**
	 * Open between the pager's item calls and finishUpdate; null means no batch is pending.
	 */
	private FragmentTransaction curTransaction = null;

	public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (curTransaction == null) {
			curTransaction = fm.beginTransaction();
		}
		// Each page is tagged with the pager's id and its position, so a detached page is found
		// again by that tag.
		String name = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = fm.findFragmentByTag(name);
		// A fragment already under this tag, detached earlier by destroyItem, is attached again;
		// only a tag not yet in the manager adds the list's fragment.
		if (fragment != null) {
			curTransaction.attach(fragment);
		} else {
			fragment = fragments.get(position);
			curTransaction.add(container.getId(), fragment, name);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (curTransaction == null) {
			curTransaction = fm.beginTransaction();
		}
		curTransaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			// Pending transactions run at once, so the fragments' views exist by the time the
			// pager calls isViewFromObject.
			fm.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
