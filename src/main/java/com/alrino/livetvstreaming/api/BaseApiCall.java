package com.alrino.livetvstreaming.api;

import com.alrino.livetvstreaming.api2.ApiService;

public abstract class BaseApiCall<T> {
    /** The API end point: the JVM system property api.endpoint, else the service's own address. */
    public static final String apiEndpoint = System.getProperty("api.endpoint", "https://tvservice.example");
    public ApiService api=null;
    /**
     * Every subclass runs this when constructed, so GlobalApplication's context must already be
     * set, since its resources and preferences are read.
     */
    public BaseApiCall() {
        api = ApiClientFactory.createService(apiEndpoint, 1);
    }
}
