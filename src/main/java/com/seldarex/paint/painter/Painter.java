/*
 * Painter is a Canvas that holds the active tool and the stroke it feeds, and it builds the Easel
 * that does the page, clipboard, zoom, undo and file work, forwarding those commands to it. Each
 * tool field is created once and is swapped into `tool` when picked. Picking a tool also picks the
 * stroke kind that takes input: design for pencil, eraser and highlighter, note for text, and
 * swipe for hand and the selection tools. saveStrokeUnScaled draws the current stroke here, hands
 * it to the easel, and starts a fresh design or note. Paper styles are drawn as grid strokes with
 * their own pencil while the user's tool waits in tempTool. Zoom, undo, redo and page moves call
 * saveNoteText first, so typed text is committed before they run.
 */
package com.seldarex.paint.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.inputmethod.InputMethodManager;

import com.seldarex.paint.PaintActivity;
import com.seldarex.paint.command.ChoosePaperStyle;
import com.seldarex.paint.painter.Painting.PaperStyle;
import com.seldarex.paint.stroke.Design;
import com.seldarex.paint.stroke.Note;
import com.seldarex.paint.stroke.Stroke;
import com.seldarex.paint.stroke.Stroke.StrokeType;
import com.seldarex.paint.stroke.Swipe;
import com.seldarex.paint.tool.Eraser;
import com.seldarex.paint.tool.Hand;
import com.seldarex.paint.tool.Highlighter;
import com.seldarex.paint.tool.Paste;
import com.seldarex.paint.tool.Pencil;
import com.seldarex.paint.tool.Razor;
import com.seldarex.paint.tool.Select;
import com.seldarex.paint.tool.SingleSelect;
import com.seldarex.paint.tool.Text;
import com.seldarex.paint.tool.Tool;
import com.seldarex.paint.tool.Tool.ToolType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class Painter extends Canvas {

	private Easel easel = null;
	private Tool tool = null;
	private Pencil pencil = new Pencil();
	private Eraser eraser = new Eraser();
	private Highlighter highlighter = new Highlighter();
	private Text textTool = new Text();
	private Hand hand = new Hand();
	private Select select = new Select();
	private SingleSelect singleSelect = new SingleSelect();
	private Paste paste = new Paste();
	private Razor razor = new Razor();
	
	/**
	 * A pencil kept apart for paper lines, so setting the ruling or margin colour never changes
	 * the colour of the user's pencil.
	 */
	private Pencil paperPencil = new Pencil();
	
	/**
	 * Points at design, note or swipe, or at whatever setStroke was given, and is reassigned by
	 * every tool switch and after each save.
	 */
	private Stroke stroke = null;
	private Design design = new Design();
	private Note note = new Note();
	private Swipe swipe = new Swipe();
	
	/**
	 * Day name, dotted date, 12-hour time with AM/PM and zone; drawDate uses it to stamp the
	 * current time into a note.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	Date date = new Date();
	
	private PaintActivity paintActivity = null;
	
	/**
	 * Holds the user's tool only while paper is drawn; it is null at all other times.
	 */
	private Tool tempTool = null;
	
	public Painter(PaintActivity paintActivity, int width, int height) {
		super();
		
		// Both are set before the Easel is built and drawPaper runs, because drawPaper reads
		// stroke.getType() and parks the current tool.
		tool = pencil;
		stroke = design;
		
		// The easel must exist before drawPaper, which starts with easel.zoomOne().
		setEasel(new Easel(paintActivity, this, width, height));
		
		drawPaper(); 
		
		// Assigned after the paper is drawn, so getPaintActivity returns null during that first
		// drawing.
		this.paintActivity = paintActivity;
		
		formatter.format(System.currentTimeMillis());
	}
	
	/**
	 * Splits on newlines but keeps them as tokens, and each newline token adds one textSize to the
	 * vertical offset. For "ab\ncd" the tokens are "ab", "\n" and "cd": "ab" is drawn at y1, the
	 * newline bumps lineSpace to textSize and draws an empty string, and "cd" is drawn at y1 +
	 * textSize. With cursor set, the caller's paint keeps the scaled text size after return.
	 */
	public void drawParagraph(float scale, String t, float x1, float y1, Paint paint, 
			Canvas canvas, boolean cursor) 
	{
		String printString = ""; 
		float lineSpace = 0; 
		float textSize = paint.getTextSize(); 
		float x2 = x1; 
		float y2 = y1; 

		// scale the font size when drawing with a cursor
		if (cursor) {
			textSize = paint.getTextSize() * scale;	
			paint.setTextSize(textSize);
		}
		
		StringTokenizer tokenizer = new StringTokenizer(t, "\n", true);

		while (tokenizer.hasMoreTokens()) {
			printString = tokenizer.nextToken();
			
			if (printString.equals("\n")) {
				lineSpace = lineSpace + textSize;
			} 

			printString = printString.replace("\n", ""); 
			// A tab becomes three spaces before drawing.
			printString = printString.replace("\t", "   ");

			canvas.drawText(printString, x2, y2 + lineSpace, paint);
		}
		
		// draw a text cursor and scale it
		if (cursor) {
			// printString still holds the last token, so the closing bracket follows the last
			// line's text. If the text ends in a newline, that token is "" and the width is 0.
			float width = paint.measureText(printString);
			
			Paint gray = new Paint();
			gray.setColor(Color.GRAY);
			
			// Bracket sizes follow the zoom; at scale 2 they are 2, 6, 12 and 4 pixels.
			float one = 1 * scale;
			float three = 3 * scale;
			float six = 6 * scale;
			float two = 2 * scale;
			
			// bracket at the start of the paragraph
			canvas.drawLine(x2 - one, y2 + one, x2 + three, y2 + one, gray);
			// Along with the lines before and after it, this draws a "[" from just below the
			// baseline up to one text height above it.
			canvas.drawLine(x2 - one, y2 - textSize, x2 + three, y2 - textSize, gray);
			canvas.drawLine(x2 - one, y2 + one, x2 - one, y2 - textSize, gray);
			
			// bracket at the end of the last line
			float end = x2 + width;
			float offset = y2 + lineSpace;
					
			// x2 equals x1, so the test fails only when the last line is empty. In that case the
			// bracket is drawn to the left of the start, from end-2 to end-6, so it does not sit
			// on top of the opening bracket.
			if (end > x1) {
				canvas.drawLine(end + three, offset + one, end - one, offset + one, gray);
				canvas.drawLine(end + three, offset - textSize, end - one, offset - textSize, gray);
				canvas.drawLine(end + three, offset + one, end + three, offset - textSize, gray);
			} else {
				canvas.drawLine(end - two, offset + one, end - six, offset + one, gray);
				canvas.drawLine(end - two, offset - textSize, end - six, offset - textSize, gray);
				canvas.drawLine(end - two, offset + one, end - two, offset - textSize, gray);
			}
		}
	}
	
	/**
	 * Does nothing when the stroke is unused. getCopy is called twice: one copy is stored with the
	 * stroke, and the other is used only for drawing here, with its width multiplied by the easel
	 * scale. For example, width 4 at scale 2 draws 8 wide. Swipe strokes match neither branch and
	 * are passed to the easel without being drawn.
	 */
	public void saveStrokeUnScaled(boolean grid) { 
		if (stroke.isUnused()) {
			return; 
		}

		stroke.setTool(tool.getCopy());
			
		Tool scaledTool = tool.getCopy();
			
		if (stroke.getType() == StrokeType.DESIGN) {
			scaledTool.setStrokeWidth(scaledTool.getStrokeWidth() * easel.getScale()); 
			drawPath(design.getPath(), scaledTool.getPaint());
		} else if (stroke.getType() == StrokeType.NOTE) {
			// setup and save the note for drawing
			stroke.getPaint().setTextSize(stroke.getPaint().getTextSize() * easel.getScale());
			
			// The note is anchored at the easel's X1p/Y1p point and drawn without the cursor
			// brackets.
			stroke.setX1(easel.getX1p());
			stroke.setY1(easel.getY1p());
			
			drawParagraph(easel.getScale(), getNoteText(), easel.getX1p(), easel.getY1p(), stroke.getPaint(), this, false);
		}
		
		if (grid) {
			easel.saveStrokeUnScaledGrid(stroke);
		} else {
			easel.saveStrokeUnScaled(stroke);
		}
	
		// start over with the design
		if (stroke.getType() == StrokeType.DESIGN) {
			design = new Design();
			stroke = design;
		} else if (stroke.getType() == StrokeType.NOTE) {
			note = new Note();
			stroke = note;
		} 
		
		// Paper strokes are saved with grid set, so drawing paper never marks the document dirty.
		if (!grid) {
			easel.setDirty();
		}
		
		return;
	}
	
	/**
	 * The zero-length addLine records the start point in the design next to its Path.
	 */
	public void designMoveTo(float x, float y) {
		design.getPath().moveTo(x, y);
		design.addLine(x, y, x, y);
	}
	
	/**
	 * quadTo uses (x, y) as the control point. Paper drawing always passes the current point as
	 * (x, y), which makes every segment a straight line.
	 */
	public void designAddLine(float x, float y, float x2, float y2) {
		design.getPath().quadTo(x, y, x2, y2);
		design.addLine(x, y, x2, y2);
	}
	
	public void drawDate() {
		// Only has an effect while the text tool is active; the timestamp is appended to the note
		// in progress.
		if (usingText())  {
			appendNoteText(formatter.format(System.currentTimeMillis()));
			
			easel.invalidate();
		}
	}
	
	public void resetDesign() {
		// Resets only the Path; segments recorded through addLine are not touched here.
		design.getPath().reset();
	}
	
	public Path getDesignPath() {
		return design.getPath();
	}
	
	// Drawing object Commands
	
	/** 
	 * Use a new empty painting.
	 */
	public void useNew() {
		// The type is read before the fields are replaced, so that a text user, for example, gets
		// the new note and not the old one.
		StrokeType strokeType = stroke.getType();
		// initialize instance variables
		design = new Design();
		note = new Note();
		swipe = new Swipe();
		
		// The new stroke is of the kind the current tool draws with.
		stroke = (strokeType == StrokeType.NOTE) ? note : (strokeType == StrokeType.SWIPE) ? swipe : design;
		
		easel.useNew();
		
		// A new painting always gets lined paper, whatever style was in use before.
		drawPaper();
	}
	
	/**
	 * Delete the current painting.
	 */
	public void deletePainting() {
		easel.deletePainting();
	}
	
	/**
	 * Add a blank painting before.
	 */
	public void addPaintingBefore() {
		easel.addPaintingBefore();
	}
	
	/**
	 * Add a blank painting after.
	 */
	public void addPaintingAfter() {
		easel.addPaintingAfter();
	}
	
	/** 
	 * Cut the selected strokes.
	 */
	public void cut() {
		// cut the selection and copy to the clipboard
		if (usingSelect()) {
			// Acts only while the select tool is active. Cut, copy and delete all clear the
			// selection afterwards.
			easel.cut();
			
			easel.clearSelection();
		}
	}
	
	/** 
	 * Copy the selected strokes.
	 */
	public void copy() {
		// copy the selection to the clipboard
		if (usingSelect()) {
			easel.copy(true, false);
			
			easel.clearSelection();
		}
	}
	
	/** 
	 * Delete the selected strokes.
	 */
	public void delete() {
		// delete the selection
		if (usingSelect()) {
			// Delete uses the same easel.copy call as copy, with both flags reversed.
			easel.copy(false, true);
			
			easel.clearSelection();
		}
	}
	
	/** 
	 * Clear the current selection.
	 */
	public void clearSelection() {
		easel.clearSelection();
	}
	
	/** 
	 * Use a new Typeface.
	 * 
	 * @param typeface
	 * @param style
	 */
	public void useTypeface(Typeface typeface, int style) {
		// new typeface
		if (usingText()) {
			// create the typeface
			Typeface typeface2 = Typeface.create(typeface, style);
			
			// get the new typeface for the tool
			Paint paint = tool.getPaint();
			// Typeface.create derives the requested style from the given family, and it is applied
			// only to the text tool's paint.
			paint.setTypeface(typeface2);
		}
	}
	
	/** 
	 * Use a new text size.
	 * 
	 * @param textSize
	 */
	public void useTextSize(String textSize) {
		// new text size
		if (usingText()) {
			// get the new text size for the tool
			Paint paint = tool.getPaint();
			// Float.parseFloat throws NumberFormatException for non-numeric text, and nothing here
			// catches it.
			paint.setTextSize(Float.parseFloat(textSize));
		}
	}
	
	/** 
	 * Get the total number of paintings.
	 * 
	 * @return
	 */
	public int getTotalNumberOfPaintings() {
		return easel.getTotalNumberOfPaintings();
	}
	
	/** 
	 * Get the current painting number.
	 * 
	 * @return
	 */
	public int getCurrentPaintingNumber() {
		return easel.getCurrentPaintingNumber();
	}
	
	/** 
	 * Save the paintings.
	 * 
	 * @param filename
	 * @return
	 */
	public String savePaintings(String filename) {
		return easel.savePaintings(filename);
	}
	
	/** 
	 * Open a file and read painting SVG documents.
	 * 
	 * @param filename
	 * @return
	 */
	public String openPaintings(String filename) {
		return easel.openPaintings(filename);
	}
	
	/** 
	 * Save the note text when the text tool is in use.
	 */
	public void saveNoteText() {
		// set the note text if it is being used
		if (usingText()) {
			// save the note text
			saveStrokeUnScaled(false);
		}
	}
	
	/** 
	 * Use the first painting.
	 */
	public void useFirstPainting() {
		// zoomNormal also commits pending note text, so every page move starts from a saved note
		// at normal zoom.
		zoomNormal();
		
		easel.firstPainting();
	}
	
	/** 
	 * Use the previous painting.
	 */
	public void usePreviousPainting() {
		zoomNormal();
		
		easel.previousPainting();
	}
	
	/** 
	 * Use the next painting.
	 */
	public void useNextPainting() {
		zoomNormal();
		
		easel.nextPainting();
	}
	
	/** 
	 * Use the last painting.
	 */
	public void useLastPainting() {
		zoomNormal();
		
		easel.lastPainting();
	}
	
	/** 
	 * Go to a specific painting.
	 */
	public String gotoPainting(String paintingNumber) {
		zoomNormal();
		
		// Returned when the input does not parse as an integer; "abc", for example, gives this
		// message. Otherwise the easel's own message is returned.
		String gotoPaintingMessage = "Invalid page number";
		
		try {
			gotoPaintingMessage = easel.gotoPainting(Integer.parseInt(paintingNumber));
		} catch (NumberFormatException e) {
			
		}
		
		return gotoPaintingMessage;
	}
	
	public void setEasel(Easel easel) {
		this.easel = easel;
	}
	
	public Easel getEasel() {
		return easel;
	}
	
	public void refreshEasel() {
		easel.invalidate();
	}
	
	public void zoomIn() {
		saveNoteText();
		
		easel.zoomIn();
	}
	
	public void zoomOut() {
		saveNoteText();
		
		easel.zoomOut();
	}
	
	public void zoomNormal() {
		saveNoteText();
		
		easel.zoomNormal();
	}
	
	public void undo() {
		saveNoteText();
		
		easel.undo();
	}
	
	public void redo() {
		saveNoteText();
		
		easel.redo();
	}
	
	public void setMargins(float display_width, float margin) {
		easel.setMargins(display_width, margin);
	}
	
	public boolean isDirty() {
		return easel.isDirty();
	}
	
	public void setDirty(boolean dirty) {
		easel.setDirty(dirty);
	}
	
	public void showSoftKeyboard(boolean show) {
		if (show) {
			InputMethodManager imgr = (InputMethodManager) easel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Both branches toggle rather than set, so the result depends on the keyboard's
			// current state; only the flag passed differs.
			imgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		else {
			InputMethodManager imgr = (InputMethodManager) easel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);               
			imgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void drawPaperExecute(PaperStyle paperStyle) {
		// Wraps the choice in a ChoosePaperStyle command given to easel.execute, instead of
		// drawing directly as drawPaper does.
		easel.execute(new ChoosePaperStyle(easel, paperStyle));
	}
	
	public void drawPaper(PaperStyle paperStyle) {
		// Paper geometry is drawn at zoom one and the view returns to normal zoom at the end.
		easel.zoomOne();
		// The paper is saved through the design, so the stroke in use is parked for the drawing.
		Stroke tempStroke = stroke;
		
		// draw the chosen paper
		switch (paperStyle) {
		case Plain:
			drawPlainPaper();
			break; 
		case Lined:
			drawRuledPaper(paperStyle);
			break;
		case Ruled:
			drawRuledPaper(paperStyle);
			break;
		case Graph:
			drawGraphPaper();
			break;
		}
		// Saving the paper replaced the design; a note or swipe in use is taken back as it was.
		stroke = (tempStroke.getType() == StrokeType.DESIGN) ? design : tempStroke;
		
		easel.zoomNormal();
	}
	
	public void drawPaper() {
		// draw lined paper
		drawPaper(PaperStyle.Lined);
	}
	
	private void drawRuledPaper(PaperStyle paperStyleType) {
		easel.removeGrid();
		
		// draw the paper
		float ruleSpacing = 50.0f / 2.0f;
		// With 25 px spacing the margin sits at x = 72 and the first rule at y = 75.
		float margin = 2 * ruleSpacing + 22;
		float height = easel.getEaselHeight();
		// The extra pixel, together with the -1 used on the left, puts the vertical joins of the
		// zigzag path just past both edges, where they are not seen.
		float width = easel.getEaselWidth() + 1;
		tempTool = tool;
		tool = paperPencil;
		stroke = design;
		
		// set the margin
		if (paperStyleType == PaperStyle.Lined) {
			// draw the margin
			tool.setColor(Color.RED);
			// The red margin is saved as its own grid stroke before the ruling changes the pencil
			// colour.
			designMoveTo(margin, -1);
			designAddLine(margin, -1, margin, height);
			saveStrokeUnScaled(true);
		}
		
		// set the ruling color
		tool.setColor(Color.parseColor("#8BB3DA"));
		
		// the first rule starts the path
		designMoveTo(-1, ruleSpacing * 3);
		
		// draw the ruling lines as one continuous path
		for (float i = (ruleSpacing * 3); i < height; i += ((ruleSpacing * 2) - 2)) {
			// Each pass draws two rules 24 px apart and ends exactly on the next pass's top rule,
			// because bottom + 24 = i + 48 = next i. That gives rules at 75, 99, 123, 147 and so
			// on, all in one path.
			float ruleTop = i;
			float ruleBottom = i + ruleSpacing - 1;
			
			designAddLine(-1, ruleTop, width, ruleTop);
			designAddLine(width, ruleTop, width, ruleBottom);
			designAddLine(width, ruleBottom, -1, ruleBottom);
			designAddLine(-1, ruleBottom, -1, ruleBottom + ruleSpacing - 1);
		}
		
		// All the ruling lines together are saved as a single grid stroke.
		saveStrokeUnScaled(true);
		
		easel.refreshPainting();
		
		// Restores the user's tool; tempTool is cleared to show that no paper is being drawn.
		tool = tempTool;
		tempTool = null;
		
		// Every style other than Lined that reaches this method is recorded as Ruled.
		if (paperStyleType == PaperStyle.Lined) {
			easel.setGridType(PaperStyle.Lined);
		} else {
			easel.setGridType(PaperStyle.Ruled);
		}
	}
	
	private void drawGraphPaper() {
		easel.removeGrid();
		
		// draw graph paper
		float cellSize = 50.0f / 2.0f;
		float height = easel.getEaselHeight();
		float width = easel.getEaselWidth() + 1;
		tempTool = tool;
		tool = paperPencil;
		
		// set the ruling color
		tool.setColor(Color.parseColor("#8BB3DA"));
		
		stroke = design;
		
		// draw the horizontal lines
		int i = 1;
		designMoveTo(-1, i * cellSize);
		// For height 100: i = 1 draws rows 25 and 50, i = 3 draws rows 75 and 100, and i = 5 stops
		// because 125 is not below 100.
		for( ; i * cellSize < height; i += 2 ) {
			// draw the row line
			designAddLine(-1, i * cellSize, width, i * cellSize);
			// draw the right column
			designAddLine(width, i * cellSize, width, (i + 1) * cellSize);
			// draw the row line
			designAddLine(width, (i + 1) * cellSize, -1, (i + 1) * cellSize);
			// draw the left column
			designAddLine(-1, (i + 1) * cellSize, -1, (i + 2) * cellSize);
		}
		// cleanup the last column
		designAddLine(-1, (i + 2) * cellSize, -1, -1);

		// draw the vertical lines
		i = 1;
		// Moves along the hidden top edge at y = -1 to reach the first column. The vertical pass
		// then zigzags through the top and bottom edges the same way the rows zigzag through the
		// side edges.
		designAddLine(-1, -1, i * cellSize, -1);
		for( ; i * cellSize < width; i += 2 ) {
			// draw the column line
			designAddLine(i * cellSize, -1, i * cellSize, height);
			// draw the lower row
			designAddLine(i * cellSize, height, (i + 1) * cellSize, height);
			// draw the upper row
			designAddLine((i + 1) * cellSize, height, (i + 1) * cellSize, -1);
			// draw the column line
			designAddLine((i + 1) * cellSize, -1, (i + 2) * cellSize, -1);
		}
		
		// Rows and columns together form a single grid stroke.
		saveStrokeUnScaled(true);
		
		easel.refreshPainting();
		
		tool = tempTool;
		tempTool = null;
		
		easel.setGridType(PaperStyle.Graph);
	}
	
	private void drawPlainPaper() {
		// Plain paper only removes the old grid; no strokes are added.
		easel.removeGrid();
		
		easel.refreshPainting();
		
		easel.setGridType(PaperStyle.Plain);
	}
	
	public Stroke getStroke() {
		return stroke;
	}
	
	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	public String getNoteText() {
		return note.getText();
	}
	
	public void setNoteText(String text) {
		note.setText(text);
	}
	
	public void appendNoteText(String text) {
		note.appendText(text);
	}
	
	public void deleteNoteCharacter() {
		note.deleteCharacter();
	}
	
	// Tool Commands
	
	public void useSelect() {
		// The outgoing tool gets notUsing with this painter before it is replaced. Selecting also
		// resets any previous selection.
		tool.notUsing(this);
		
		// reset selected objects
		easel.resetSelection();
		
		tool = select;
		stroke = swipe;
	}
	
	public void useSingleSelect() {
		tool.notUsing(this);
		
		tool = singleSelect;
		stroke = swipe;
	}
	
	public void usePaste() {
		tool.notUsing(this);
		
		tool = paste;
		stroke = swipe;
	}
	
	public void useRazor() {
		tool.notUsing(this);
		
		tool = razor;
		stroke = swipe;
	}
	
	public void usePencil() {
		tool.notUsing(this);
		
		tool = pencil;
		stroke = design;
	}
	
	public void useEraser() {
		tool.notUsing(this);
		
		tool = eraser;
		stroke = design;
	}
	
	public void useHighlighter() {
		tool.notUsing(this);
		
		tool = highlighter;
		stroke = design;
	}
	
	public void useText() {
		tool.notUsing(this);
		
		tool = textTool;
		stroke = note;
	}
	
	public void useHand() {
		tool.notUsing(this);
		
		tool = hand;
		stroke = swipe;
	}
	
	public void useRuler() {
		// set the ruler
		if (usingPencil() || usingHighlighter()) {
			if (easel.usingRuler()) {
				easel.stopUsingRuler();
			} else {
				easel.useRuler();
			}
		}
	}
	
	public void stopUsingRuler() {
		// stop using the ruler
		if (usingPencil() || usingHighlighter()) {
			easel.stopUsingRuler();
		}
	}
	
	public void useSmall() {
		// Sizes go to both the pencil and the highlighter whatever tool is active, so the choice
		// is kept when switching between them.
		pencil.setStrokeSmall();
		highlighter.setStrokeSmall();
	}
	
	public void useMedium() {
		pencil.setStrokeMedium();
		highlighter.setStrokeMedium();
	}
	
	public void useLarge() {
		pencil.setStrokeLarge();
		highlighter.setStrokeLarge();
	}
	
	public void useStrokeWidth(float strokeWidth) {
		pencil.setStrokeWidth(strokeWidth);
		highlighter.setStrokeWidth(strokeWidth);
	}
	
	public void useColor(int color) {
		// Unlike sizes, colour changes only the active tool.
		tool.setColor(color);
	}
	
	public int whatColor() {
		return tool.getColor();
	}
	
	public Paint getPaint() {
		return (Paint)tool;
	}
	
	public float getTextSize() {
		return tool.getTextSize();
	}
	
	public void setTextSize(float textSize) {
		tool.setTextSize(textSize);
	}
	
	public Tool getTool() {
		return tool;
	}
	
	public boolean usingPencil() {
		return (tool.getType() == ToolType.PENCIL);
	}
	
	public boolean usingEraser() {
		return (tool.getType() == ToolType.ERASER);
	}
	
	public boolean usingHighlighter() {
		return (tool.getType() == ToolType.HIGHLIGHTER);
	}
	
	public boolean usingRuler() {
		return easel.usingRuler();
	}
	
	public boolean usingText() {
		return (tool.getType() == ToolType.TEXT);
	}
	
	public boolean usingHand() {
		return (tool.getType() == ToolType.HAND);
	}
	
	public boolean usingSelect() {
		return (tool.getType() == ToolType.SELECT);
	}
	
	public boolean usingSingleSelect() {
		return (tool.getType() == ToolType.SINGLESELECT);
	}
	
	public boolean usingPaste() {
		return (tool.getType() == ToolType.PASTE);
	}
	
	public boolean usingRazor() {
		return (tool.getType() == ToolType.RAZOR);
	}
	
	public boolean usingSmall() {
		// Either the normal or the highlighter constant counts as a match, but text and hand are
		// never reported as sized even if their widths match.
		return ((tool.getStrokeWidth() == Tool.STROKE_WIDTH_SMALL || 
				tool.getStrokeWidth() == Tool.HIGHLIGHTER_STROKE_WIDTH_SMALL) &&
				!usingText() && !usingHand());
	}
	
	public boolean usingMedium() {
		return ((tool.getStrokeWidth() == Tool.STROKE_WIDTH_MEDIUM || 
				tool.getStrokeWidth() == Tool.HIGHLIGHTER_STROKE_WIDTH_MEDIUM) &&
				!usingText() && !usingHand());
	}
	
	public boolean usingLarge() {
		return ((tool.getStrokeWidth() == Tool.STROKE_WIDTH_LARGE || 
				tool.getStrokeWidth() == Tool.HIGHLIGHTER_STROKE_WIDTH_LARGE) &&
				!usingText() && !usingHand());
	}
	
	public boolean usingBlack() {
		// Alpha is ignored, so a translucent yellow such as 0x80FFFF00 still reports as yellow.
		// The hand tool never reports a colour.
		return (getColorWithoutAlpha(tool.getColor()) == Color.BLACK && !usingHand());
	}
	
	public boolean usingGray() {
		return (getColorWithoutAlpha(tool.getColor()) == Tool.GRAY && !usingHand());
	}
	
	public boolean usingRed() {
		return (getColorWithoutAlpha(tool.getColor()) == Color.RED && !usingHand());
	}
	
	public boolean usingGreen() {
		return (getColorWithoutAlpha(tool.getColor()) == Tool.GREEN && !usingHand());
	}
	
	public boolean usingBlue() {
		return (getColorWithoutAlpha(tool.getColor()) == Tool.BLUE && !usingHand());
	}
	
	public boolean usingYellow() {
		return (getColorWithoutAlpha(tool.getColor()) == Color.YELLOW && !usingHand());
	}
	
	public boolean usingWhite() {
		return (getColorWithoutAlpha(tool.getColor()) == Color.WHITE && !usingHand());
	}
	
	public boolean usingOrange() {
		return (getColorWithoutAlpha(tool.getColor()) == Tool.ORANGE && !usingHand());
	}
	
	public static int getColorWithoutAlpha(int color) {
		// strip alpha from color
	    int red = Color.red(color);
	    int green = Color.green(color);
	    int blue = Color.blue(color);
	    
	    // Color.rgb sets the alpha to 255, so only fully opaque colours come out of this method;
	    // 0x80FF0000, for example, becomes Color.RED.
	    return Color.rgb(red, green, blue);
	}
	
	public boolean hasUndos() {
		return easel.hasUndos();
	}
	
	public boolean hasRedos() {
		return easel.hasRedos();
	}
	
	public boolean hasClipboard() {
		// True as soon as the clipboard holds at least one entry.
		return (easel.getClipboard().size() > 0);
	}
	
	public boolean noSelection() {
		return easel.noSelection();
	}
	
	public PaintActivity getPaintActivity() {
		return paintActivity;
	}
	
	public String getFilename() {
		return easel.getFilename();
	}
	
	public boolean fileExists(String filename) {
		return easel.fileExists(filename);
	}
}
