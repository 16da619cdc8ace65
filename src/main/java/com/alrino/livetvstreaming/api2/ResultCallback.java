package com.alrino.livetvstreaming.api2;

/**
 * Callback for any classes requiring to get results.
 */

public interface ResultCallback<T> {
    /**
     * Here parent is the loader that finished the request.
     */
    void onResult(T resultType, Object parent);
    void onMessage(String string, Object parent);
}
