/*
 * Hands Retrofit's results to the wrapped callback on the given executor, which with
 * MainThreadExecutor means the main thread. Failures are converted to ApiException first.
 */
package com.alrino.livetvstreaming.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Wraps a {@link Callback} so that it posts its callbacks to the provided {@link Executor}.
 */
final class MainThreadCallback<T> implements Callback<T> {
    private final Executor callbackExecutor;
    final Callback<T> delegate;
    
    MainThreadCallback(Executor callbackExecutor, Callback<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }
    
    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.onResponse(call, response);
            }
        });
    }
    
    @Override
    public void onFailure(final Call<T> call, Throwable t) {
        // The conversion runs before posting. An IOException becomes a NETWORK error and anything
        // else becomes UNEXPECTED, so the delegate always receives an ApiException.
        final ApiException error = (t instanceof IOException)
                ? ApiException.fromIOException((IOException) t) : ApiException.fromThrowable(t);
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.onFailure(call, error);
            }
        });
    }
}
