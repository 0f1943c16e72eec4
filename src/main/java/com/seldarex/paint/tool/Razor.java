/*
 * Razor tool: a default paint that clears the painter's selection once it is no longer used.
 */
package com.seldarex.paint.tool;

import com.seldarex.paint.painter.Painter;

public class Razor extends ToolBasic {
	@Override
	public ToolType getType() {
		return Tool.ToolType.RAZOR;
	}
	@Override
	public void notUsing(Painter painter) {
		painter.clearSelection();
	}
}
