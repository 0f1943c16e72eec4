/*
 * Renders a small glyph of three filled dots, growing in radius from left to right, on top of the
 * inherited image button content. drawCircle rebuilds the 32x32 bitmap in the given color, and
 * onDraw paints it at the view's top-left corner.
 */
package com.seldarex.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class ColorsButton extends ImageButtonGrayedOut {

	private Bitmap mBitmapDefault;
	private Paint paint;

	public ColorsButton(Context context) {
		super(context);
		drawCircle(Color.BLACK);
	}

	public ColorsButton(Context context, AttributeSet att) {
		super(context, att);
		drawCircle(Color.BLACK);
	}

	/**
	 * Allocates a fresh bitmap on every call but reuses the Paint; the new glyph appears on the
	 * next onDraw.
	 */
	public void drawCircle(int color) {
		setClickable(true);
		setBackgroundColor(Color.TRANSPARENT);
		mBitmapDefault = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(mBitmapDefault);

		if (paint == null) {
			paint = new Paint();
		}
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(color);
		canvas.drawCircle(4, 16, 2, paint);
		canvas.drawCircle(11, 16, 3, paint);
		canvas.drawCircle(21, 16, 5, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBitmapDefault, 0, 0, null);
	}
}
