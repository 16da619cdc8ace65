/*
 * Requests the TV category list using the login token and app id held in AppConstants. When the
 * response carries categories, it replaces the stored CategoryRealm rows, then tells the listener
 * whether the body's success flag was set. One shared instance is reused, and each execute
 * overwrites the call field with the new request.
 */
package com.alrino.livetvstreaming.loader;

import android.content.Context;

import com.alrino.livetvstreaming.api.BaseApiCall;
import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.model.category.CategoryResponse;
import com.alrino.livetvstreaming.model.category.CategoryRealm;
import com.alrino.livetvstreaming.storage.RealmProvider;
import com.alrino.livetvstreaming.utilities.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Fetches categories and replaces the stored CategoryRealm rows with the response's list.
 */
public class CategoryApiCall extends BaseApiCall<Object> {

    /**
     * Created when the class loads, so the BaseApiCall constructor builds the ApiService at that
     * moment.
     */
    static CategoryApiCall instance = new CategoryApiCall();
    Call<CategoryResponse> call;
    
    public static CategoryApiCall getInstance() {
        return instance;
    }

    public void execute(final ResultCallback listener, Object params, final Context context) {
        // The token is read when execute runs, so a login that finishes later does not change this
        // request.
        call = api.getTvCategories(AppConstants.getLoginToken(context), AppConstants.appId);

        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, retrofit2.Response<CategoryResponse> response) {
                // An HTTP error status brings no body: it fails like a transport failure.
                if (response.body() == null) {
                    // Calling the callback's own onFailure reuses its listener report. The null
                    // Throwable is never read there.
                    onFailure(call, null);
                    return;
                }
                // With a count of zero the stored rows stay untouched. A body with count 0 and
                // success true keeps the old categories and still reports success. Count 5 with
                // success false replaces them and then reports failure.
                if (response.body().getCount() > 0) {
                    final CategoryResponse categoryResponse = response.body();
                    Realm realm = RealmProvider.getRealm(context);
                    try {
                        final RealmResults<CategoryRealm> results = realm.where(CategoryRealm.class).findAll();

                        // The delete is skipped when nothing is stored yet. Deleting and inserting
                        // run as two separate transactions.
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
                                realm.copyToRealmOrUpdate(categoryResponse.getCategories());
                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // The old categories may already be deleted, so a storage error fails the call.
                        onFailure(call, ex);
                        return;
                    } finally {
                        // The Realm from RealmProvider is closed on every way out of the try,
                        // including the early return after a storage error.
                        if (realm != null) realm.close();
                    }
                }

                // Once storage has worked, the success flag alone decides the outcome. An empty but
                // successful response still reports success.
                if (!response.body().getSuccess() && listener != null) listener.onMessage("failure", CategoryApiCall.this);
                else if (listener != null) listener.onResult("success", CategoryApiCall.this);
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable ex) {
                if (listener != null) listener.onMessage("failure", CategoryApiCall.this);
            }
        });
    }
}
