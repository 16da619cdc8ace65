/* Stand-in for the Chartboost ad SDK: shows no ads, reaches no network; only the members the app calls. */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/** Static entry points; "caching" only remembers locations, "showing" only forgets them. */
public final class Chartboost {

    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> moreApps = new HashSet<String>();
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    /** Start-up: nothing to remember. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    /** Log level: nothing is logged. */
    public static void setLoggingLevel(LoggingLevel level) {
    }

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    // Lifecycle.
    public static void onCreate(Activity activity) { }
    public static void onStart(Activity activity) { }
    public static void onResume(Activity activity) { }
    public static void onPause(Activity activity) { }
    public static void onStop(Activity activity) { }
    public static void onDestroy(Activity activity) { }

    /** Back check: no ad is ever on screen. */
    public static boolean onBackPressed() {
        return false;
    }

    /** Age-gate answer. */
    public static void answerAgeGate(boolean answer) {
    }

    // Interstitials.
    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void cacheInterstitial(String location) {
        interstitials.add(location);
        if (delegate != null) {
            delegate.didCacheInterstitial(location);
        }
    }

    public static void showInterstitial(String location) {
        if (interstitials.remove(location) && delegate != null) {
            delegate.didDisplayInterstitial(location);
        }
    }

    // More apps.
    public static boolean hasMoreApps(String location) {
        return moreApps.contains(location);
    }

    public static void cacheMoreApps(String location) {
        moreApps.add(location);
        if (delegate != null) {
            delegate.didCacheMoreApps(location);
        }
    }

    public static void showMoreApps(String location) {
        if (moreApps.remove(location) && delegate != null) {
            delegate.didDisplayMoreApps(location);
        }
    }
}
