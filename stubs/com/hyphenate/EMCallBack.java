package com.hyphenate;

/** Stand-in for the Hyphenate chat SDK's callback of an operation. */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
