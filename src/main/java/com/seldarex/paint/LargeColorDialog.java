/*
 * Resizable variant of ColorDialog that shares its listener interface. The inner view stretches
 * the wheel image over its area inset by a padding. On the first draw it keeps a scaled copy of
 * the image at that drawn size, so touch coordinates shifted by the padding index its pixels
 * directly. Dragging updates the background color; lifting commits it, and the wrapper listener
 * dismisses the dialog.
 */
package com.seldarex.paint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.seldarex.R;

public class LargeColorDialog extends Dialog {
	
	private static final int HEIGHT = 398;
	private static final int WIDTH = 400;

	private ColorDialog.ColorListener mListener;
	private int mInitialColor;

	private class ColorDialogView extends View {

		private Bitmap mBitmap;
		private BitmapDrawable bitmapDrawable;
		private ColorDialog.ColorListener mListener;
		private int currentColor;
		private final static int PADDING = 5;

		ColorDialogView(Context context,
				ColorDialog.ColorListener listener, int currentColor) {
			super(context);
			mListener = listener;
			this.currentColor = currentColor;
			bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.circle3);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(currentColor);
			
			// For a 400 by 398 view at the parent's origin these give the drawn rectangle (5, 5,
			// 395, 393).
			int bWidth = getRight()-PADDING;
			int bHeight = getBottom()-PADDING;
			
			bitmapDrawable.setBounds(new Rect(PADDING, PADDING, bWidth, bHeight));
			bitmapDrawable.draw(canvas);
			
			// Scaled copy used for picking colors on touch
			if(mBitmap == null)
				mBitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), bWidth-PADDING, bHeight-PADDING, true);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Prefers 400 by 398 pixels, but resolveSize lets a smaller or exact parent constraint
			// win.
			setMeasuredDimension(resolveSize(WIDTH, widthMeasureSpec), resolveSize(HEIGHT, heightMeasureSpec));	
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Shifts into the scaled bitmap's coordinates; in the example above, a touch at
				// (105, 55) reads pixel (100, 50) of the 390 by 388 copy.
				int x = (int) event.getX()-PADDING;
				int y = (int) event.getY()-PADDING;
				// The null check drops touches that arrive before the first draw; the strict
				// comparisons exclude row and column 0.
				if(mBitmap != null && y > 0 && x > 0 && y < mBitmap.getHeight() && x < mBitmap.getWidth()) {
					// Forcing the alpha byte to 0xff keeps a transparent or translucent pixel from
					// making the background see-through.
					currentColor = mBitmap.getPixel(x, y)|0xff000000;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				mListener.colorChanged(currentColor);
				invalidate();
				break;
			}
			return true;
		}

	}

	public LargeColorDialog(Context context, ColorDialog.ColorListener listener,
			int initialColor) {
		super(context);

		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ColorDialog.ColorListener l = new ColorDialog.ColorListener() {
			public void colorChanged(int color) {
				mListener.colorChanged(color);
				dismiss();
			}
		};
		setContentView(new ColorDialogView(getContext(), l, mInitialColor));
		setTitle("Select Color");
	}
}
