package com.example.dudao.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.Executors;

/**
 * Posts a request's params and answers on the thread that asked (the main thread): onSuccess with
 * the body, onFailure with the error.
 */
public class HttpUtil {
	// One request at a time, in the order they are made: a screen's reload in onResume is answered
	// after the change that onActivityResult sent just before it.
	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setThreadPool(Executors.newSingleThreadExecutor());
	}

	public static void httpclient(String url, RequestParams params, final HttpHandler handler) {
		client.post(url, params, new TextHttpResponseHandler("UTF-8") {
			@Override
			public void onStart() {
				handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				handler.onSuccess(body);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
				handler.onFailure(error == null ? String.valueOf(statusCode) : error.toString());
			}

			@Override
			public void onProgress(long written, long total) {
				handler.onProgress((int) written, (int) total);
			}

			@Override
			public void onCancel() {
				handler.onCancel();
			}

			@Override
			public void onFinish() {
				handler.onFinish();
			}
		});
	}
}
