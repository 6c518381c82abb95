/*
 * onDraw splits the view's height into 26 equal slots, one per letter. onTouchEvent maps the
 * finger's y to a slot, records it in choose and tells the listener when the slot changes; onDraw
 * paints the letter at choose in red. Lifting or cancelling the touch clears the choice.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A to Z side bar: draws the letters top to bottom and reports the letter under the finger.
 */
public class CharSideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前选中的字母, -1 为没有 */
	private int choose = -1;
	private final Paint paint = new Paint();

	public CharSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// For example, a height of 520 gives 20 px per letter.
		float singleHeight = (float) height / LETTERS.length;
		paint.setAntiAlias(true);
		// The text is 80% of the slot or of the width, whichever is smaller, so letters fit both
		// ways.
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits at the bottom of the letter's slot.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, y = 250 on a height of 520 gives 250 / 520 × 26 = 12.5, cast to 12, which
		// is "M". A y just above the top truncates toward zero to 0, which is "A"; values below
		// the bottom fall outside 0 to 25 and are ignored.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			// The listener fires only when the slot changes, not on every move.
			if (c != choose && c >= 0 && c < LETTERS.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener
							.onTouchingLetterChanged(LETTERS[c]);
				}
				invalidate();
			}
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
