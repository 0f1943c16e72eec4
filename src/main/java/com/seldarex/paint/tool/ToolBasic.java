/*
 * Base tool that is itself an Android Paint. The constructor applies useDefaults, subclasses
 * override that method and the stroke-size setters, and getPaint hands this same object to drawing
 * code. Because useDefaults runs from the constructor, calls inside it such as setStrokeSmall
 * already dispatch to a subclass's override.
 */
package com.seldarex.paint.tool;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.seldarex.paint.painter.Painter;

public class ToolBasic extends Paint implements Tool {

	public ToolBasic() {
        super();
        this.useDefaults();
    }

    @Override
    public Tool getCopy() {
        // The copy is always a plain ToolBasic, so it reports BASIC and later stroke-size calls
        // use the base widths rather than a subclass's. Its constructor defaults are then
        // overwritten field by field.
        ToolBasic toolCopy = new ToolBasic();
        toolCopy.setAlpha(this.getAlpha());
        toolCopy.setAntiAlias(this.isAntiAlias());
        toolCopy.setDither(this.isDither());
        toolCopy.setStrokeWidth(this.getStrokeWidth());
        toolCopy.setStrokeJoin(this.getStrokeJoin());
        toolCopy.setStrokeCap(this.getStrokeCap());
        // The color int carries its own alpha byte, which Paint.setColor applies, so the copy ends
        // with the source's alpha.
        toolCopy.setColor(this.getColor());
        toolCopy.setStyle(this.getStyle());
        toolCopy.setTextSize(this.getTextSize());
        // The typeface is re-created from the source's with the same style; when the source has
        // none, the copy keeps its default.
        if (this.getTypeface() != null)
            toolCopy.setTypeface(Typeface.create(this.getTypeface(), this.getTypeface().getStyle()));
        return toolCopy;
    }

    @Override
    public void useDefaults() {
        this.setAntiAlias(true);
        this.setDither(true);
        this.setStyle(Paint.Style.STROKE);
        this.setStrokeJoin(Paint.Join.ROUND);
        this.setStrokeCap(Paint.Cap.ROUND);
        this.setColor(BLACK);
        this.setStrokeSmall();
    }

    /**
     * Opaque, aliased, thin black settings with bevel joins and butt caps, used for ruled lines.
     */
    @Override
    public void useRuledPaint() {
        this.setAlpha(0xff);
        this.setAntiAlias(false);
        this.setDither(false);
        this.setStyle(Paint.Style.STROKE);
        this.setStrokeJoin(Paint.Join.BEVEL);
        this.setStrokeCap(Paint.Cap.BUTT);
        this.setColor(BLACK);
        this.setStrokeThin();
    }
    /**
     * Tools with no painter state to undo keep this no-op.
     */
    @Override
    public void notUsing(Painter painter) {
    // do nothing.
    }
    @Override
    public void setStrokeThin() {
        this.setStrokeWidth(STROKE_WIDTH_THIN);
    }
    @Override
    public void setStrokeSmall() {
        this.setStrokeWidth(STROKE_WIDTH_SMALL);
    }
    @Override
    public void setStrokeMedium() {
        this.setStrokeWidth(STROKE_WIDTH_MEDIUM);
    }
    @Override
    public void setStrokeLarge() {
        this.setStrokeWidth(STROKE_WIDTH_LARGE);
    }
    /**
     * This only passes the width through; each stroke-size method ends here.
     */
    @Override
    public void setStrokeWidth(float width) {
        super.setStrokeWidth(width);
    }
    @Override
    public ToolType getType() {
        return ToolType.BASIC;
    }
    @Override
    public Paint getPaint() {
        return this;
    }
}
