/*
 * Shared singleton that fetches the TV links: load sends the stored login token and app id and
 * hands the response to a TvLinkCallback, while cancel stops the request most recently started.
 */
package com.alrino.livetvstreaming.loader;

import android.content.Context;

import com.alrino.livetvstreaming.api.BaseApiCall;
import com.alrino.livetvstreaming.model.link.TvLinkResponse;
import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.utilities.AppConstants;

import retrofit2.Call;

/**
 * Load list of tv links object from network.
 */

public class TvLinkLoader extends BaseApiCall<Object> {
    static TvLinkLoader instance = new TvLinkLoader();
    Call<TvLinkResponse> call;

    public static TvLinkLoader getInstance() {
        return instance;
    }

    public void load(ResultCallback callback, Object params, Context context) {
        //Get TV Link here
        call = api.getTvLinks(AppConstants.getLoginToken(context), AppConstants.appId);
        call.enqueue(new TvLinkCallback(this, context, callback));
    }

    /**
     * Does nothing before the first load; since each load overwrites call, this stops only the
     * latest request.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
