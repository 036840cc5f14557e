/*
 * Callback for HTTP requests: subclasses must supply onSuccess and onFailure, which get string
 * results; the start, cancel, finish and progress hooks do nothing unless overridden.
 */
package com.example.dudao.http;

import java.net.URI;

public abstract class HttpHandler {
    public void onStart() {
    }

    public void onCancel() {
    }

    public void onFinish() {
    }
    
    public abstract void onSuccess(String result);

    public abstract void onFailure(String error);

    public void onProgress(int progress, int total) {
    }

    // Returns the request URI unchanged by default
    public URI getRequestURI(URI uri) {
        return uri;
    }

}
