/*
 * Wraps a Retrofit call so that only asynchronous results go through the executor. enqueue wraps
 * the callback, while execute, cancel and the other methods pass straight to the wrapped call.
 */
package com.alrino.livetvstreaming.network;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * A {@link Call} which delivers its callbacks using an {@link Executor}.
 */
final class ExecutorCall<T> implements Call<T> {

    private final Executor callbackExecutor;
    private final Call<T> delegate;
    
    ExecutorCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }
    
    @Override public void enqueue(Callback<T> callback) {
        // The wrapping callback also turns failures into ApiException before they reach the
        // original callback.
        this.delegate.enqueue(new MainThreadCallback<T>(callbackExecutor, callback));
        
    }
    
    @Override public void cancel() {
        this.delegate.cancel();
    }
    
    @Override public boolean isExecuted() {
        return  false;
    }

    @Override public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override public Request request() {
        return delegate.request();
    }
    
    @Override public Call<T> clone() {
        // The clone keeps the same executor, so its callbacks are delivered the same way.
        return new ExecutorCall<T>(callbackExecutor, delegate.clone());
    }
}
