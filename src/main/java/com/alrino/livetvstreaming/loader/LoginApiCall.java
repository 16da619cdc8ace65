/*
 * Logs in with the credentials held in AppConstants. When the server accepts them, it saves the
 * returned auth key as a token before reporting success to the listener. Any other outcome reports
 * failure.
 */
package com.alrino.livetvstreaming.loader;

import android.content.Context;

import com.alrino.livetvstreaming.api.BaseApiCall;
import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.storage.model.UserInfoRealm;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;

import retrofit2.Call;
import retrofit2.Callback;

public class LoginApiCall extends BaseApiCall<Object> {
    
    /**
     * Built when the class loads, so its ApiService is created then.
     */
    private static LoginApiCall instance = new LoginApiCall();
    
    public static LoginApiCall getInstance() {
        return instance;
    }
    
    public void execute(final ResultCallback listener, Object object, final Context context) {
        Call<UserInfoRealm> call = api.login(AppConstants.loginEmail, AppConstants.loginPassword);
        call.enqueue(new Callback<UserInfoRealm>() {
            @Override
            public void onResponse(Call<UserInfoRealm> call, retrofit2.Response<UserInfoRealm> response) {
                // An HTTP error status (no body) or a refused login fails like a transport failure.
                if (response.body() == null || !response.body().isSuccess()) {
                    onFailure(call, null);
                    return;
                }
                PrefsStore prefs = new PrefsStore(context);
                // The key is saved with a "Token " prefix, so key abc becomes "Token abc". The
                // same string goes to preferences and to AppConstants, so both copies hold the
                // same token.
                prefs.putString(AppConstants.loginTokenKey, "Token "+response.body().getAuthKey());
                AppConstants.setToken("Token "+response.body().getAuthKey());
                // Only an accepted login reports success here.
                if (listener != null) listener.onResult("success", LoginApiCall.this);
            }
            @Override
            public void onFailure(Call<UserInfoRealm> call, Throwable ex) {
                if (listener != null) listener.onMessage("failure", LoginApiCall.this);
            }
        });
    }
}
