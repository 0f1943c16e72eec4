/*
 * Eraser tool: a default ToolBasic paint that reports type ERASER.
 */
package com.seldarex.paint.tool;

public class Eraser extends ToolBasic {
	@Override
	public ToolType getType() {
		return Tool.ToolType.ERASER;
	}
}
