/*
 * Realm transaction that deletes every object in the query result it was given; KeyUrlCallback
 * runs it before saving freshly fetched key URLs.
 */
package com.alrino.livetvstreaming.loader;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Delete old data.
 */

class DeleteOldKeysTransaction implements Realm.Transaction {

    final KeyUrlCallback owner;
    final RealmResults results;

    DeleteOldKeysTransaction(KeyUrlCallback owner, RealmResults results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void execute(Realm realm) {
        results.deleteAllFromRealm();
    }
}
