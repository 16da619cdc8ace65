/*
 * Application subclass that keeps the application context in a static field for code that has no
 * Context at hand, and initialises Parse at startup.
 */
package com.alrino.livetvstreaming.utilities;

import android.app.Application;
import android.content.Context;

import com.alrino.livetvstreaming.parse.ParseInitializer;

public class GlobalApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before ParseInitializer runs, so getAppContext is already non-null during that call;
        // before onCreate it returns null.
        appContext = getApplicationContext();
        ParseInitializer.initialize(this);
    }
}
