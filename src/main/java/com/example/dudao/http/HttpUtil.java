package com.example.dudao.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.concurrent.Executors;

/**
 * Posts a request's params and answers on the thread that asked (the main thread): onSuccess with
 * the body, onFailure with the error.
 */
public class HttpUtil {
	// Each request gets its own context over the client's: in the one shared context, requests
	// running at once would read each other's connection ("Connection has been shut down").
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		// One request at a time, in the order they are made: a screen's reload in onResume is answered
		// after the change that onActivityResult sent just before it.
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
