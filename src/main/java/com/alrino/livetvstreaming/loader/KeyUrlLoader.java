package com.alrino.livetvstreaming.loader;

import android.content.Context;

import com.alrino.livetvstreaming.api.BaseApiCall;
import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.storage.model.UrlResponse;
import com.alrino.livetvstreaming.utilities.AppConstants;

import d.h;

/**
 * Class for loading list of key url objects.
 */

public class KeyUrlLoader extends BaseApiCall<Object> {
    /**
     * Single shared instance; call holds only the request from the latest load.
     */
    private static KeyUrlLoader instance = new KeyUrlLoader();
    h<UrlResponse> call;

    public static KeyUrlLoader getInstance() {
        return instance;
    }

    @Override
    public void load(ResultCallback callback, Object params, Context context) {
        // The login token is read on every load rather than kept in this class.
        call = apiService.getKeyUrls(AppConstants.getLoginToken(context), AppConstants.retryLimit);
        call.a(new KeyUrlCallback(this, context, callback));
    }
}
