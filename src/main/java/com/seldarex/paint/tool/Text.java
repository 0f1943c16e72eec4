/*
 * Text tool: smooth paint sized for text that saves the note text and hides the keyboard when
 * deselected.
 */
package com.seldarex.paint.tool;

import com.seldarex.paint.painter.Painter;

public class Text extends ToolBasic {

	/**
	 * Super is not called, so style, cap, join, color and width keep Paint's initial values.
	 */
	@Override
    public void useDefaults() {
        this.setAntiAlias(true);
        this.setDither(true);
        this.setTextSize(25.0f);
    }

	@Override
	public ToolType getType() {
		return Tool.ToolType.TEXT;
	}
	@Override
	public void notUsing(Painter painter) {
		painter.saveNoteText();
		painter.showSoftKeyboard(false);
	}
}
