/*
 * Receives a request's outcome: the exception on failure, or the body text on success.
 */
package com.taldevo.yntvapp.listener;

/**
 * Result of an HttpUtil request. Both methods run on OkHttp's worker thread.
 */
public interface HttpCallback {
    void onFailure(Exception e);

    void onSuccess(String responseText);
}
