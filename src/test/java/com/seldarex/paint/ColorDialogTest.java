/*
 * Shows a ColorDialog over the started activity. It checks that a down followed by an up on the
 * dialog's view reports the touched block's colour to the listener and dismisses the dialog.
 */
package com.seldarex.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class ColorDialogTest extends AppTestBase {
	@Test
	public void touchAndLiftReportsThatPixelsColourAndCloses() {
		// A one-element array lets the anonymous listener store a value that the test can read
		// afterwards.
		final int[] reported = new int[1];
		ColorDialog dialog = new ColorDialog(activity, new ColorDialog.ColorListener() {
			public void colorChanged(int color) {
				reported[0] = color;
			}
		}, Color.BLACK);
		dialog.show();
		idle();
		View wheel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// The gray block is the second of four across the top half.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 75, 50, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 75, 50, 0));
		assertEquals(0xff808080, reported[0]);
		assertFalse(dialog.isShowing());
	}
}
