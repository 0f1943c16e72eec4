/*
 * Pencil tool: a default ToolBasic paint that stops the painter's ruler when it is no longer used.
 */
package com.seldarex.paint.tool;

import com.seldarex.paint.painter.Painter;

public class Pencil extends ToolBasic {
	@Override
	public ToolType getType() {
		return Tool.ToolType.PENCIL;
	}
    @Override
    public void notUsing(Painter painter) {
        painter.stopUsingRuler();
    }
}
