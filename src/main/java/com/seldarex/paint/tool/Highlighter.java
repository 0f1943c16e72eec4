/*
 * Highlighter paint that is yellow and translucent, draws wider strokes, and stops the painter's
 * ruler when deselected.
 */
package com.seldarex.paint.tool;

import com.seldarex.paint.painter.Painter;

public class Highlighter extends ToolBasic {

	/**
	 * The base constructor calls this, and super's setStrokeSmall dispatches to the override
	 * below, so the starting width is the highlighter's small width.
	 */
	@Override
    public void useDefaults() {
        super.useDefaults();
        this.setColor(Tool.YELLOW);
    }

    /**
     * Paint.setColor takes alpha from the color's top byte, so alpha is forced back to 85 after
     * every color change.
     */
    @Override
    public void setColor(int color) {
        super.setColor(color);
        this.setAlpha(HIGHLIGHTER_ALPHA);
    }

	@Override
	public ToolType getType() {
		return Tool.ToolType.HIGHLIGHTER;
	}

    @Override
    public void notUsing(Painter painter) {
        painter.stopUsingRuler();
    }

    @Override
    public void setStrokeSmall() {
        setStrokeWidth(HIGHLIGHTER_STROKE_WIDTH_SMALL);
    }

    @Override
    public void setStrokeMedium() {
        setStrokeWidth(HIGHLIGHTER_STROKE_WIDTH_MEDIUM);
    }

    @Override
    public void setStrokeLarge() {
        setStrokeWidth(HIGHLIGHTER_STROKE_WIDTH_LARGE);
    }
}
