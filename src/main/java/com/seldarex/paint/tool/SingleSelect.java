/*
 * SingleSelect tool: a default ToolBasic paint that reports SINGLESELECT and clears the painter's
 * selection when deselected.
 */
package com.seldarex.paint.tool;

import com.seldarex.paint.painter.Painter;

public class SingleSelect extends ToolBasic {
    @Override
    public ToolType getType() {
        return ToolType.SINGLESELECT;
    }
    @Override
    public void notUsing(Painter painter) {
        painter.clearSelection();
    }
}
