/*
 * Clips all drawing to a rounded rectangle whose corner radii are half the width and half the
 * height. A square view therefore draws as a circle and others as an ellipse. Center-crop scaling
 * fills that shape.
 */
package com.galvador.confapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundedImageObjectView extends ImageObjectView {
	/**
	 * Reused on every draw so onDraw allocates nothing.
	 */
	private Path clipPath;
	private RectF rect;

	public RoundedImageObjectView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
		clipPath = new Path();
		rect = new RectF();
	}

	public RoundedImageObjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		clipPath = new Path();
		rect = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		// For example, a 100 by 60 view gives radii of 50 and 30, which makes an ellipse.
		clipPath.addRoundRect(rect, getWidth() / 2f, getHeight() / 2f, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
