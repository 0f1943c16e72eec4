/*
 * Hand tool: a default ToolBasic paint whose only change is reporting HAND.
 */
package com.seldarex.paint.tool;

public class Hand extends ToolBasic {
	@Override
	public ToolType getType() {
		return Tool.ToolType.HAND;
	}
}
