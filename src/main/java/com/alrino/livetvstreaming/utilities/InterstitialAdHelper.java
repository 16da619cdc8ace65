package com.alrino.livetvstreaming.utilities;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

public class InterstitialAdHelper {
    /**
     * Shows the cached "Default" interstitial, or asks for one to be cached. Nothing when ads are
     * disabled.
     */
    public static void loadInterstitialAd(Activity activity, boolean enabled) {
        if (!enabled) return;
        if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
        } else {
            Chartboost.cacheInterstitial("Default");
        }
    }
}
