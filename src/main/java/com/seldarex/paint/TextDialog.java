/*
 * Shows the info or help layout in an untitled dialog, chosen by the type given at construction; a
 * touch that reaches the dialog closes it.
 */
package com.seldarex.paint;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.seldarex.R;

public class TextDialog extends Dialog {
	
	public enum TextDialogType { INFO, HELP };
	
	private TextDialogType textDialogType;
	
	public TextDialog(Context context, TextDialogType textDialogType) {

		super(context);
		
		this.textDialogType = textDialogType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		// A null type sets no content view.
		if(textDialogType==TextDialogType.INFO)
			setContentView(R.layout.info);
		else if(textDialogType==TextDialogType.HELP)
			setContentView(R.layout.help);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

}
