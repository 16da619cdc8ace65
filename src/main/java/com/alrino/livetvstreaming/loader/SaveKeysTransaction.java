/*
 * Realm transaction that writes the key URL objects from a response body, updating any stored
 * object with the same primary key.
 */
package com.alrino.livetvstreaming.loader;

import com.alrino.livetvstreaming.storage.model.UrlResponse;

import retrofit2.Response;

import io.realm.Realm;

/**
 * Save key url objects.
 */

class SaveKeysTransaction implements Realm.Transaction {

    final KeyUrlCallback owner;
    final Response<UrlResponse> response;

    SaveKeysTransaction(KeyUrlCallback owner, Response<UrlResponse> response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void execute(Realm realm) {
        // KeyUrlCallback checks that the body is non-null before running this.
        realm.copyToRealmOrUpdate(response.body().getUrlInfos());
    }
}
