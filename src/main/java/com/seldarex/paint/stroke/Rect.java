/*
 * Extends RectF with x1/y1/x2/y2 accessors naming left, top, right and bottom, which satisfy the
 * Stroke coordinate getters and setters, plus helpers to scale, grow, and offset-then-scale.
 */
package com.seldarex.paint.stroke;

import android.graphics.RectF;

public class Rect extends RectF {
	
	public Rect() {
		super();
	}
	
	public Rect(float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
	}
	
	public Rect(Rect r) {
		super(r);
	}
	
	public void offsetRect(float deltaX, float deltaY) {
		super.offset(deltaX, deltaY);
	}
	
	/**
	 * Scales about the origin: (10,20,30,40) times 2 becomes (20,40,60,80).
	 */
	public void scaleRect(float factor) {
		left = (left * factor);
		top = (top * factor);
		right = (right * factor);
		bottom = (bottom * factor);
	}
	
	/**
	 * A negative val shrinks the box instead.
	 */
	public void expand(float val) {
		left -= val;
		top -= val;
		right += val;
		bottom += val;
	}
	
	public void offsetScale(float deltaX, float deltaY, float factor) { 
		// Offset comes before scaling: left 10 with deltaX 5 and factor 2 ends at 30.
		offsetRect(deltaX, deltaY); 
		scaleRect(factor);
	}
	
	public float getX1() {
		return this.left;
	}
	
	public void setX1(float x) {
		this.left = x;
	}
	
	public float getY1() {
		return this.top;
	}
	
	public void setY1(float y) {
		this.top = y;
	}
	
	public float getX2() {
		return this.right;
	}
	
	public void setX2(float x) {
		this.right = x;
	}
	
	public float getY2() {
		return this.bottom;
	}
	
	public void setY2(float y) {
		this.bottom = y;
	}
}
