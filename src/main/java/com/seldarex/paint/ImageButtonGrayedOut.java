/*
 * An image button that remembers the last alpha set through its own methods, so callers can ask
 * whether it is currently grayed out or opaque.
 */
package com.seldarex.paint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ImageButtonGrayedOut extends ImageButton {
	public static final int ALPHA_OPAQUE = 255;
	public static final int ALPHA_GRAYED_OUT = 85;

	int alpha = ALPHA_OPAQUE;

	public ImageButtonGrayedOut(Context context) {
		super(context);
	}

	public ImageButtonGrayedOut(Context context, AttributeSet att) {
		super(context, att);
	}

	public void setOpaque() {
		super.setAlpha(ALPHA_OPAQUE);
		alpha = ALPHA_OPAQUE;
	}

	public void setGrayedOut() {
		super.setAlpha(ALPHA_GRAYED_OUT);
		alpha = ALPHA_GRAYED_OUT;
	}
	
	/**
	 * Exact comparison: after setAlpha with any other value, such as 128, both this and isOpaque
	 * return false.
	 */
	public boolean isGrayedOut() {
		return alpha==ALPHA_GRAYED_OUT;
	}
	public boolean isOpaque() {
		return alpha==ALPHA_OPAQUE;
	}

	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		this.alpha = alpha;
	}

	public int getLastAlpha() {
		return alpha;
	}

}
