package com.seldarex.paint.painter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.seldarex.paint.command.AddPaintingAfter;
import com.seldarex.paint.command.AddPaintingBefore;
import com.seldarex.paint.command.Command;
import com.seldarex.paint.command.DeletePainting;
import com.seldarex.paint.command.DeleteStrokes;
import com.seldarex.paint.command.MoveStrokes;
import com.seldarex.paint.command.PasteStrokes;
import com.seldarex.paint.command.SaveStroke;
import com.seldarex.paint.io.FileHelper;
import com.seldarex.paint.stroke.Design;
import com.seldarex.paint.stroke.Note;
import com.seldarex.paint.stroke.Rect;
import com.seldarex.paint.stroke.Stroke;
import com.seldarex.paint.tool.Tool;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Easel is a custom view for paint and note taking.
 * It is responsible for managing paintings and implementing
 * features for drawing and erasing
 */
public class Easel extends View {

    /**
     * Drawing
     * --------------------------------------------------------------------- */

    private Painter painter = null; //Painter model that manages bitmaps and paint
    private Bitmap bitmap = null; //bitmap that the easel draws to and displays
    private Paint grayPaint; //paint to make easel gray if you scroll off margins
    private int selPhase; //dash phase used for drawing the selection box

    /**
     * Models / Data
     * --------------------------------------------------------------------- */

    private List<Painting> paintings = new LinkedList<Painting>();
    private Painting currentPainting = null;
    private int currentPaintingIndex = 0;
    private List<Stroke> clipboard = new LinkedList<Stroke>(); //used for cut copy and paste cmds
    private Rect clipboardSelection = new Rect(); //bounds of the clipboard contents
    private MoveStrokes moveStrokes; //used for delete and move cmds

    /**
     * State
     * --------------------------------------------------------------------- */

    //width and height of the easel. used by the painter to create the bitmap
    private int easelWidth = 0;
    private int easelHeight = 0;

    //the scale factor of the easel. used by painter for zooming
    private float scale = 1;

    //translate from top left corner of easel to scroll position. used for drawing,
    //panning, and also for translating click locations
    private float dx = 0;
    private float dy = 0;

    //scaling / scrolling preferences
    private float marginWidth = 0;
    private float marginHeight = 0;

    //points that represent painting starts, ends, and selection rectangles
    private float x1s = 0;
    private float y1s = 0;
    private float x2s = 0;
    private float y2s = 0;

    /** touchEventPaint start location. also used by ruler and text */
    private float x1p = 0;
    private float y1p = 0;
    /** touchEventPaint end location. also used by ruler */
    private float x2p = 0;
    private float y2p = 0;

    /**
     * FIRST is set when a tool gesture starts, and SECOND once the hand or ruler has moved.
     */
    protected Status status = Status.NEW;
    public enum Status { NEW, FIRST, SECOND }

    /** undo / redo stacks  */
    private LinkedList<Command> undos = new LinkedList<Command>();
    private LinkedList<Command> redos = new LinkedList<Command>();

    private FileHelper fileHelper = null; //responsible for writing and reading paintings from memory

    private boolean dirty = false;
    private boolean usingRuler;

    /**
     * Easel Initialization methods
     * --------------------------------------------------------------------- */


    /**
     * Instantiates the easel with the passed in width and height
     * and creates the bitmap the painter draws on.
     */
    public Easel(Context context, Painter painter_, int width, int height) {
        super(context);

        painter = painter_;
        easelWidth = width;
        easelHeight = height;
        // The margins default to 90% of the easel size: a 1000 by 800 easel may scroll 900 and 720
        // pixels past its edges.
        marginWidth = width * 0.9f;
        marginHeight = height * 0.9f;

        currentPainting = new Painting(easelWidth, easelHeight,
                Painting.PaperStyle.Lined);
        paintings.add(currentPainting);
        bitmap = Bitmap.createBitmap(easelWidth, easelHeight, Bitmap.Config.ARGB_8888);
        // The painter draws into the same bitmap that onDraw shows.
        painter_.setBitmap(bitmap);
        fileHelper = new FileHelper(this);
    }

    /**
     * Invokes the painter to refresh all the strokes on the current painting
     */
    public void refreshPainting() {
        // This repaints the whole bitmap from the stroke list, so it must run after anything that
        // changes the strokes, scale or scroll.
        painter.drawColor(Color.WHITE);
        List<Stroke> strokes = getStrokes();
        Iterator<Stroke> i = strokes.iterator();

        while(i.hasNext()) {
            Stroke stroke = i.next();

            Stroke scaledCopy = stroke.getScaledCopy(scale);
            // Strokes of any other type are not drawn.
            if(scaledCopy.getType() == Stroke.StrokeType.NOTE) {
                painter.drawParagraph(scale,((Note)scaledCopy).getText(),
                        scaledCopy.getX1() + dx,
                        scaledCopy.getY1() + dy,
                        scaledCopy.getPaint(), painter, false);
            }
            else if(scaledCopy.getType() == Stroke.StrokeType.DESIGN) {
                Path path = ((Design)scaledCopy).getPath();
                path.offset(dx, dy);
                painter.drawPath(path, scaledCopy.getPaint());
            }
        }

        invalidate();
    }


    /**
     * Easel Drawing Methods
     * --------------------------------------------------------------------- */


    /**
     * This method is called by the framework when the easel needs to be updated.
     * The easel is drawn from the bitmap, and then selection marquees or tracking
     * are drawn. The default case is just drawing out a line / curve on the tracking
     * path - which is just prior to the completed line / curve being pushed onto
     * the completed stroke list of the current painting.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap holds the committed strokes; everything drawn after it is a live overlay.
        canvas.drawBitmap(bitmap, 0, 0, null);
        // A new paint is made on each draw because onDrawSelectionBox changes its colour, style
        // and dash effect in place.
        grayPaint = new Paint();
        grayPaint.setColor(Color.DKGRAY);

        if(painter.usingPaste() && status == Status.FIRST) {
            onDrawPaste(canvas, grayPaint);
        }

        else if ((painter.usingSingleSelect() || painter.usingRazor()) &&
                (status == Status.FIRST)) {
            onDrawMoveStrokes(canvas, grayPaint);
        }

        else if(painter.usingHand()){
            // Calling invalidate from onDraw requests another frame at once, so the view redraws
            // continuously while the hand tool is active.
            invalidate();
        }

        else if(painter.usingSelect()) {
            onDrawSelectionBox(x1s, y1s, x2s, y2s, canvas, grayPaint);
        }

        else if(painter.usingText()) {
            painter.drawParagraph(scale, painter.getNoteText(),
                    x1p, y1p, painter.getTool().getCopy().getPaint(), canvas, true);
        }

        else if(usingRuler() && status == Status.SECOND) {
            Tool tool = painter.getTool().getCopy();
            // The preview line is widened by the zoom scale on a copy of the tool.
            tool.setStrokeWidth(tool.getStrokeWidth() * scale);
            canvas.drawLine(x1p, y1p, x2p, y2p, tool.getPaint());
        }

        else {
            // The design path is in screen pixels while the tool width is in painting units. The
            // paint is copied so the tool's own width stays unscaled.
            Paint scaledPaint = new Paint(painter.getTool().getPaint());
            scaledPaint.setStrokeWidth(scaledPaint.getStrokeWidth() * scale);
            canvas.drawPath(painter.getDesignPath(), scaledPaint);

            invalidateCurrentStroke();
        }

        // The margins are drawn last so they cover any overlay that reaches past the painting's
        // edges.
        onDrawGrayPaint(canvas);
    }

    /**
     * Draws four rectangles around the edges of the canvas to simulate the
     * room outside the easel. The distance of the gray that appears to the left
     * of the easel, for instance, is determined by how far the painting
     * has been scrolled and then how far the margins are.
     */
    protected Paint onDrawGrayPaint(Canvas canvas) {
        // There are four bands around the scaled painting, each as deep as the margin. With dx 0,
        // scale 1, width 1000 and margin 900, the left band covers x -900 to 0 and the right band
        // 1000 to 1900.
        int scaledWidth = (int)(easelWidth * scale);
        int scaledHeight = (int)(easelHeight * scale);
        Paint grayPaint = new Paint();
        grayPaint.setColor(Color.DKGRAY);
        //top gray
        canvas.drawRect(0 - marginWidth + dx, 0 - marginHeight + dy, scaledWidth +
                marginWidth + dx, 0 + dy, grayPaint);
        //right gray
        canvas.drawRect(0 + dx + scaledWidth, 0 + dy,
                marginWidth + scaledWidth + dx, dy + scaledHeight, grayPaint);
        //bottom gray
        canvas.drawRect(0 - marginWidth + dx, dy + scaledHeight,
                dx + marginWidth + scaledWidth, dy + marginHeight + scaledHeight, grayPaint);
        //left gray
        canvas.drawRect(0 - marginWidth + dx, 0 + dy, 0 + dx, dy + scaledHeight, grayPaint);
        return grayPaint;
    }

    /**
     * Called during onDraw when the paste tool is being dragged.
     * Draws the clipboard strokes (if there are few enough) at the paste
     * location along with the selection box.
     */
    protected void onDrawPaste(Canvas canvas, Paint grayPaint) {
        // With 25 or more strokes only the box is drawn, not the strokes.
        if(clipboard.size() < 25) {
            Iterator<Stroke> i = clipboard.iterator();
            while(i.hasNext()) {
                Stroke stroke = i.next().getScaledCopy(scale);
                // Clipboard strokes start at (0,0), so offsetting them by the box's upper-left
                // corner previews them where paste will put them.
                stroke.offset(x1s, y1s);

                if(stroke.getType() == Stroke.StrokeType.DESIGN) {
                    canvas.drawPath(((Design)stroke).getPath(), stroke.getPaint());
                }
                else if(stroke.getType() == Stroke.StrokeType.NOTE) {
                    Note note = (Note)stroke;
                    painter.drawParagraph(scale, note.getText(), note.getX1(), note.getY1(),
                            note.getPaint(), canvas, false);
                }
            }
        }

        onDrawSelectionBox(x1s, y1s, x2s, y2s, canvas, grayPaint);
    }

    /**
     * Called during onDraw when the single select or razor tool is moving strokes.
     * Draws the moved strokes (if there are few enough) at the current
     * location along with the selection box.
     */
    protected void onDrawMoveStrokes(Canvas canvas, Paint grayPaint) {
        if(moveStrokes != null && moveStrokes.getMoved().size() < 25) {
            List<Stroke> strokes = moveStrokes.getMoved();
            Iterator<Stroke> i = strokes.iterator();
            while(i.hasNext()) {
                Stroke stroke = i.next().getScaledCopy(scale);
                stroke.offset(x1s, y1s);

                if(stroke.getType() == Stroke.StrokeType.DESIGN) {
                    canvas.drawPath(((Design)stroke).getPath(), stroke.getPaint());
                }
                else if(stroke.getType() == Stroke.StrokeType.NOTE) {
                    Note note = (Note)stroke;
                    painter.drawParagraph(scale, note.getText(), note.getX1(), note.getY1(),
                            note.getPaint(), canvas, false);
                }
            }
        }
        onDrawSelectionBox(x1s, y1s, x2s, y2s, canvas, grayPaint);
    }

    /**
     * This method draws a dashed box from the first point to the second point.
     * This is drawn on top of the current bitmap.
     * @param x1 the starting x location or the upper left corner
     * @param y1 the starting y location or the upper left corner
     * @param x2 the ending x location or the lower right corner
     * @param y2 the ending y location or the lower right corner
     * @param canvas the canvas on which to draw the selection box
     * @param grayPaint the paint used for the selection box
     */
    public void onDrawSelectionBox(float x1, float y1, float x2, float y2,
                                   Canvas canvas, Paint grayPaint){
        Path path = new Path();

        //dashed selection lines
        // selPhase advances by one per draw, and the invalidate below asks for another frame, so
        // the 4 on, 3 off dashes keep moving while a box is shown.
        DashPathEffect dashPath = new DashPathEffect(new float[] { 4, 3 }, selPhase++);
        // The caller's paint is changed in place; the callers shown pass a paint they do not use
        // for other drawing.
        grayPaint.setColor(Color.BLACK);
        grayPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setPathEffect(dashPath);
        path.addRect(x1, y1, x2, y2, Path.Direction.CCW);
        canvas.drawPath(path, grayPaint);

        invalidate();
    }

    /**
     * This is a convenience method that invokes the Android framework's invalidate
     * method to paint only what's been drawn recently, as opposed to the whole canvas.
     */
    public void invalidateCurrentStroke() {
        // This redraws a 160 by 160 pixel square centred on the last touch point instead of the
        // whole view.
        int range = 80;
        invalidate((int) (x1p - range), (int) (y1p - range),
                (int) (x1p + range), (int) (y1p + range));
    }


    /**
     * Easel Tool Use Methods
     * --------------------------------------------------------------------- */


    /**
     * Invoked by Android framework when a touch event occurs.
     * Call specific tool method based on the enabled tool.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        //event x and y
        final float x = event.getX();
        final float y = event.getY();
        // getAction is compared unmasked. Secondary-pointer down and up events carry a pointer
        // index, so they match none of the tools' branches.
        final int action = event.getAction();

        // The order of these checks decides which tool wins when several are enabled. The ruler is
        // a flag on the easel and takes precedence over text and the pen tools.
        if(painter.usingRazor()) {
            onTouchEventRazor(event,x,y,action);
            invalidate();
        }

        else if(painter.usingPaste()) {
            onTouchEventPaste(event,x,y,action);
            invalidate();
        }

        else if(painter.usingSelect()) {
            onTouchEventSelect(event, x, y, action);
            invalidate();
        }

        else if(painter.usingSingleSelect()) {
            onTouchEventSingleSelect(event,x,y,action);
            invalidate();
        }

        else if(painter.usingEraser()) {
            onTouchEventEraser(event,x,y,action);
            invalidate();
        }

        else if(painter.usingHand()) {
            onTouchEventHand(event,x,y,action);
            invalidate();
        }

        else if(usingRuler()) {
            onTouchEventRuler(event,x,y,action);
            invalidate();
        }

        else if(painter.usingText()) {
            onTouchEventText(event,x,y,action);
            invalidate();
        }

        else if(painter.usingPencil() || painter.usingHighlighter()){
            onTouchEventPaint(event,x,y,action);
            invalidateCurrentStroke();
        }

        else {
            onTouchEventPaint(event,x,y,action);
            invalidate();
        }

        if(action == MotionEvent.ACTION_UP){
            painter.getPaintActivity().setActiveButtonsEnabled();
        }

        // This is always true so the view keeps receiving the MOVE and UP events of the gesture.
        return true;
    }

    /**
     * Handles checking for paste strokes.
     */
    public void onTouchEventPaste(MotionEvent event, float x, float y, int action) {
        if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE){
            status = Status.FIRST;

            // The locals dx and dy here are half the paste box size in screen pixels, and they
            // hide the scroll offset fields of the same names for the rest of this method. The box
            // is centred on the finger. clipboardSelection starts at (0,0), so getX2 is its width:
            // a 200 by 100 clipboard at scale 2 gives a 400 by 200 box running from x - 200 to x +
            // 200.
            float dx = (clipboardSelection.getX2() * scale) * 0.5f;
            float dy = (clipboardSelection.getY2() * scale) * 0.5f;

            x1s = x - dx;
            y1s = y - dy;
            x2s = x + dx;
            y2s = y + dy;
        }
        else if(action == MotionEvent.ACTION_UP){
            // getX1 and getY1 are 0 for a clipboard box built by copy, so this offset matches the
            // one used while dragging. The strokes therefore land where the box was last drawn, in
            // screen coordinates.
            float dx = (clipboardSelection.getX2() * scale - clipboardSelection.getX1()) * 0.5f;
            float dy = (clipboardSelection.getY2() * scale - clipboardSelection.getY1()) * 0.5f;

            paste(x - dx, y - dy);
            status = Status.NEW;
        }
    }

    /**
     * Handles checking for selection.
     */
    public void onTouchEventSelect(MotionEvent event, float x, float y, int action) {
        if(action == MotionEvent.ACTION_DOWN){
            x1s = x;
            y1s = y;
            x2s = x;
            y2s = y;
        }
        else if(action == MotionEvent.ACTION_MOVE){
            x2s = x;
            y2s = y;
        }
        else if(action == MotionEvent.ACTION_UP){
            x2s = x;
            y2s = y;

            //keep the first corner the upper left one
            if(x1s > x2s){
                float temp = x1s;
                x1s = x2s;
                x2s = temp;
            }

            if(y1s > y2s){
                float temp = y1s;
                y1s = y2s;
                y2s = temp;
            }

        }
    }

    /**
     * Handles checking for eraser
     */
    public void onTouchEventEraser(MotionEvent event, float x, float y, int action) {
        if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE){
            x1s = x;
            y1s = y;
            x2s = x;
            y2s = y;

            float x1 = normalX(x1s);
            float y1 = normalY(y1s);

            // A fresh MoveStrokes is made for every DOWN and MOVE event, and it is dropped unused
            // when nothing is hit.
            moveStrokes = new MoveStrokes(this);
            // This relies on the grid strokes being at the front of getStrokes().
            int gridStrokesToSkip = currentPainting.getGrid();
            final List<Stroke> strokes = currentPainting.getStrokes();
            for(Stroke stroke:strokes) {
                Rect rect = stroke.getBounds();
                rect.expand(3f); //sloppy strokes / fingers

                boolean selected = rect.contains(x1,y1);

                //the first grid strokes can't be erased
                if(gridStrokesToSkip <= 0 && selected) {
                    // Only the first stroke hit is erased per touch event, and each erasure is its
                    // own undoable command. Dragging across several strokes therefore records one
                    // undo entry per stroke.
                    moveStrokes.setRemoveStroke(stroke);
                    execute(moveStrokes);
                    moveStrokes = null;
                    return;
                }

                gridStrokesToSkip--;
            }
        }
    }

    /**
     * Handles touch hand event
     */
    public void onTouchEventHand(MotionEvent event, float x, float y, int action) {
        if(action == MotionEvent.ACTION_DOWN){
            x1s = x;
            y1s = y;
            status = Status.FIRST;
        }
        else if(action == MotionEvent.ACTION_MOVE){
            x2s = x;
            y2s = y;
            status = Status.SECOND;
            // ACTION_UP zeroes x2s and y2s, so a MOVE reported exactly at (0,0) is treated as no
            // movement and skipped.
            if(x2s != 0 || y2s != 0) {
                float tx = dx + x2s - x1s;
                float ty = dy + y2s - y1s;

                // The painting may scroll right by at most the margin, and left by the margin plus
                // the extra width gained from zooming. With easelWidth 1000, marginWidth 900 and
                // scale 1.5, the allowed dx runs from -1400 to 900.
                if(tx >= -marginWidth - (easelWidth * scale - easelWidth)
                        && tx <= marginWidth){
                    dx = tx;
                    // The anchor moves only when a step is accepted. A finger pushing past a limit
                    // keeps measuring from the last accepted point.
                    x1s = x;
                }
                if(ty >= -marginHeight - (easelHeight * scale - easelHeight)
                        && ty <= marginHeight){
                    dy = ty;
                    y1s = y;
                }

                refreshPainting();
            }
        }
        else if(action == MotionEvent.ACTION_UP){
            x2s = 0;
            y2s = 0;
        }
    }

    /**
     * Produces the proper Pencil or Highlighter Stroke
     */
    public void onTouchEventPaint(MotionEvent event, float x, float y, int action) {

        if(action == MotionEvent.ACTION_DOWN) {
            painter.designMoveTo(x,y);
        }

        else if(action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Each segment ends at the midpoint between the previous and current touch points.
            // From (10,10), a touch at (30,20) ends the segment at (20,15).
            painter.designAddLine(x1p,y1p,(x1p + x)/2,(y1p + y)/2);

            if(action == MotionEvent.ACTION_UP) {
                painter.saveStrokeUnScaled(false);
            }

        }

        // These are updated for every action, so the ACTION_DOWN point becomes the start of the
        // first segment.
        this.x1p = x;
        this.y1p = y;
    }

    /**
     * Handle ruler when that tool is enabled
     */
    public void onTouchEventRuler(MotionEvent event, float x, float y, int action) {
        if(action == MotionEvent.ACTION_DOWN){
            x1p = x;
            y1p = y;
            // The ruler line starts from an empty design so no earlier path is joined to it.
            painter.resetDesign();
            painter.designMoveTo(x,y);
            status = Status.FIRST;
        }
        else if(action == MotionEvent.ACTION_MOVE){
            x2p = x;
            y2p = y;
            status = Status.SECOND;
        }
        else if(action == MotionEvent.ACTION_UP){
            if(status == Status.FIRST) {
                // A tap with no move records a zero-length line at the touch point.
                painter.designAddLine(x1p,y1p,x1p,y1p);
            }
            else {
                painter.designAddLine(x1p,y1p,x2p,y2p);
            }

            painter.saveStrokeUnScaled(false);
            status = Status.NEW;
        }

    }

    /**
     * Handle ACTION_DOWN, ACTION_MOVE, and ACTION_UP for text.
     * ACTION_DOWN:
     *  if the painter's note text isn't blank, save it as a stroke and
     *  start the next note at the touch point; hide the keyboard
     * ACTION_MOVE:
     *  update x1p and y1p to display the new visual point where the paragraph
     *  will begin once added
     * ACTION_UP:
     *  update x1p and y1p and show the keyboard
     */
    public void onTouchEventText(MotionEvent event, float x, float y, int action) {
        if(action == MotionEvent.ACTION_DOWN) {
            String string = painter.getNoteText(); //get painter's set note text
            // Only non-blank text is saved. The start point still moves on MOVE and UP either way.
            if(!string.trim().equals("")) {
                painter.saveStrokeUnScaled(false);
                x1p = x;
                y1p = y;
            }
            painter.showSoftKeyboard(false);

        }
        else if(action == MotionEvent.ACTION_MOVE) {
            x1p = x;
            y1p = y;
        }
        else if(action == MotionEvent.ACTION_UP) {
            x1p = x;
            y1p = y;
            painter.showSoftKeyboard(true);
        }

    }

    /**
     * Handles checking for single selection
     */
    public void onTouchEventSingleSelect(MotionEvent event, float x, float y, int action) {
        if(action == MotionEvent.ACTION_DOWN) {
            x1s = x;
            y1s = y;
            // x1s and y1s must hold the touch point before this call, which reads them. Single
            // select tests only that point.
            razorAndSingleSelection();
            status = Status.FIRST;
            x1s = x;
            y1s = y;
            x2s = x;
            y2s = y;
        }
        else if(action == MotionEvent.ACTION_MOVE) {
            // Both corners follow the finger, so the taken stroke keeps its offset from the finger
            // and the box shrinks to a point.
            x1s = x;
            y1s = y;
            x2s = x;
            y2s = y;
        }
        else if(action == MotionEvent.ACTION_UP) {

            // razorAndSingleSelection always creates moveStrokes on ACTION_DOWN, so this runs on
            // every lift after a touch, even when no stroke was taken.
            if(moveStrokes != null) {
                //un-scrolled x, y location where the finger is lifted up
                moveStrokes.setMoveLocation(x, y);

                execute(moveStrokes);

                //after moving, release moveStrokes
                moveStrokes = null;
                status = Status.NEW;
            }
        }
    }

    /**
     * Handles checking for Razor
     */
    public void onTouchEventRazor(MotionEvent event, float x, float y, int action) {
        // The razor's top edge is kept at least one pixel below the painting's top on screen, so a
        // touch above the painting starts the cut at its first row.
        if(y <= dy) {
            y = dy + 1;
        }

        //make a wide rectangle that starts at the touch point and reaches downward
        x1s = -2000;
        //the upper left corner starts at the touch point, below the top of the painting
        y1s = y;
        //the lower right corner is 2000 to the right and 2000 below that
        x2s = 2000;
        y2s = 2000 + y;

        // x1s stays at -2000 for every event, so a razor drag shifts the taken strokes only
        // vertically.
        if(action == MotionEvent.ACTION_DOWN) {
            razorAndSingleSelection();
            status = Status.FIRST;
        }

        else if(action == MotionEvent.ACTION_UP) {

            if(moveStrokes != null && moveStrokes.getMoved().size() > 0) {
                // The copies were offset by the normalized box corner, so passing the box corner
                // back places them relative to where the finger was lifted.
                moveStrokes.setMoveLocation(x1s, y1s); //un-scrolled x, y location where the finger is lifted up
                execute(moveStrokes);
            }
            moveStrokes = null;
            status = Status.NEW;
            noSelection();
        }
    }


    /**
     * Painting
     * --------------------------------------------------------------------- */


    /**
     * Change the easel to the first painting and have it draw.
     */
    public void firstPainting() {
        currentPaintingIndex = 0;
        updateEasel();
    }

    /**
     * Change to the previous painting and have the easel draw it.
     */
    public void previousPainting() {
        if(currentPaintingIndex > 0) {
            currentPaintingIndex--;
            updateEasel();
        }
    }

    /**
     * Change to the next painting and have the easel draw it;
     * on the last painting, add a new painting after it.
     */
    public void nextPainting() {
        if(currentPaintingIndex < paintings.size() - 1) {
            currentPaintingIndex++;
            updateEasel();
        }
        else if(currentPaintingIndex == paintings.size() - 1) {
            // On the last painting, moving next adds a painting through an undoable command.
            execute(new AddPaintingAfter(this));
        }
    }

    /**
     * Change to the last painting and have the easel draw it.
     */
    public void lastPainting() {
        // This requires a non-empty painting list.
        currentPaintingIndex = paintings.size() - 1;
        updateEasel();
    }

    /**
     * Change to the specified painting if it is in range and have
     * the easel draw it. Returns a feedback message.
     */
    public String gotoPainting(int pageNumber) {
        String feedback = "";
        // pageNumber is 1-based, so page 3 selects index 2. A value of 0 or above the painting
        // count is rejected without changing the page.
        if(pageNumber > 0 && pageNumber <= paintings.size()) {
            currentPaintingIndex = pageNumber - 1;
            updateEasel();
            feedback = "Page " + pageNumber;
        }
        else {
            feedback = "Invalid page number";
        }
        return feedback;
    }

    /**
     * Delete the current painting.
     */
    public void deletePainting() {
        execute(new DeletePainting(this));
    }

    /**
     * Add a painting before the current painting.
     */
    public void addPaintingBefore() {
        execute(new AddPaintingBefore(this));
    }

    /**
     * Add a painting after the current painting.
     */
    public void addPaintingAfter() {
        execute(new AddPaintingAfter(this));
    }

   
    /**
     * Command
     * --------------------------------------------------------------------- */


    /**
     * Executes a valid command, clears the redos and records it for undo.
     */
    public void execute(Command command) {
        // Invalid commands are neither run nor recorded, and they leave the redo history alone.
        if(command.isValid()) {
            command.execute();

            // Any new command discards all redo history.
            if(redos.size() > 0) {
                redos = new LinkedList<Command>();
            }
            undos.add(command);
            setDirty();
        }
    }

    /**
     * Redoes the last undone command.
     * Puts the command on the undos stack and removes it from the
     * redos stack.
     */
    public void redo() {
        if(hasRedos()) {
            Command command = redos.getLast();
            command.redo();
            undos.add(command);
            redos.removeLast();


        }

        // This redraws and marks the easel dirty even when there was nothing to redo.
        refreshPainting();
        setDirty();
    }

    /**
     * Undoes the last executed command. Puts the command on the redos
     * stack and removes it from the undos stack.
     */
    public void undo() {
        if(hasUndos()) {
            Command command = undos.getLast();
            command.undo();
            redos.add(command);
            undos.removeLast();
        }

        refreshPainting();
        setDirty();
    }


    /**
     * Cut the current stroke selections.
     */
    public void cut() {
        copy(true, true);
    }

    /**
     * Copy the strokes within the selection to the clipboard if bCopy is true
     * and delete them if bDelete is true. If both are true, this performs a cut.
     */
    public void copy(boolean bCopy, boolean bDelete) {
        List<Stroke> removeStrokes = new LinkedList<Stroke>();
        List<Stroke> strokes = getStrokes(); //the strokes in the current painting

        int gridStrokesToSkip = currentPainting.getGrid();

        if(bCopy) {
            // The clipboard is replaced only when copying, so a plain delete leaves the previous
            // clipboard intact.
            clipboard = new LinkedList<Stroke>(); //re-set the clipboard
            clipboardSelection.setEmpty(); //and the clipboard box
        }

        //normalized upper left corner of the selection
        float x1 = normalX(x1s);
        // This assumes x1s <= x2s and y1s <= y2s, which onTouchEventSelect ensures on ACTION_UP.
        float y1 = normalY(y1s);
        //normalized lower right corner of the selection
        float x2 = normalX(x2s);
        float y2 = normalY(y2s);

        Iterator<Stroke> i = strokes.iterator();
        while(i.hasNext()) {

            Stroke stroke = i.next();

            if(gridStrokesToSkip <= 0 && stroke.withinSelection(x1, y1, x2, y2)) {
                if(bCopy) {
                    Stroke copy = stroke.getCopy();
                    // Clipboard strokes are stored in painting units relative to the selection's
                    // upper-left corner, which lets paste place them anywhere.
                    copy.offset(-x1, -y1); //normalize stroke locations to (0,0)
                    clipboard.add(copy);
                }
                if(bDelete) {
                    removeStrokes.add(stroke);
                }
                continue;
            }

            gridStrokesToSkip--;
        }

        if(bCopy && !clipboard.isEmpty()) {
            // A selection from (50,40) to (250,140) in painting units gives Rect(0,0,200,100). If
            // a copy selects nothing, the box stays empty after the reset above.
            clipboardSelection = new Rect(0, 0, x2 - x1, y2 - y1);
        }

        if(bDelete) {
            // This runs even with an empty list; whether the command is recorded depends on its
            // isValid.
            execute(new DeleteStrokes(this, removeStrokes));
        }

        refreshPainting();
    }

    /**
     * Paste the clipboard contents at the given location.
     */
    public void paste(float x1, float y1) {
        execute(new PasteStrokes(this, x1, y1));
    }

    /**
     * Delete the strokes that lie within the selection.
     */
    public void delete() {
        copy(false, true);
    }

    /**
     * Clear the current selection and set its points to 0.
     */
    public void clearSelection() {
        x1s = 0; y1s = 0; x2s = 0; y2s = 0;
    }

    
    /**
     * Save, Zoom, Scroll, Etc.
     * --------------------------------------------------------------------- */


    /**
     * Set the current painting to the one at currentPaintingIndex
     * in the paintings list and redraw it.
     */
    public void updateEasel() {
        currentPainting = paintings.get(currentPaintingIndex);
        refreshPainting();
    }

    /**
     * Save a scaled copy of the stroke to the current painting.
     */
    public void saveStrokeScaled(Stroke stroke) {
        // This adds the stroke directly to the painting, bypassing the undo stack.
        currentPainting.saveStroke(stroke.getScaledCopy(scale));
    }

    /**
     * Save a stroke that is currently displayed and scrolled to its actual location
     * without the scrolling effects.
     */
    public void saveStrokeUnScaled(Stroke stroke) {
        // The stroke is converted from screen to painting coordinates with the current scale and
        // scroll, and goes through the undo stack.
        execute(new SaveStroke(this,stroke.getUnScaledCopy(scale, dx, dy)));
    }

    /**
     * Save an unscaled copy of the stroke to the current painting's grid.
     */
    public void saveStrokeUnScaledGrid(Stroke stroke) {
        // Grid strokes bypass the undo stack.
        currentPainting.saveStrokeGrid(stroke.getUnScaledCopy(scale, dx, dy));
    }

    /**
     * Create a new painting list and add a single painting. This also
     * resets the Easel's undo and redo stacks.
     */
    public void useNew() {
        paintings = new LinkedList<Painting>();
        currentPaintingIndex = 0;
        currentPainting = new Painting(easelWidth, easelHeight,
                Painting.PaperStyle.Lined);
        paintings.add(currentPainting);
        fileHelper = new FileHelper(this);
        undos = new LinkedList<Command>();
        redos = new LinkedList<Command>();
        scale = 1;
        setDirty(false);
        refreshPainting();
        painter.getPaintActivity().setActiveButtonsEnabled();
    }

    /**
     * Remove the current Painting's grid.
     */
    public void removeGrid() {
        currentPainting.removeGrid();
    }

    /**
     * Resets the easel to a scale of 100% and then invalidates the screen
     */
    public void zoomOne() {
        dx = 0;
        dy = 0;
        scale = 1;
        refreshPainting();
    }

    /**
     * Zoom in by adding 0.1 to the scale.
     */
    public void zoomIn() {
        // There is no upper limit. The scroll offset is kept, so the painting grows from its
        // on-screen upper-left corner.
        scale += 0.1f;
        refreshPainting();
    }

    /**
     * Zoom out by subtracting 0.1 from the scale while it is above 0.39.
     */
    public void zoomOut() {
        // The check comes before subtracting, so stepping down from 1 stops at about 0.3, since
        // 0.4 still passes the check.
        if(scale <= 0.39f){
            return;
        }
        scale -= 0.1f;
        refreshPainting();
    }

    /**
     * Zoom to normal.
     */
    public void zoomNormal() {
        dx = 0;
        dy = 0;
        scale = 1;
        refreshPainting();
    }

    /**
     * Set using the ruler.
     */
    public void useRuler() {usingRuler = true;}
    public void stopUsingRuler() {usingRuler = false;}
    public boolean usingRuler() { return usingRuler; }

    /**
     * Normalize the x and y so coordinates are represented from the
     * upper left of the easel at 0,0. This is accomplished by
     * translating the x and y by the scroll position (dx and dy)
     * and then scaling it relative to the easel with the scale.
     */
    public float normalX(float x) {
        // This converts screen units to painting units. With dx 100 and scale 2, x = 300 gives
        // 100.
        return (x - dx) * (1 / scale);
    }
    public float normalY(float y) {
        return (y - dy) * (1 / scale);
    }

    /**
     * Set the grid type of the current painting.
     */
    public void setGridType(Painting.PaperStyle gridType) {
        currentPainting.setGridType(gridType);
    }

    /**
     * Set the margins around the painting when scrolled and drawn.
     */
    public void setMargins(float width, float height) {
        marginWidth = width;
        marginHeight = height;
    }

    /**
     * Resets the selection instance vars to all be 0
     */
    public void resetSelection() {
        x1s = 0;
        y1s = 0;
        x2s = 0;
        y2s = 0;
    }

    /**
     * Get a reference to the strokes of the current painting.
     */
    public List<Stroke> getStrokes() {
        return currentPainting.getStrokes();
    }


    /**
     * Getters and Setters
     * --------------------------------------------------------------------- */


    public int getEaselWidth() { return easelWidth; }
    public void setEaselWidth(int easelWidth) {
        this.easelWidth = easelWidth;
    }

    public int getEaselHeight() {
        return easelHeight;
    }
    public void setEaselHeight(int easelHeight) {
        this.easelHeight = easelHeight;
    }

    public float getScale() {
        return scale;
    }
    public float getDx() { return dx; }
    public float getDy() {
        return dy;
    }

    public float getX1p() {
        return x1p;
    }
    public float getY1p() {
        return y1p;
    }

    public List<Painting> getPaintings() { return paintings; }
    /**
     * currentPainting is not updated here; call updateEasel to switch to the new list.
     */
    public void setPaintings(List<Painting> paintings) {
        this.paintings = paintings;
    }

    public Painting getCurrentPainting() { return currentPainting; }
    public void setCurrentPainting(Painting currentPainting) {
        this.currentPainting = currentPainting;
    }

    public int getCurrentPaintingIndex() {
        return currentPaintingIndex;
    }
    public void setCurrentPaintingIndex(int currentPaintingIndex) { this.currentPaintingIndex = currentPaintingIndex; }

    public Painter getPainter() { return painter; }
    public void setPainter(Painter painter) {
        this.painter = painter;
    }

    public List<Stroke> getClipboard() {
        return clipboard;
    }
    public void setClipboard(List<Stroke> _clipboard) {
        clipboard = _clipboard;
    }

    /**
     * This overrides View.isDirty, which reports pending invalidation, and reports unsaved changes
     * instead.
     */
    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * This is true when both corners coincide, as after a tap or resetSelection.
     */
    public boolean noSelection(){
        return x1s == x2s && y1s == y2s;
    }

    public void setDirty(boolean _dirty) {
        dirty = _dirty;
    }

    public void setDirty() {
        dirty = true;
    }

    /**
     * Resets the undo stack and commands.
     */
    public void resetUndos() {
        undos = new LinkedList<Command>();
    }

    /**
     * Resets the redo stack and commands.
     */
    public void resetRedos() {
        redos = new LinkedList<Command>();
    }

    /**
     * Check if there are undos.
     */
    public boolean hasUndos() {
        return undos != null && undos.size() > 0;
    }

    /**
     * Check if there are redos.
     */
    public boolean hasRedos() {
        return redos != null && redos.size() > 0;
    }

    public int getTotalNumberOfPaintings() {
        return paintings.size();
    }

    public int getCurrentPaintingNumber() {return currentPaintingIndex + 1; }


    /**
     * File System Writing and Reading
     * --------------------------------------------------------------------- */

    /**
     * Save paintings using FileHelper
     */
    public String savePaintings(String chosenFile) {
        return fileHelper.savePaintings(chosenFile);
    }

    /**
     * Open paintings using FileHelper
     */
    public String openPaintings(String chosenFile) {
        return fileHelper.openPaintings(chosenFile);
    }

    public String getFilename() {
        return fileHelper.getFilename();
    }

    public boolean fileExists(String filename) {
        return fileHelper.fileExists(filename);
    }


    /**
     * Misc Methods
     * --------------------------------------------------------------------- */


    /**
     * Shared selection for the razor and the single select.
     * The razor takes every stroke within the selection rectangle; the single
     * select takes the first stroke whose bounds contain the touch point.
     * The selected strokes are removed from the painting and held in moveStrokes.
     */
    public void razorAndSingleSelection() {

        //normalized upper left corner of the selection
        float x1 = normalX(x1s);
        float y1 = normalY(y1s);
        //normalized lower right corner of the selection
        float x2 = normalX(x2s);
        float y2 = normalY(y2s);

        moveStrokes = new MoveStrokes(this);
        int gridStrokesToSkip = currentPainting.getGrid();
        final List<Stroke> strokes = getStrokes();
        for(Stroke stroke:strokes) {

            boolean selected = false;
            if(painter.usingRazor()) {
                selected = stroke.withinSelection(x1, y1, x2, y2);
            }
            else {
                Rect rect = stroke.getBounds();
                rect.expand(3f); //sloppy strokes / fingers
                selected = rect.contains(x1,y1);
            }

            // The counter only decreases on strokes that are not taken. With a grid count of 3,
            // the first three strokes at the front of the list are always skipped, and every later
            // stroke can be selected.
            if(gridStrokesToSkip <= 0 && selected) {

                //move the stroke so the strokes upper left is (0,0) maintaining
                //its spatial relationship to the original selection box
                Stroke copy = stroke.getCopy();
                // The offsets are in painting units relative to the selection's upper-left corner,
                // so the move location later decides the new position.
                copy.offset(-x1, -y1);
                moveStrokes.addMovedStroke(copy);

                moveStrokes.setRemoveStroke(stroke);

                //when using the single selector, stop after the first stroke.
                if(!painter.usingRazor()) {
                    break;
                }
            }
            else {
                gridStrokesToSkip--;
            }
        }
        // The taken strokes leave the painting here, before the drag begins. While moving, they
        // appear only through onDrawMoveStrokes.
        moveStrokes.removeFromPainting();
        refreshPainting();

    }
}
