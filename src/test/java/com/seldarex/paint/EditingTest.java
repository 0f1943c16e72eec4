/*
 * Exercises zoom, rectangle and single selection, the clipboard, moving and the razor through
 * toolbar clicks and easel drags. It checks scale, stroke counts, bounds, button graying and undo
 * and redo state.
 */
package com.seldarex.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.seldarex.R;
import com.seldarex.paint.stroke.Rect;
import com.seldarex.paint.stroke.Stroke;

import org.junit.Test;

/** Zoom, selecting, cut, copy, paste, moving and the razor. */
public class EditingTest extends AppTestBase {

	@Test
	public void zoomStepsByATenthStopsNearAThirdAndFitResets() {
		click(R.id.viewmagplus);
		assertEquals(1.1f, easel.getScale(), 0.001f);
		click(R.id.viewmagfit);
		assertEquals(1f, easel.getScale(), 0f);
		for (int i = 0; i < 9; i++)
			click(R.id.viewmagminus);
		// Seven steps of 0.1 would already reach 0.3, so the last two clicks show that the lower
		// stop holds.
		assertEquals(0.3f, easel.getScale(), 0.001f);
		click(R.id.viewmagfit);
		assertEquals(1f, easel.getScale(), 0f);
	}

	@Test
	public void rectSelectCopyCutThenPastePlacesTheClipboardWhereTheFingerLifts() {
		drag(100, 100, 150, 130);
		click(R.id.selectrect);
		assertTrue(grayedOut(R.id.editcut) && grayedOut(R.id.editcopy) && grayedOut(R.id.editpaste));
		// The box (80, 80)-(200, 200) encloses the stroke from (100, 100) to (150, 130), which
		// enables cut and copy.
		drag(80, 80, 200, 200);
		assertFalse(grayedOut(R.id.editcut) || grayedOut(R.id.editcopy));
		click(R.id.editcopy);
		assertEquals(1, userStrokes());
		assertEquals(1, easel.getClipboard().size());
		// Copy keeps the stroke and fills the clipboard, but cut grays out again until the reverse
		// drag selects once more.
		assertTrue(grayedOut(R.id.editcut));
		drag(200, 200, 80, 80);
		click(R.id.editcut);
		assertEquals(0, userStrokes());

		click(R.id.editpaste);
		// Only the lift places the paste. The box corner is 300 - 60 = 240, so the stroke lands at
		// (260, 260) and keeps its 50 by 30 size.
		touch(MotionEvent.ACTION_DOWN, 290, 290);
		touch(MotionEvent.ACTION_MOVE, 300, 300);
		touch(MotionEvent.ACTION_UP, 300, 300);
		assertEquals(1, userStrokes());
		// The 120 by 120 clipboard box is centred on the lift; the stroke sat 20, 20 into it.
		assertEquals(new Rect(260, 260, 310, 290), lastStroke().getBounds());
		click(R.id.undo);
		assertEquals(0, userStrokes());
	}

	@Test
	public void singleSelectDragMovesTheStrokeByTheDrag() {
		drag(100, 100, 150, 130);
		click(R.id.select);
		// The touch down at (120, 115) hits the stroke. The drag moves it by (100, 100), from
		// (100, 100)-(150, 130) to (200, 200)-(250, 230).
		drag(120, 115, 220, 215);
		assertEquals(1, userStrokes());
		assertEquals(new Rect(200, 200, 250, 230), lastStroke().getBounds());
	}

	@Test
	public void razorMovesEverythingBelowTheTouchDownByTheDrag() {
		drag(100, 40, 150, 60);
		Stroke above = lastStroke();
		drag(100, 200, 150, 230);
		Stroke paper = easel.getStrokes().get(0);
		int grid = easel.getCurrentPainting().getGrid();
		click(R.id.razor);
		// The touch down at y 100 splits the page. The stroke at y 40-60 stays put, and the one at
		// 200-230 moves down by 80 to 280-310.
		drag(10, 100, 10, 180);
		assertEquals(2, userStrokes());
		// The first paper stroke and the grid count are unchanged, so the razor moved only user
		// strokes.
		assertSame(paper, easel.getStrokes().get(0));
		assertEquals(grid, easel.getCurrentPainting().getGrid());
		assertEquals(new Rect(100, 40, 150, 60), above.getBounds());
		assertEquals(new Rect(100, 280, 150, 310), lastStroke().getBounds());
	}

	@Test
	public void cutOfAnEmptySelectionRecordsNothing() {
		click(R.id.selectrect);
		drag(80, 80, 200, 200);
		click(R.id.editcut);
		// Nothing was selected, so the cut leaves no undo entry.
		assertFalse(painter.hasUndos());
	}

	@Test
	public void newStrokeAfterUndoDropsTheRedo() {
		drag(100, 100, 150, 130);
		click(R.id.undo);
		assertTrue(painter.hasRedos());
		// A new stroke after an undo clears the redo history and grays the redo button.
		drag(100, 200, 150, 230);
		assertFalse(painter.hasRedos());
		assertTrue(grayedOut(R.id.redo));
	}
}
