/*
 * Inflates the loading_dialog layout, puts the caller's message in its tip text and wraps it in a
 * Dialog with the loading_dialog style; the caller shows and dismisses the returned dialog.
 */
package com.example.dudao.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.dudao.R;

/**
 * The loading dialog shown while a request runs.
 */
public class Z_PopuWindou {

	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// Cancelable, so the back key can close the dialog while the request still runs.
		dialog.setCancelable(true);
		dialog.setContentView(view);
		return dialog;
	}
}
