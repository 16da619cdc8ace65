package com.alrino.livetvstreaming.api;

import com.alrino.livetvstreaming.api2.ApiService;

public abstract class BaseApiCall<T> {
    public ApiService api=null;
    /**
     * Every subclass runs this when constructed, so GlobalApplication's context must already be
     * set, since its resources and preferences are read.
     */
    public BaseApiCall() {
        api = ApiClientFactory.createService("https://tvservice.example", 1);
    }
}
