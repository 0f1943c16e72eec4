/*
 * Drives the page navigation row of the app set up by AppTestBase, checking the "n of m" label and
 * the current page's user stroke count after each step. clickAndConfirm and gotoPage wrap the
 * dialogs that some buttons open. Several tests draw one stroke with drag so they can tell pages
 * apart. Others check that undo and redo of page adds and deletes bring back the right page and
 * content.
 */
package com.seldarex.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.seldarex.R;
import com.seldarex.paint.painter.Painting;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The navigation row: adding, deleting and moving between pages. */
public class PagesTest extends AppTestBase {

	/**
	 * Checks the dialog title before pressing OK, so a button that opens the wrong dialog fails
	 * here rather than later.
	 */
	private void clickAndConfirm(int buttonId, String title) {
		click(buttonId);
		assertEquals(title, shadowOf(alert()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
	}

	private void gotoPage(String text) {
		click(R.id.gotopage);
		((EditText) shadowOf(alert()).getView()).setText(text);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void addMoveGotoAndDeletePages() {
		clickAndConfirm(R.id.rightarrow1add, "Add Page After");
		assertEquals("2 of 2", label());
		// This stroke goes on page 2. After the page added before it, that page becomes page 3,
		// which is checked below.
		drag(100, 100, 200, 150);
		clickAndConfirm(R.id.leftarrow1add, "Add Page Before");
		assertEquals("2 of 3", label());
		// The new page takes the current position, so the view now shows an empty page 2 of 3.
		assertEquals(0, userStrokes());
		click(R.id.leftarrow2);
		assertEquals("1 of 3", label());
		click(R.id.rightarrow1);
		assertEquals("2 of 3", label());
		click(R.id.rightarrow2);
		assertEquals("3 of 3", label());
		assertEquals(1, userStrokes());
		// On the last page this arrow adds a page, so 3 of 3 becomes 4 of 4.
		click(R.id.rightarrow1);
		assertEquals("4 of 4", label());
		click(R.id.leftarrow1);
		assertEquals("3 of 4", label());

		gotoPage("2");
		assertEquals("2 of 4", label());
		// Text that is not a number only shows a toast and leaves the current page as it was.
		gotoPage("two");
		assertEquals("Invalid page number", ShadowToast.getTextOfLatestToast());
		assertEquals("2 of 4", label());

		// Deleting page 2 of 4 leaves 3 pages, and the view moves to the page before it.
		clickAndConfirm(R.id.pagedelete, "Delete Current Page");
		assertEquals("1 of 3", label());
	}

	@Test
	public void deletingTheOnlyPageLeavesABlankOne() {
		drag(100, 100, 200, 150);
		// With one page, deleting it leaves a fresh page instead of none.
		clickAndConfirm(R.id.pagedelete, "Delete Current Page");
		assertEquals("1 of 1", label());
		assertEquals(0, userStrokes());
		// The replacement page keeps the Lined paper that a fresh start shows.
		assertEquals(Painting.PaperStyle.Lined, easel.getCurrentPainting().getGridType());
	}

	@Test
	public void backOnACleanJournalFinishes() {
		type(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void undoOfDeletingTheOnlyPageBringsItBack() {
		drag(100, 100, 200, 150);
		clickAndConfirm(R.id.pagedelete, "Delete Current Page");
		// Undo restores the deleted page together with its stroke.
		click(R.id.undo);
		assertEquals("1 of 1", label());
		assertEquals(1, userStrokes());
	}

	@Test
	public void undoAndRedoOfAddBeforeAndDeleteKeepToTheirPage() {
		clickAndConfirm(R.id.rightarrow1add, "Add Page After");
		drag(100, 100, 200, 150);
		clickAndConfirm(R.id.leftarrow1add, "Add Page Before");
		// Undoing the page added before returns to the drawn page, still 2 of 2 with its stroke.
		click(R.id.undo);
		assertEquals("2 of 2", label());
		assertEquals(1, userStrokes());
		clickAndConfirm(R.id.pagedelete, "Delete Current Page");
		click(R.id.undo);
		// Redo deletes page 2 again: 2 pages become 1 of 1, and the page left is the first one,
		// which has no strokes.
		click(R.id.redo);
		assertEquals("1 of 1", label());
		assertEquals(0, userStrokes());
	}

	@Test
	public void pageNumberOutOfRangeIsInvalid() {
		// With one page, 2 is above the range and 0 below it. Both are rejected and the label
		// stays the same.
		gotoPage("2");
		assertEquals("Invalid page number", ShadowToast.getTextOfLatestToast());
		gotoPage("0");
		assertEquals("Invalid page number", ShadowToast.getTextOfLatestToast());
		assertEquals("1 of 1", label());
	}
}
