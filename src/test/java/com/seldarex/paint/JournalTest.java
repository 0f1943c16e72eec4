/*
 * Saves journals as zip files under /sdcard/ and opens them again. Loading goes through the File
 * button's New, Open and Save items, the launching intent and onNewIntent. Tests check toasts,
 * page labels, strokes per page, paper style and the dirty flag. Each test starts with storage
 * mounted and no journaltest.zip, and deletes afterwards the files it may write. writeJournal
 * builds zips by hand, so the loader also meets entries the app never wrote.
 */
package com.seldarex.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;

import com.seldarex.R;
import com.seldarex.paint.painter.Painting;
import com.seldarex.paint.stroke.Note;
import com.seldarex.paint.stroke.Stroke;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Saving to and opening from /sdcard/, through the File button and the launching intent. */
public class JournalTest extends AppTestBase {
	private static final String NAME = "journaltest";
	/**
	 * The zip is named after the journal with .zip appended. Tests delete it and read its length.
	 */
	private final File zip = new File("/sdcard/" + NAME + ".zip");

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Deleting first keeps a file from an earlier run out of the open list.
		zip.delete();
	}

	@After
	public void removeJournal() {
		zip.delete();
		// Also removes the copy saved under the journal name with 2 appended.
		new File("/sdcard/" + NAME + "2.zip").delete();
	}

	/** Page 1: a pencil and a highlighter stroke; page 2, on graph paper: a two-line note. */
	private void drawTwoPages() {
		drag(100, 100, 200, 150);
		click(R.id.highlighter);
		drag(100, 300, 250, 300);
		click(R.id.rightarrow1add);
		// Adding a page asks for confirmation. Accepting it moves to the new page, so the paper
		// change and the note below land on page 2.
		press(DialogInterface.BUTTON_POSITIVE);
		// Menu.FIRST + 2 is the paper style item, and choice 3 gives graph paper.
		shadowOf(activity).clickMenuItem(Menu.FIRST + 2);
		chooseItem(3);
		click(R.id.text);
		touch(MotionEvent.ACTION_DOWN, 120, 200);
		touch(MotionEvent.ACTION_UP, 120, 200);
		for (int key : new int[] { KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_C })
			type(key);
		click(R.id.pencil);
	}

	private void fileOption(int item) {
		// The File button lists New, Open and Save as items 0, 1 and 2.
		click(R.id.filesave);
		chooseItem(item);
	}

	/** Answers the Save As prompt with the given name. */
	private void saveAs(String name) {
		assertEquals("Save As", shadowOf(alert()).getTitle().toString());
		((EditText) shadowOf(alert()).getView()).setText(name);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	private void openJournal() {
		fileOption(1);
		// The entry is picked by name, since the list can hold other zips found on storage.
		chooseItem(Arrays.asList(items()).indexOf(NAME + ".zip"));
	}

	private List<Stroke> userStrokes(int page) {
		Painting painting = easel.getPaintings().get(page);
		// Skips the first getGrid() strokes so that only user strokes are returned for that page.
		return painting.getStrokes().subList(painting.getGrid(), painting.getStrokes().size());
	}

	@Test
	public void savedJournalOpensWithItsStrokesNotesAndPaper() {
		drawTwoPages();
		fileOption(2);
		saveAs(NAME);
		assertEquals("File " + NAME + " saved", ShadowToast.getTextOfLatestToast());
		// The journal was just saved, so New goes straight to its confirmation. Accepting leaves a
		// single empty page, and the load must restore both pages.
		fileOption(0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1 of 1", label());

		openJournal();
		assertEquals("File " + NAME + " loaded", ShadowToast.getTextOfLatestToast());
		assertEquals("1 of 2", label());
		List<Stroke> first = userStrokes(0);
		assertEquals(2, first.size());
		assertEquals(255, first.get(0).getTool().getAlpha());
		// The pencil stroke reads back fully opaque, while the highlighter keeps its lower alpha
		// of 85.
		assertEquals(85, first.get(1).getTool().getAlpha());
		assertEquals(Painting.PaperStyle.Lined, easel.getPaintings().get(0).getGridType());
		List<Stroke> second = userStrokes(1);
		assertEquals("ab\nc", ((Note) second.get(0)).getText());
		assertEquals(Painting.PaperStyle.Graph, easel.getPaintings().get(1).getGridType());
		// A freshly loaded journal is not dirty.
		assertFalse(painter.isDirty());
	}

	@Test
	public void launchingIntentOpensTheJournalAtItsPage() {
		drawTwoPages();
		fileOption(2);
		saveAs(NAME);
		// Relaunching with JournalName and JournalPage extras opens the saved file at its second
		// page.
		start(new Intent().putExtra("JournalName", NAME + ".zip").putExtra("JournalPage", "2"));
		assertEquals("2 of 2", label());
		assertEquals(1, userStrokes(1).size());

		drag(100, 300, 200, 350);
		// The new intent arrives while page 2 holds an unsaved stroke. The stroke is still there
		// and a Save As prompt opens. Saving under another name then loads page 1 of the original
		// file, where page 2 has one stroke again.
		activity.onNewIntent(new Intent().putExtra("JournalName", NAME + ".zip").putExtra("JournalPage", "1"));
		assertEquals(2, userStrokes(1).size());
		saveAs(NAME + "2");
		assertEquals("1 of 2", label());
		assertEquals(1, userStrokes(1).size());
	}

	@Test
	public void savingOverAnExistingNameAsksToOverwrite() {
		drag(100, 100, 200, 150);
		fileOption(2);
		saveAs(NAME);
		drag(100, 300, 200, 350);
		fileOption(2);
		saveAs(NAME);
		// Saving under the same name brings an Overwrite prompt. Declining returns to Save As for
		// another try.
		assertEquals("Overwrite", shadowOf(alert()).getTitle().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		saveAs(NAME);
		// The length is read before the confirming press. The larger size afterwards shows the
		// file was rewritten only once Overwrite was accepted, now holding the extra stroke.
		long before = zip.length();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("File " + NAME + " saved", ShadowToast.getTextOfLatestToast());
		assertTrue(zip.length() > before);
		assertFalse(painter.isDirty());
	}

	@Test
	public void dirtyJournalIsOfferedForSavingAndCancelGoesOn() {
		drag(100, 100, 200, 150);
		fileOption(0);
		// With unsaved changes, New first offers saving. Declining goes on to the New Document
		// prompt.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("New Document", shadowOf(alert()).getTitle().toString());

		fileOption(1);
		assertEquals("Save As", shadowOf(alert()).getTitle().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		// Declining the save before Open goes on to the file list, which is empty here.
		assertEquals("There are no files to open", shadowOf(alert()).getTitle().toString());

		// Back does not finish the activity while changes are unsaved. Declining in the dialog it
		// opens lets the activity finish.
		type(KeyEvent.KEYCODE_BACK);
		assertFalse(activity.isFinishing());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void errorsAreReported() {
		fileOption(2);
		// Save with nothing changed shows a toast instead of a prompt.
		assertEquals("No changes since last load", ShadowToast.getTextOfLatestToast());
		drag(100, 100, 200, 150);
		fileOption(2);
		// An empty name makes the save fail, and the journal stays dirty.
		saveAs("");
		assertEquals("Error saving file", ShadowToast.getTextOfLatestToast());
		assertTrue(painter.isDirty());
	}

	private void writeJournal(String entry, String svg) throws Exception {
		// Overwrites journaltest.zip with a single entry of the given name, holding the text as
		// UTF-8.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(svg.getBytes("UTF-8"));
		}
	}

	@Test
	public void malformedJournalsAreReportedOrSkipTheBadElements() throws Exception {
		// An entry not named after the journal is reported as corrupt.
		writeJournal("other.svg", "<svg/>");
		openJournal();
		assertEquals("Error file " + NAME + " is corrupt", ShadowToast.getTextOfLatestToast());

		writeJournal(NAME + "-0.svg", "<svg grid=\"Plain\" xmlns=\"http://www.w3.org/2000/svg\">"
				+ "<path d=\"M1 Q2\" stroke=\"rgb(0,0,0)\" stroke-width=\"1\" stroke-opacity=\"1\"/>"
				+ "<path d=\"M1 2 Q1,2 3,4\" stroke=\"rgb(255, 0, 0)\" stroke-width=\"1\" stroke-opacity=\"1\"/>"
				+ "<text x=\"5\" y=\"6\" font-size=\"12\"><tspan>hi</tspan></text>"
				+ "<text x=\"5\" y=\"6\" font-size=\"big\"><tspan dy=\"0\">lost</tspan></text></svg>");
		// Of the five elements, the path with d "M1 Q2" and the text with font-size "big" are
		// skipped. That leaves the red path and the "hi" note on plain paper.
		openJournal();
		assertEquals(2, userStrokes(0).size());
		assertEquals(Color.RED, userStrokes(0).get(0).getTool().getColor());
		assertEquals("hi", ((Note) userStrokes(0).get(1)).getText());
		assertEquals(Painting.PaperStyle.Plain, easel.getCurrentPainting().getGridType());
	}

	@Test
	public void unreadableStorageHasNoFilesToOpen() {
		File sdcard = new File("/sdcard"), away = new File("/sdcard.away");
		// Moving /sdcard away leaves nothing to list. The finally block puts it back so that later
		// tests still have storage.
		assertTrue(sdcard.renameTo(away));
		try {
			fileOption(1);
			assertEquals("There are no files to open", shadowOf(alert()).getTitle().toString());
		} finally {
			away.renameTo(sdcard);
		}
	}

	@Test
	public void savingWithoutStorageIsReported() {
		// With storage marked removed, Save fails with a toast even though there is a change to
		// save.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		drag(100, 100, 200, 150);
		fileOption(2);
		assertEquals("SD Card is required to save painting.", ShadowToast.getTextOfLatestToast());
	}
}
