/*
 * Lays out every adapter item side by side in one row and scrolls that row by moving its own
 * scroll offset. setAdapter marks the data as changed. The next measure pass rebuilds all children
 * and sums their widths into mTotalWidth, which layout, drag, fling and tap hit-testing then rely
 * on. Drags scroll at once, while flings run on the Scroller and are stepped in computeScroll.
 * Every scroll is clamped between 0 and the overflow, and once a horizontal move passes the touch
 * slop the parent is asked not to take the gesture.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laying its items out left to right, scrolled sideways by dragging or flinging. Every item
 * of the adapter is built as a child when the adapter is set; a tap on one goes to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private boolean mDataChanged = false;
	/**
	 * Sum of the measured child widths from the last onMeasure. It is 0 until then, so maxScroll
	 * is 0 and no scroll is allowed before the first measure.
	 */
	private int mTotalWidth = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private int mTouchSlop;
	/**
	 * X of the last ACTION_DOWN seen in onInterceptTouchEvent; both touch handlers compare each
	 * move against it.
	 */
	private float mDownX;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A finger landing stops a running fling, so a touch catches the row where it is.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging left (positive)
				// raises scrollX. The clamp keeps empty space from showing before item 0 or after
				// the last item.
				scrollTo(clamp(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Velocity is negated because content moves opposite to the scroll offset; bounds
				// 0..maxScroll() keep the fling in range.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0,
						maxScroll(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children are placed in content coordinates, so the touch x is shifted by the
				// scroll offset; a tap at x=50 with scrollX=300 hits the child spanning x=350.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()
							&& y >= child.getTop() && y < child.getBottom()) {
						// Child index equals adapter position because fillChildren adds one child
						// per item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mDataChanged = true;
		// Return to the start, since the old offset may exceed the new content width.
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** 重新生成所有条目; each is as wide as its content. */
	private void fillChildren() {
		// Every view is rebuilt with no convertView, so nothing is recycled and the cost grows
		// with the item count.
		removeAllViewsInLayout();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			addViewInLayout(mAdapter.getView(i, null, this), -1, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
			mDataChanged = false;
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Children get the exact height when this view has one and measure freely otherwise. Width
		// is always unspecified, so each item takes its natural width.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? MeasureSpec
				.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY) : MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		mTotalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			mTotalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit end to end from 0; widths 120 and 80 give spans 0–120 and 120–200.
			child.layout(x, 0, x + child.getMeasuredWidth(),
					child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Re-clamp after layout, because the view may have grown or the content shrunk since the
		// last scroll.
		scrollTo(clamp(getScrollX()), 0);
	}

	private int maxScroll() {
		// Overflow of the content past the view: 900 of content in a 400-wide view gives 500, and
		// content narrower than the view gives 0.
		return Math.max(0, mTotalWidth - getWidth());
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, maxScroll()));
	}

	@Override
	public void computeScroll() {
		// Advances a fling started in onFling one frame at a time; postInvalidate asks for the
		// next frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			// The down is fed to the detector here because a child may take it, and onTouchEvent
			// would then never see it.
			mGesture.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				// 横向拖动时不让外面的 ScrollView 拦截
				getParent().requestDisallowInterceptTouchEvent(true);
				// Returning true takes the rest of the gesture from the child, so its later events
				// reach onTouchEvent.
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - mDownX) > mTouchSlop) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return mGesture.onTouchEvent(event);
	}
}
