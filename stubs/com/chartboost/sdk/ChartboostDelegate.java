/* Stand-in for the Chartboost ad SDK: shows no ads, reaches no network; only the members the app calls. */
package com.chartboost.sdk;

import android.app.Activity;

/** Delegate: every callback does nothing; the "should" checks answer true. */
public class ChartboostDelegate {

    public ChartboostDelegate() {
    }

    // Interstitials.
    public boolean shouldRequestInterstitial(String location) { return true; }
    public boolean shouldDisplayInterstitial(String location) { return true; }
    public void didCacheInterstitial(String location) { }
    public void askAgeGate(Activity activity) { }
    public void didFailToLoadInterstitial(String location, LoadError error) { }
    public void didDismissInterstitial(String location) { }
    public void didCloseInterstitial(String location) { }
    public void didClickInterstitial(String location) { }
    public void didDisplayInterstitial(String location) { }

    // More apps.
    public boolean shouldRequestMoreApps(String location) { return true; }
    public boolean shouldDisplayMoreApps(String location) { return true; }
    public void didFailToLoadMoreApps(String location, LoadError error) { }
    public void didCacheMoreApps(String location) { }
    public void didDismissMoreApps(String location) { }
    public void didCloseMoreApps(String location) { }
    public void didClickMoreApps(String location) { }
    public void didDisplayMoreApps(String location) { }
    public void didFailToRecordClick(String location, ClickError error) { }

    // Rewarded video.
    public boolean shouldDisplayRewardedVideo(String location) { return true; }
    public void didCacheRewardedVideo(String location) { }
    public void didFailToLoadRewardedVideo(String location, LoadError error) { }
    public void didDismissRewardedVideo(String location) { }
    public void didCloseRewardedVideo(String location) { }
    public void didClickRewardedVideo(String location) { }
    public void didCompleteRewardedVideo(String location, int reward) { }
    public void didDisplayRewardedVideo(String location) { }
    public void willDisplayVideo(String location) { }
}
