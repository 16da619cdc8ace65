/*
 * Carries a failed call's cause together with the kind of error, so the network layer can pass
 * both on to callbacks.
 */
package com.alrino.livetvstreaming.network;

import okhttp3.Response;

import okhttp3.ResponseBody;

import java.io.IOException;

public class ApiException extends RuntimeException {
    private final String url;
    private final Response response;
    private final ErrorKind kind;
    private final ResponseBody body;
    
    /**
     * Both factories leave url, response and body null and take the message from the cause.
     * fromIOException marks the error NETWORK and fromThrowable marks it UNEXPECTED.
     */
    public static ApiException fromIOException(IOException ioException) {
        return new ApiException(ioException.getMessage(), null, null,
                ErrorKind.NETWORK, ioException,null);
    }
    
    public static ApiException fromThrowable(Throwable throwable) {
      return new ApiException(throwable.getMessage(), null, null,
              ErrorKind.UNEXPECTED, throwable, null);
    }
    ApiException(String message, String url, Response response, ErrorKind kind, Throwable exception, ResponseBody body) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.body = body;
    }
}
