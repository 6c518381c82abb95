/*
 * Clips the image to a rounded rectangle the size of the view before the normal ImageView drawing
 * runs. Radii default to 5 dp and can be overridden by the roundWidth and roundHeight attributes.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dordato.hxapp.client.R;

/**
 * ImageView with rounded corners. The corner radii come from roundWidth and roundHeight.
 */
public class RoundAngleImageView extends ImageView {

	private int roundWidth = 5;
	private int roundHeight = 5;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The default is turned into pixels first so it can serve as the fallback below; at
		// density 2 both become 10 px.
		roundWidth = (int) (roundWidth * density);
		roundHeight = (int) (roundHeight * density);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundAngleImageView);
		roundWidth = a.getDimensionPixelSize(
				R.styleable.RoundAngleImageView_roundWidth, roundWidth);
		roundHeight = a.getDimensionPixelSize(
				R.styleable.RoundAngleImageView_roundHeight, roundHeight);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Path and rect are reused fields, so they are reset on each draw instead of being
		// allocated.
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// save and restore limit the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
