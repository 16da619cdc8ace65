package com.alrino.livetvstreaming.utilities;

import android.app.Activity;

public class InterstitialAdHelper {
    /**
     * Shows the cached "Default" interstitial, or asks for one to be cached. Nothing when ads are
     * disabled.
     */
    public static void loadInterstitialAd(Activity activity, boolean enabled) {
        if (!enabled) return;
        if (com.chartboost.sdk.a_2.a("Default")) {
            com.chartboost.sdk.a_2.c("Default");
        } else {
            com.chartboost.sdk.a_2.b("Default");
        }
    }
}
