/*
 * Carries only a message, such as "HTTP 404" or the IOException's text.
 */
package com.velviria.base.http.error;

/**
 * Why a request failed: the network error, or the server's HTTP status.
 */
public class HttpError extends Exception {

    public HttpError(String message) {
        super(message);
    }
}
