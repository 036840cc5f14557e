package com.example.dudao.text;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines are stretched to both edges.
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
	}
}
