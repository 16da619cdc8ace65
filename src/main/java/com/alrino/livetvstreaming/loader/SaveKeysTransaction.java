package com.alrino.livetvstreaming.loader;

import com.alrino.livetvstreaming.storage.model.UrlResponse;

import d.ao;

import io.realm.Realm;

/**
 * Save key url objects.
 */

class SaveKeysTransaction implements Realm.Transaction {

    final KeyUrlCallback owner;
    final ao<UrlResponse> response;

    SaveKeysTransaction(KeyUrlCallback owner, ao<UrlResponse> response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void execute(Realm realm) {
        // Stores the key url list, updating rows that already have the same primary key instead of
        // failing on duplicates.
        realm.copyToRealmOrUpdate(response.a().getUrlInfos());
    }
}
