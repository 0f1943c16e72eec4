/*
 * Covers the options menu and the dialogs behind the File, pen size, text size, paper style,
 * colours and help entries. Each is reached by a button click or a menu item id and answered
 * through the latest dialog.
 */
package com.seldarex.paint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.seldarex.R;
import com.seldarex.paint.painter.Painting;
import com.seldarex.paint.stroke.Note;
import com.seldarex.paint.stroke.Stroke;

import org.junit.Test;

public class MenuTest extends AppTestBase {
	/**
	 * These ids are offsets from Menu.FIRST and are passed to clickMenuItem.
	 */
	private static final int TEXTSIZE_ID = Menu.FIRST + 1;
	private static final int PAPERSTYLE_ID = Menu.FIRST + 2;
	private static final int HELP_ID = Menu.FIRST + 4;

	@Test
	public void fileOptionListsNewOpenSaveAndNewAsksThenGivesAFreshPage() {
		Painting before = easel.getCurrentPainting();
		click(R.id.filesave);
		// strings turns the dialog's CharSequence items into Strings, so the array comparison uses
		// String equality.
		assertArrayEquals(new String[] { "New", "Open", "Save" }, strings(items()));
		chooseItem(0);
		assertEquals("New Document", shadowOf(alert()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		// A new Painting replaces the old one, and the label resets to a single page.
		assertNotSame(before, easel.getCurrentPainting());
		assertEquals("1 of 1", label());
	}

	@Test
	public void penSizeSetsThePencilWidth() {
		click(R.id.medium);
		// Item 2 of the pen size list sets the large width, 2.26.
		chooseItem(2);
		assertEquals(2.26f, painter.getTool().getStrokeWidth(), 0f);
		assertTrue(painter.usingLarge());
	}

	@Test
	public void textSizeSetsTheTextToolSize() {
		click(R.id.text);
		shadowOf(activity).clickMenuItem(TEXTSIZE_ID);
		chooseItem(4);
		// The expected size is the list's own item at index 4 parsed as a float, so the test does
		// not depend on the listed values.
		assertEquals(Float.parseFloat(items()[4].toString()), painter.getTextSize(), 0f);
	}

	@Test
	public void paperStyleGraphAndUndoBringsLinedBack() {
		shadowOf(activity).clickMenuItem(PAPERSTYLE_ID);
		chooseItem(3);
		assertEquals(Painting.PaperStyle.Graph, easel.getCurrentPainting().getGridType());
		// A paper style change is an undoable step, and undo brings back the starting lined paper.
		click(R.id.undo);
		assertEquals(Painting.PaperStyle.Lined, easel.getCurrentPainting().getGridType());
	}

	@Test
	public void noteTypedAfterNewAndAcrossPaperChangesIsKept() {
		click(R.id.text);
		click(R.id.filesave);
		chooseItem(0);
		press(DialogInterface.BUTTON_POSITIVE);
		touch(MotionEvent.ACTION_DOWN, 120, 200);
		touch(MotionEvent.ACTION_UP, 120, 200);
		type(KeyEvent.KEYCODE_A);
		shadowOf(activity).clickMenuItem(PAPERSTYLE_ID);
		chooseItem(2);
		type(KeyEvent.KEYCODE_B);
		shadowOf(activity).clickMenuItem(PAPERSTYLE_ID);
		chooseItem(3);
		type(KeyEvent.KEYCODE_C);
		// Switching to the pencil commits the last note, c.
		click(R.id.pencil);
		// Each paper change commits the note typed so far.
		StringBuilder notes = new StringBuilder();
		// Notes are gathered in stroke order, so a, b and c must appear in the order they were
		// typed.
		for (Stroke stroke : easel.getStrokes())
			if (stroke instanceof Note)
				notes.append(((Note) stroke).getText()).append(' ');
		assertEquals("a b c ", notes.toString());
	}

	@Test
	public void touchingThePaletteSetsTheToolAndTheColorsButton() {
		click(R.id.colors);
		Dialog dialog = latestDialog();
		assertTrue(dialog instanceof LargeColorDialog);
		View palette = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		palette.draw(new Canvas(Bitmap.createBitmap(palette.getWidth(), palette.getHeight(), Bitmap.Config.ARGB_8888)));
		// The red block is the third of four across the top half.
		float x = 10 + (palette.getWidth() - 10) * 2.5f / 4, y = 10 + (palette.getHeight() - 10) / 4f;
		// Inside a 10-pixel inset, 2.5 quarters across is the middle of the third block and a
		// quarter down is the middle of the top half. For a width of 410, x = 10 + 400 * 0.625 =
		// 260.
		palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		assertEquals(Color.RED, painter.whatColor());
		assertTrue(!dialog.isShowing());
		// The chosen colour shows on the button with id medium. Pixel (21, 16) of its 32 by 32
		// drawing must be red.
		View colorsButton = activity.findViewById(R.id.medium);
		Bitmap shown = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		colorsButton.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(21, 16));
	}

	@Test
	public void helpShowsTheHelpList() {
		shadowOf(activity).clickMenuItem(HELP_ID);
		Dialog dialog = latestDialog();
		assertTrue(dialog instanceof TextDialog && dialog.isShowing());
		// The help dialog's content view is a ScrollView.
		assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ScrollView);
	}

	private static String[] strings(CharSequence[] items) {
		String[] strings = new String[items.length];
		// Copies each item's text, keeping the order.
		for (int i = 0; i < items.length; i++)
			strings[i] = items[i].toString();
		return strings;
	}
}
