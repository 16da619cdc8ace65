/*
 * Wraps one private SharedPreferences file, named after the package, with typed getters that fall
 * back to fixed defaults and setters that save through apply. Every instance opens the file of the
 * same name, so a value written through one instance is read by any other.
 */
package com.alrino.livetvstreaming.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. A string never saved reads as "undefined", the value the app
 * treats as "nothing stored".
 */
public class PrefsStore {
    private final SharedPreferences preferences;

    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "undefined");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // returns the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * An unsaved boolean reads as false and an unsaved long as 0, so these defaults can't be told
     * apart from stored values.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
