package com.example.dudao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A payment method's choice button on the cashier.
 */
public class PayRadioPurified extends RadioButton {
	public PayRadioPurified(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
