/*
 * Reports this install's package name, version code and version name to the server. Once any HTTP
 * response arrives, it records the version and a reported flag in preferences. Neither path calls
 * the listener; the outcome reaches only the log.
 */
package com.alrino.livetvstreaming.loader;

import android.content.Context;
import android.util.Log;

import com.alrino.livetvstreaming.api.BaseApiCall;
import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

import retrofit2.Call;
import retrofit2.Callback;

public class NewInstallApiCall extends BaseApiCall<String> {
    
    private static NewInstallApiCall instance = new NewInstallApiCall();
    
    public static NewInstallApiCall getInstance() {
        return instance;
    }
    
    PrefsStore prefs=null;
    public void execute(final ResultCallback listener, String params, final Context context) {
        Call<Object> call = api.postNewInstall(AppConstants.appPackageName,AppConstants.appVersionCode, AppConstants.appVersionName);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, retrofit2.Response<Object> response) {
                // Retrofit calls onResponse for HTTP error statuses too, so the preferences are
                // written whatever status the server returned.
                prefs = new PrefsStore(context);
                // A failed write is printed and then ignored. The success line is logged either
                // way.
                try{
                    prefs.putLong(SyncPreferenceKeys.versionCodeKey,AppConstants.appVersionCode);
                    prefs.putString(SyncPreferenceKeys.versionNameKey,AppConstants.appVersionName);
                    prefs.putBoolean(SyncPreferenceKeys.installReportedKey,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                
                Log.e("Success", "New Install Success");
            }
            @Override
            public void onFailure(Call<Object> call, Throwable ex) {
                // Nothing is stored on failure, so the reported flag keeps its earlier value.
                Log.e("Error", "New Install error");
            }
        });
    }
}
