/*
 * Declares what each stroke kind offers: copying, scaling, moving, selection and hit tests,
 * bounds, and SVG export. Members such as setEmpty, contains and the coordinate accessors are met
 * in implementations by inherited Rect and RectF methods.
 */
package com.seldarex.paint.stroke;

import android.graphics.Paint;

import com.seldarex.paint.tool.Tool;

public interface Stroke {	
	/**
	 * getType returns one of these to tell the kinds apart.
	 */
	public static enum StrokeType {DESIGN, NOTE, SWIPE}

	public Stroke getCopy();	
	public Paint getPaint();
	public Stroke getScaledCopy(float factor);
	/**
	 * Design and Note subtract deltaX and deltaY first, then divide by factor.
	 */
	public Stroke getUnScaledCopy(float factor, float deltaX, float deltaY);	
	public StrokeType getType();
	public void offset(float deltaX, float deltaY);
	public boolean withinSelection(float left, float top, float right, float bottom);	
	public boolean contains(float x, float y);
	public float getX1();
	public float getX2();
	public float getY1();
	public float getY2();
	public void setX1(float x);
	public void setX2(float x);
	public void setY1(float y);	
	public void setY2(float y);
	public Rect getBounds();
	public boolean isUnused();
	public void setEmpty();
	public void setToolScale(float factor);
	public Tool getTool();
	public void setTool(Tool tool);
	public boolean clickInsideStroke(float x, float y);
	public void getSVG(StringBuilder svg);
}
