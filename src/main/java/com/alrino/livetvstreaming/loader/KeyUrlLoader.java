/*
 * Shared singleton that starts the key-URL request: load builds the call from the stored login
 * token and app id, then queues it, and KeyUrlCallback replaces the stored keys and reports to the
 * given callback.
 */
package com.alrino.livetvstreaming.loader;

import android.content.Context;

import com.alrino.livetvstreaming.api.BaseApiCall;
import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.storage.model.UrlResponse;
import com.alrino.livetvstreaming.utilities.AppConstants;

import retrofit2.Call;

/**
 * Class for loading list of key url objects.
 */

public class KeyUrlLoader extends BaseApiCall<Object> {
    private static KeyUrlLoader instance = new KeyUrlLoader();
    /**
     * Holds the latest request; each load overwrites it.
     */
    Call<UrlResponse> call;

    public static KeyUrlLoader getInstance() {
        return instance;
    }

    public void load(ResultCallback callback, Object params, Context context) {
        call = api.getKeyUrls(AppConstants.getLoginToken(context), AppConstants.appId);
        call.enqueue(new KeyUrlCallback(this, context, callback));
    }
}
