package com.alrino.livetvstreaming.network;

import retrofit2.Call;
import retrofit2.CallAdapter;

import java.lang.reflect.Type;

/**
 * Adapter that wraps a {@link Call} so that its results are delivered to callbacks
 * using the callback executor of the owning {@link CallAdapterFactory}.
 */
class ExecutorCallAdapter implements CallAdapter {
    final CallAdapterFactory factory;
    final Type responseType;
    
    ExecutorCallAdapter(CallAdapterFactory factory, Type responseType) {
        this.factory = factory;
        this.responseType = responseType;
    }
    
    /**
     * Retrofit uses this type to pick the converter for the response body.
     */
    @Override
    public Type responseType() {
        return responseType;
    }
    
    @Override
    public Object adapt(Call call) {
        return adaptCall(call);
    }
    
   /**
    * Wraps each call so that enqueue results reach the caller through the factory's
    * callbackExecutor.
    */
   public  <R> Call<R> adaptCall(Call<R> call) {
        return new ExecutorCall<>(factory.callbackExecutor, call);
    }
}
