/*
 * Base for strokes: a Rect holding the stroke's bounds, plus the Tool that carries color, width
 * and text size, with a lookup from color to name.
 */
package com.seldarex.paint.stroke;

import android.graphics.Paint;

import com.seldarex.paint.painter.Painter;
import com.seldarex.paint.tool.Tool;

public class StrokeBasic extends Rect {

	protected Tool tool = null;

	public String getColorString() {
		String colorString = "black";
		// Alpha is stripped first, so only the RGB value is compared; any color outside the listed
		// ones yields "black".
		int withoutAlpha = Painter.getColorWithoutAlpha(tool.getColor());
		switch (withoutAlpha)  {
		case Tool.WHITE:
			colorString = "white";
			break;
		case Tool.BLUE:
			colorString = "blue";
			break;
		case Tool.YELLOW:
			colorString = "yellow";
			break;
		case Tool.RED:
			colorString = "red";
			break;
		case Tool.BLACK:
			colorString = "black";
			break;
		}

		return colorString;
	}

	public Rect getBounds() {
		return new Rect(this);
	}	

	public Tool getTool() {
		return tool;
	}

	public void setTool(Tool t) {	
		tool = t;	
	}

	public Paint getPaint() {
		// The cast works only when the tool object is a Paint.
		return (Paint) tool;	
	}

}
