/*
 * Shows a fixed-size color wheel picker in a dialog and reports the chosen color to a
 * caller-supplied listener. onCreate installs an inner view whose listener forwards the color to
 * the dialog's own listener and then dismisses the dialog. Dragging over the image samples its
 * pixels into the view's background color, and lifting the finger commits whatever color is
 * current.
 */
package com.seldarex.paint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.seldarex.R;

public class ColorDialog extends Dialog {

	/**
	 * Callback receiving the selected color as a packed ARGB int; LargeColorDialog uses it as
	 * well.
	 */
	public interface ColorListener {
		void colorChanged(int color);
	}

	private ColorListener mListener;
	private int mInitialColor;

	private class ColorDialogView extends View {

		private Bitmap mBitmap;
		private ColorListener mListener;
		private int currentColor;
		private final static int WIDTH = 200;
		private final static int HEIGHT = WIDTH-1;

		ColorDialogView(Context context, ColorListener listener,
				int currentColor) {
			super(context);
			mBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.circle3);
			mListener = listener;
			this.currentColor = currentColor;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(currentColor);
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the parent's constraints and always takes 200 by 199 pixels.
			setMeasuredDimension(WIDTH, HEIGHT);	
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Touches outside this range, such as (250, 50), are ignored and keep the previous
				// color.
				if (x >= 0 && y >= 0 && x <= WIDTH-2 && y <= HEIGHT-2) {
					currentColor = mBitmap.getPixel(x, y);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Fires even when no pixel was sampled, so a tap outside the image commits the
				// initial color.
				mListener.colorChanged(currentColor);
				invalidate();
				break;
			}

			return true;
		}

	}

	public ColorDialog(Context context, ColorListener listener,
			int initialColor) {
		super(context);

		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ColorListener l = new ColorListener() {
			public void colorChanged(int color) {
				mListener.colorChanged(color);
				dismiss();
			}
		};
		setContentView(new ColorDialogView(getContext(), l, mInitialColor));
		setTitle("Select Color");
	}
}
