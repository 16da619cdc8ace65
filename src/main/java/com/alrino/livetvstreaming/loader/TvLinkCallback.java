package com.alrino.livetvstreaming.loader;

import android.content.Context;

import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.model.link.TvLinkRealm;
import com.alrino.livetvstreaming.model.link.TvLinkResponse;
import com.alrino.livetvstreaming.storage.RealmProvider;

import retrofit2.Call;
import retrofit2.Callback;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Stores TvLinkRealm rows from the response and reports to the listener, passing the loader as the
 * data.
 */
class TvLinkCallback implements Callback<TvLinkResponse> {
    final TvLinkLoader loader;
    final Context context;
    final ResultCallback listener;
    TvLinkCallback(TvLinkLoader loader, Context context, ResultCallback listener) {
        this.loader = loader;
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    public void onResponse(Call<TvLinkResponse> call, retrofit2.Response<TvLinkResponse> response) {
        // An HTTP error status brings no body: it fails like a transport failure.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        // With a count of 0, the stored links are kept, and the success flag alone picks the
        // listener method.
        if (response.body().getCount() > 0) {
            final TvLinkResponse tvLinkResponse = response.body();
            Realm realm = RealmProvider.getRealm(context);
            try {
                final RealmResults<TvLinkRealm> results = realm.where(TvLinkRealm.class).findAll();
                
                // Old rows are deleted first so links absent from the response do not survive an
                // upsert.
                if (results.size() > 0) {
                    realm.executeTransaction(new Realm.Transaction(){
                        @Override
                        public void execute(Realm realm) {
                            results.deleteAllFromRealm();
                        }
                    });
                }
                
                realm.executeTransaction(new Realm.Transaction(){
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(tvLinkResponse.getTvLinks());
                    }
                });
                
            } catch (Exception ex) {
                ex.printStackTrace();
                // The old links may already be deleted, so a storage error fails the load.
                onFailure(call, ex);
                return;
            } finally {
                // The Realm instance is closed on every path, including when a transaction throws.
                if (realm != null) realm.close();
            }
        }
        
        // Once storage has worked, the body's flag picks the listener method.
        if (!response.body().getSuccess() && listener != null) listener.onMessage("failure", loader);
        else if (listener != null) listener.onResult("success", loader);
    }
    
    @Override
    public void onFailure(Call<TvLinkResponse> call, Throwable ex) {
        // A transport failure reports "failure", which ends a SyncManager run.
        if (listener != null) listener.onMessage("failure", loader);
    }
}
