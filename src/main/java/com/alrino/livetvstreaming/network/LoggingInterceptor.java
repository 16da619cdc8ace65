/*
 * Logs each request's URL, connection and headers, then the response headers and the time taken,
 * to the ApiHttpClient logger.
 */
package com.alrino.livetvstreaming.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

class LoggingInterceptor implements Interceptor {
    @Override public Response intercept(Chain chain) throws IOException {
        long t1 = System.nanoTime();
        Request request = chain.request();
        ApiHttpClient.logger.info(String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));
        
        Response response = chain.proceed(request);
        
        long t2 = System.nanoTime();
        // Nanoseconds become milliseconds by dividing by 1e6, so 2,500,000 ns prints as 2.5ms.
        ApiHttpClient.logger.info(String.format("Received response for %s in %.1fms%n%s",
                request.url(), (t2 - t1) / 1e6d, response.headers()));
        
        return response;
    }
}
