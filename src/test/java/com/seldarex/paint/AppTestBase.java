/*
 * Gives each test a freshly launched PaintActivity and helpers that act as a user would. startApp
 * runs before every test and calls start, which builds the activity with Robolectric, takes the
 * easel as the first child of the content frame and keeps its painter. A later call to start
 * replaces all three fields. click, press and chooseItem idle the main looper afterwards, so
 * posted work and newly shown dialogs are in place before the next assertion. touch, drag and type
 * do not idle. The dialog helpers always act on the most recently shown dialog.
 */
package com.seldarex.paint;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldarex.R;
import com.seldarex.paint.painter.Easel;
import com.seldarex.paint.painter.Painter;
import com.seldarex.paint.stroke.Stroke;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts PaintActivity as the launcher does and drives it as a user would: buttons, touches on
 * the easel and the dialogs that open.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected PaintActivity activity;
	protected Easel easel;
	protected Painter painter;

	@Before
	public void startApp() {
		start(new Intent());
	}

	/**
	 * Tests call this again mid-test to relaunch with extras. The extras are copied onto a
	 * MAIN/LAUNCHER intent, and a new activity replaces the current fields.
	 */
	protected void start(Intent extras) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), PaintActivity.class).putExtras(extras);
		// setup() takes the activity through create, start and resume, so the layout and easel
		// exist before findViewById runs.
		activity = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
		easel = (Easel) ((FrameLayout) activity.findViewById(R.id.content)).getChildAt(0);
		painter = easel.getPainter();
	}

	protected void click(int buttonId) {
		activity.findViewById(buttonId).performClick();
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void touch(int action, float x, float y) {
		easel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Down at the start, two moves, up at the end. */
	protected void drag(float x1, float y1, float x2, float y2) {
		// The midpoint move gives the tool a middle sample. For (100, 100) to (200, 150), the
		// events are down (100, 100), move (150, 125), move (200, 150) and up (200, 150).
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	protected Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected AlertDialog alert() {
		// Throws ClassCastException when the latest dialog is not an AlertDialog.
		return (AlertDialog) latestDialog();
	}

	protected void press(int whichButton) {
		alert().getButton(whichButton).performClick();
		idle();
	}

	protected void chooseItem(int index) {
		shadowOf(alert()).clickOnItem(index);
		idle();
	}

	protected CharSequence[] items() {
		return shadowOf(alert()).getItems();
	}

	protected int userStrokes() {
		// Subtracts the painting's grid count from the easel's stroke total. What remains is the
		// strokes a test drew or added, with the paper's own strokes left out.
		return easel.getStrokes().size() - easel.getCurrentPainting().getGrid();
	}

	protected Bitmap drawEasel() {
		Bitmap bitmap = Bitmap.createBitmap(easel.getEaselWidth(), easel.getEaselHeight(), Bitmap.Config.ARGB_8888);
		easel.draw(new Canvas(bitmap));
		return bitmap;
	}

	protected Stroke lastStroke() {
		// Throws IndexOutOfBoundsException when the easel holds no strokes.
		return easel.getStrokes().get(easel.getStrokes().size() - 1);
	}

	protected boolean grayedOut(int buttonId) {
		return ((ImageButtonGrayedOut) activity.findViewById(buttonId)).isGrayedOut();
	}

	protected String label() {
		return ((TextView) activity.findViewById(R.id.middleview)).getText().toString();
	}

	protected void type(int keyCode) {
		// Calls the activity's key handler directly, with no view focus involved, and does not
		// idle afterwards.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}
}
