/*
 * Lets Retrofit adapt interface methods that return Call<T> by building an ExecutorCallAdapter
 * from this factory and T's upper bound. The factory holds the executor and passes itself to each
 * adapter.
 */
package com.alrino.livetvstreaming.network;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * Answers Call&lt;T&gt; return types with an {@link ExecutorCallAdapter}, so every response reaches
 * the caller through callbackExecutor.
 */
public class CallAdapterFactory extends CallAdapter.Factory {
    final Executor callbackExecutor;

    public CallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory declines the type, so the next factory gets a
        // turn; every non-Call return type ends here.
        if (getRawType(returnType) != Call.class) {
            return null;
        }
        // For Call<String>, getParameterUpperBound(0, ...) yields String. A raw Call with no type
        // argument is a plain Class, and this cast throws.
        return new ExecutorCallAdapter(this, getParameterUpperBound(0, (ParameterizedType) returnType));
    }
}
