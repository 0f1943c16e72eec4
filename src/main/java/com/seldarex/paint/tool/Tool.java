/*
 * Contract shared by the drawing tools: a tool is an Android Paint carrying color, alpha and
 * stroke settings, plus a type tag and a hook that the painter calls when the tool stops being
 * used. Named colors and stroke widths are shared constants that implementations choose from.
 */
package com.seldarex.paint.tool;

import android.graphics.Color;
import android.graphics.Paint;

import com.seldarex.paint.painter.Painter;

public interface Tool {
    /**
     * Colors are ARGB ints; the leading ff byte makes the custom colors fully opaque.
     */
    public int BLACK = Color.BLACK;
    public int YELLOW = Color.YELLOW;
    public int WHITE = Color.WHITE;
    public int RED = Color.RED;
    public int BLUE = 0xff3333cc;
    public int GRAY = 0xff808080;
    public int ORANGE = 0xffff8000;
    public int GREEN = 0xff008000;

    public float STROKE_WIDTH_THIN = 0.35f;
    public float STROKE_WIDTH_SMALL = 0.85f;
    public float STROKE_WIDTH_MEDIUM = 1.41f;
    public float STROKE_WIDTH_LARGE = 2.26f;

    /**
     * This is out of 255, so a highlight is about one third opaque.
     */
    public int HIGHLIGHTER_ALPHA = 85;
    public float HIGHLIGHTER_STROKE_WIDTH_SMALL = 2.83f;
    public float HIGHLIGHTER_STROKE_WIDTH_MEDIUM = 8.5f;
    public float HIGHLIGHTER_STROKE_WIDTH_LARGE = 19.84f;

    /**
     * BASIC is what a plain ToolBasic reports, and that includes any copy made by getCopy.
     */
    enum ToolType {
        PENCIL, HIGHLIGHTER, ERASER, TEXT, BASIC, HAND, SELECT, PASTE, RAZOR
                , SINGLESELECT
    }

    ToolType getType();

    /**
     * Called when the tool is switched away from, so it can undo painter state such as a selection
     * or the ruler.
     */
    void notUsing(Painter painter);

    Paint getPaint();

    Tool getCopy();

    int getAlpha();

    int getColor();

    float getStrokeWidth();

    float getTextSize();

    void setAntiAlias(boolean aa);

    void setColor(int color);

    void setDither(boolean dither);

    void setStrokeWidth(float width);

    void setTextSize(float size);

    void useDefaults();

    void useRuledPaint();

    void setStrokeSmall();

    void setStrokeMedium();

    void setStrokeLarge();

    void setStrokeThin();
}
