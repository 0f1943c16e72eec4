/*
 * A stroke kind that does nothing beyond reporting SWIPE: its copies are null, offsets and scaling
 * are ignored, it exports nothing, is never selected or hit, and never counts as unused.
 */
package com.seldarex.paint.stroke;

public class Swipe extends StrokeBasic implements Stroke {

	public Stroke getCopy() {
		return null;
	}

	public Stroke getScaledCopy(float factor) {
		return null;
	}

	public Stroke getUnScaledCopy(float factor, float deltaX, float deltaY) {
		return null;
	}

	public void getSVG(StringBuilder svg) {
		// instance NOT added to Document
	}

	public StrokeType getType() {
		return StrokeType.SWIPE;
	}

	public void offset(float deltaX, float deltaY) {
	}

	public boolean withinSelection(float left, float top, float right, float bottom) {
		return false;
	}

	public boolean isUnused() {
		return false;
	}

	public void setToolScale(float factor) { }

	public boolean clickInsideStroke(float x, float y) {
		return false;
	}

}
