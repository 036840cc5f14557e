/*
 * Receives the Throwable raised when an operation fails.
 */
package com.example.dudao.http;

public interface ErrorCallback {
    public void onError(Throwable ex);
}
