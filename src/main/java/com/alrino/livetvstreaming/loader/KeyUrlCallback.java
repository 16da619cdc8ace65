package com.alrino.livetvstreaming.loader;

import android.content.Context;

import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.storage.RealmProvider;
import com.alrino.livetvstreaming.storage.model.UrlInfo;
import com.alrino.livetvstreaming.storage.model.UrlResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Callback of the key url request.
 */

class KeyUrlCallback implements Callback<UrlResponse> {
    final KeyUrlLoader loader;
    final ResultCallback callback;
    final Context context;

    KeyUrlCallback(KeyUrlLoader loader, Context context, ResultCallback callback) {
        this.loader = loader;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Replaces all stored key urls with the ones in the response, then reports to the callback.
     */
    @Override
    public void onResponse(Call<UrlResponse> call, Response<UrlResponse> response) {
        // An HTTP error status brings no body: it fails like a transport failure, and the stored
        // keys stay.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        Realm realm = RealmProvider.getRealm(context);
        try {
            RealmResults<UrlInfo> keys = realm.where(UrlInfo.class).findAll();
            // The delete transaction is skipped when nothing is stored yet.
            if (keys.size() > 0) {
                realm.executeTransaction(new DeleteOldKeysTransaction(this, keys));
            }
            // Delete and save are separate transactions, so if saving fails the old keys are
            // already gone; the error then fails the load.
            realm.executeTransaction(new SaveKeysTransaction(this, response));
        } catch (Exception ex) {
            //Something went wrong
            ex.printStackTrace();
            onFailure(call, ex);
            return;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        // Once storage has worked, the result depends only on the response's success flag.
        if (!response.body().getSuccess()) {
            if (callback != null) {
                callback.onMessage("failure", loader);
            }
        } else if (callback != null) {
            callback.onResult("success", loader);
        }
    }

    @Override
    public void onFailure(Call<UrlResponse> call, Throwable ex) {
        if (callback != null) {
            callback.onMessage("failure", loader);
        }
    }
}
