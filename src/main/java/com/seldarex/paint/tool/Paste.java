/*
 * Paste tool: a default paint that clears the painter's selection when deselected.
 */
package com.seldarex.paint.tool;

import com.seldarex.paint.painter.Painter;

public class Paste extends ToolBasic {
	@Override
	public ToolType getType() {
		return Tool.ToolType.PASTE;
	}
	@Override
	public void notUsing(Painter painter) {
		painter.clearSelection();
	}
}
