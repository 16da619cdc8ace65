/*
 * Opens a Realm whose file name depends on stored preferences, or returns null for a null context.
 * The name starts with a fixed prefix plus the syncOnceKey constant. When changeTimeEnabledKey is
 * set, a millisecond timestamp is appended. The stored timestamp is reused while the first sync is
 * done and at most 120 hours have passed; otherwise a new one is stored, which yields a different
 * database file.
 */
package com.alrino.livetvstreaming.storage;

import android.content.Context;

import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.TimeUnit;

/**
 * Class implementing Realm data-base.
 */

public class RealmProvider {

   public static Realm getRealm(Context ctx){
      Realm realm = null;
      if(ctx!=null){
         String realmFileName = "livetvstream" + SyncPreferenceKeys.syncOnceKey + ".realm";
         try {
            PrefsStore prefsStore = new PrefsStore(ctx);
            if (prefsStore.getBoolean(SyncPreferenceKeys.changeTimeEnabledKey)) {
               // Each time is floored to whole hours before subtracting: stored at 10:59 and now
               // 11:00 gives 1.
               long diffInHours = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis())
                       - TimeUnit.MILLISECONDS.toHours(prefsStore.getLong(SyncPreferenceKeys.changeTimeValueKey));
               if (prefsStore.getBoolean(SyncPreferenceKeys.syncOnceKey) && diffInHours <= 120) {
                  realmFileName += String.valueOf(prefsStore.getLong(SyncPreferenceKeys.changeTimeValueKey));
               } else {
                  // Stored so later calls reuse the same suffix and open the same file until the
                  // window runs out.
                  long msecs = System.currentTimeMillis();
                  prefsStore.putLong(SyncPreferenceKeys.changeTimeValueKey, msecs);
                  realmFileName += String.valueOf(msecs);
               }
            }
         } catch (Exception e) {
            // On failure the name keeps whatever it held when the exception was thrown and the
            // Realm still opens.
            e.printStackTrace();
         }

         RealmConfiguration config = new RealmConfiguration.Builder(ctx)
                 .name(realmFileName)
                 .build();

         realm = Realm.getInstance(config);
      }

      return realm;
   }
}
