package com.example.dudao.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Utils {

	/** Shows a toast for about durationMs milliseconds. */
	public static void showToast(Context context, String text, int durationMs) {
		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, durationMs);
	}
}
