/*
 * Checks the first screen: Lined paper, page 1 of 1, and a visible TextDialog. It draws the easel
 * to a bitmap and tests sample pixels for a red margin and a blue rule line.
 */
package com.seldarex.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.seldarex.paint.painter.Painting;

import org.junit.Test;

public class StartTest extends AppTestBase {
	@Test
	public void startShowsLinedPageOneOfOneAndAbout() {
		assertEquals(Painting.PaperStyle.Lined, easel.getCurrentPainting().getGridType());
		Bitmap shown = drawEasel();
		int margin = shown.getPixel(72, 10);
		// The margin pixel counts as red only when its red channel is more than 80 above its green
		// channel.
		assertTrue(Color.red(margin) - Color.green(margin) > 80);
		int rule = shown.getPixel(200, 75);
		assertTrue(Color.blue(rule) > Color.red(rule) && rule != Color.WHITE);
		assertEquals("1 of 1", label());
		assertTrue(latestDialog() instanceof TextDialog && latestDialog().isShowing());
	}
}
