/* Stand-in for the Chartboost ad SDK: shows no ads, reaches no network; only the members the app calls. */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.a.b_2;

import java.util.HashSet;
import java.util.Set;

/** Static entry points; "caching" only remembers locations, "showing" only forgets them. */
public final class a_2 {

    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> moreApps = new HashSet<String>();
    private static e_2 delegate;

    private a_2() {
    }

    /** Start-up: nothing to remember. */
    public static void a(Activity activity, String appId, String appSignature) {
    }

    /** Log level: nothing is logged. */
    public static void a(b_2 level) {
    }

    public static void a(e_2 newDelegate) {
        delegate = newDelegate;
    }

    // Lifecycle: onCreate, onStart, onResume, onPause, onStop, onDestroy.
    public static void a(Activity activity) { }
    public static void b(Activity activity) { }
    public static void d(Activity activity) { }
    public static void e(Activity activity) { }
    public static void f(Activity activity) { }
    public static void g(Activity activity) { }

    /** Back check: no ad is ever on screen. */
    public static boolean d() {
        return false;
    }

    /** Age-gate answer. */
    public static void a(boolean answer) {
    }

    // Interstitials.
    public static boolean a(String location) {
        return interstitials.contains(location);
    }

    public static void b(String location) {
        interstitials.add(location);
        if (delegate != null) {
            delegate.c(location);
        }
    }

    public static void c(String location) {
        if (interstitials.remove(location) && delegate != null) {
            delegate.g(location);
        }
    }

    // More apps.
    public static boolean d(String location) {
        return moreApps.contains(location);
    }

    public static void e(String location) {
        moreApps.add(location);
        if (delegate != null) {
            delegate.i(location);
        }
    }

    public static void f(String location) {
        if (moreApps.remove(location) && delegate != null) {
            delegate.n(location);
        }
    }
}
