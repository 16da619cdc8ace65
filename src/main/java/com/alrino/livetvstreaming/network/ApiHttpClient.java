/*
 * Holds the logger that LoggingInterceptor writes to, and an OkHttp client built with that
 * interceptor.
 */
package com.alrino.livetvstreaming.network;

import okhttp3.OkHttpClient;

import java.util.logging.Logger;

public class ApiHttpClient {
    final static Logger logger = Logger.getLogger(ApiHttpClient.class.getName());
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptor())
            .build(); 
}
