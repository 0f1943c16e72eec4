package com.seldarex.paint.stroke;

import android.graphics.Paint;

import com.seldarex.paint.painter.Painter;
import com.seldarex.paint.tool.Tool;

public class StrokeBasic extends Rect {

	protected Tool tool = null;

	/**
	 * Alpha is dropped before matching; any color not listed gives "black".
	 */
	public String getColorString() {
		String colorString = "black";
		int withoutAlpha = Painter.getColorWithoutAlpha(tool.getColor());
		switch (withoutAlpha)  {
		case -1:
			colorString = "white";
			break;
		case -13421620: // Dark blue
			colorString = "blue";
			break;
		case -256:
			colorString = "yellow";
			break;
		case -65536:
			colorString = "red";
			break;
		case -16777216:
			colorString = "black";
			break;
		}

		return colorString;
	}

	public Rect getBounds() {
		// A copy, so callers can change it without moving the stroke.
		return new Rect(this);
	}	

	public Tool getTool() {
		return tool;
	}

	public void setTool(Tool t) {	
		tool = t;	
	}

	public Paint getPaint() {
		// Only works when the tool is also a Paint; otherwise the cast throws.
		return (Paint) tool;	
	}

}
