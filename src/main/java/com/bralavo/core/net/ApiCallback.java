package com.bralavo.core.net;

/**
 * Outcome of one ApiRequest.
 */
public interface ApiCallback {
    /**
     * The body of an HTTP 200 answer.
     */
    void onSuccess(String body);

    /**
     * No answer, or an answer other than HTTP 200.
     */
    void onFailure(String message);
}
