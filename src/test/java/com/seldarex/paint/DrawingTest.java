/*
 * Drives each drawing tool from the toolbar and through easel touches, then checks the resulting
 * strokes, tool settings and button states. Counts use userStrokes, so paper strokes never enter
 * them. Undo, redo, ruler, eraser, text, hand and zoom each get their own scenario.
 */
package com.seldarex.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.seldarex.R;
import com.seldarex.paint.stroke.Note;
import com.seldarex.paint.stroke.Rect;
import com.seldarex.paint.stroke.Stroke;
import com.seldarex.paint.tool.Tool;

import org.junit.Test;

/** The drawing tools, driven by the toolbar and touches on the easel. */
public class DrawingTest extends AppTestBase {

	@Test
	public void pencilDragAddsAStrokeThatUndoAndRedoTakeAndGiveBack() {
		drag(100, 100, 200, 150);
		assertEquals(1, userStrokes());
		click(R.id.undo);
		assertEquals(0, userStrokes());
		click(R.id.redo);
		assertEquals(1, userStrokes());
	}

	@Test
	public void highlighterStrokeIsTranslucentAndWider() {
		click(R.id.highlighter);
		drag(100, 100, 200, 150);
		Tool tool = lastStroke().getTool();
		// The highlighter carries the fixed HIGHLIGHTER_ALPHA, and its width must exceed even the
		// large pen width.
		assertEquals(Tool.HIGHLIGHTER_ALPHA, tool.getAlpha());
		assertTrue(tool.getStrokeWidth() > Tool.STROKE_WIDTH_LARGE);
	}

	@Test
	public void rulerDrawsAStraightLineToTheLastMoveAndTurnsOffWithTheTool() {
		click(R.id.ruler);
		assertTrue(painter.usingRuler());
		touch(MotionEvent.ACTION_DOWN, 50, 60);
		touch(MotionEvent.ACTION_MOVE, 120, 90);
		touch(MotionEvent.ACTION_MOVE, 200, 160);
		// The lift at (230, 300) lies outside the expected bounds, so the ruler line ends at the
		// last move (200, 160), not at the lift.
		touch(MotionEvent.ACTION_UP, 230, 300);
		assertEquals(1, userStrokes());
		Rect bounds = lastStroke().getBounds();
		assertEquals(new Rect(50, 60, 200, 160), bounds);

		// Choosing another tool turns the ruler off and grays its button.
		click(R.id.eraser);
		assertFalse(painter.usingRuler());
		assertTrue(grayedOut(R.id.ruler));
	}

	@Test
	public void eraserTouchRemovesThatStrokeOnlyAndNotThePaper() {
		drag(100, 100, 200, 150);
		drag(100, 300, 200, 350);
		Stroke kept = lastStroke();
		click(R.id.eraser);
		// The point (150, 125) lies on the first drag's path and was one of its move samples.
		touch(MotionEvent.ACTION_DOWN, 150, 125);
		touch(MotionEvent.ACTION_UP, 150, 125);
		assertEquals(1, userStrokes());
		assertSame(kept, lastStroke());
		int grid = easel.getCurrentPainting().getGrid();
		// The point (300, 75) touches no user stroke. The total stays at grid plus one, so no
		// paper stroke was erased either.
		touch(MotionEvent.ACTION_DOWN, 300, 75);
		touch(MotionEvent.ACTION_UP, 300, 75);
		assertEquals(grid + 1, easel.getStrokes().size());
	}

	@Test
	public void textTapTypeAndSwitchCommitsANoteAtThePoint() {
		click(R.id.text);
		touch(MotionEvent.ACTION_DOWN, 120, 200);
		touch(MotionEvent.ACTION_UP, 120, 200);
		// DEL removes the b and ENTER becomes a newline, giving "ac\nd". The note is committed
		// only when another tool is chosen.
		for (int key : new int[] { KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_DEL,
				KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_D })
			type(key);
		assertEquals(0, userStrokes());
		click(R.id.pencil);
		Note note = (Note) lastStroke();
		assertEquals("ac\nd", note.getText());
		assertEquals(120f, note.getX1(), 0f);
		assertEquals(200f, note.getY1(), 0f);
	}

	@Test
	public void handDragPansWithinTheMargins() {
		click(R.id.hand);
		drag(200, 200, 150, 120);
		// The pan follows the drag: (150 - 200, 120 - 200) = (-50, -80).
		assertEquals(-50f, easel.getDx(), 0f);
		assertEquals(-80f, easel.getDy(), 0f);
		// After a 1000-pixel drag to the right, dx must still be -50.
		drag(200, 200, 1200, 200);
		assertEquals(-50f, easel.getDx(), 0f);
	}

	@Test
	public void strokesDrawnZoomedAndPannedAreStoredInPageUnits() {
		click(R.id.hand);
		drag(200, 200, 180, 190);
		click(R.id.viewmagplus);
		click(R.id.pencil);
		drag(100, 100, 210, 166);
		// Screen (100, 100)-(210, 166) less the pan of (-20, -10), over the scale of 1.1.
		Stroke stroke = lastStroke();
		Rect bounds = stroke.getBounds();
		// Left is (100 + 20) / 1.1 = 109.09 and top is (100 + 10) / 1.1 = 100. Right and bottom
		// follow as 230 / 1.1 = 209.09 and 176 / 1.1 = 160.
		assertEquals(109.09f, bounds.left, 0.01f);
		assertEquals(100f, bounds.top, 0.01f);
		assertEquals(209.09f, bounds.right, 0.01f);
		assertEquals(160f, bounds.bottom, 0.01f);
		// The stored width stays the small default; the zoom does not scale it.
		assertEquals(Tool.STROKE_WIDTH_SMALL, stroke.getTool().getStrokeWidth(), 0f);
	}

	@Test
	public void blankNoteIsNotCommitted() {
		click(R.id.text);
		touch(MotionEvent.ACTION_DOWN, 120, 200);
		touch(MotionEvent.ACTION_UP, 120, 200);
		// A note holding only a space counts as blank and is never committed.
		type(KeyEvent.KEYCODE_SPACE);
		click(R.id.pencil);
		assertEquals(0, userStrokes());
	}

	@Test
	public void eraserDragRecordsOneUndoForEachStroke() {
		drag(100, 100, 200, 100);
		drag(100, 300, 200, 300);
		click(R.id.eraser);
		// One vertical drag crosses both strokes. A single undo brings back only one, so each
		// erased stroke is its own undo step.
		drag(150, 100, 150, 300);
		assertEquals(0, userStrokes());
		click(R.id.undo);
		assertEquals(1, userStrokes());
	}

	@Test
	public void grayedOutButtonIgnoresClicks() {
		// Paste is grayed out while the clipboard is empty, so this click leaves the pencil
		// selected.
		click(R.id.editpaste);
		assertTrue(painter.usingPencil());
		drag(100, 100, 200, 150);
		// Undo turns opaque once there is a stroke to undo, while paste is still not opaque.
		assertTrue(((ImageButtonGrayedOut) activity.findViewById(R.id.undo)).isOpaque());
		assertFalse(((ImageButtonGrayedOut) activity.findViewById(R.id.editpaste)).isOpaque());
	}
}
