package com.alrino.livetvstreaming.utilities;

/**
 * Preference keys of the sync state, and the counters that pace the interstitial ads.
 */
public class SyncPreferenceKeys {
    public static final String syncOnceKey = "sync_once";
    public static final String installReportedKey = "new_install_reported";
    public static final String versionCodeKey = "version_code";
    public static final String versionNameKey = "version_name";
    public static final String changeTimeEnabledKey = "change_time_enabled";
    public static final String changeTimeValueKey = "change_time_value";

    /** Page changes on the home screen, counted by HomeActivity. */
    public static int pageChangeCount = 0;
    /** Resumes of the grid and web screens, counted by LiveFragment and WebviewFragment. */
    public static int resumeCount = 0;

    public static final int interstitialFrequency = 3;
    public static final int interstitialDelaySeconds = 5;
    public static final int resumeLoadFrequency = 6;
    public static final int resumeShowFrequency = 4;
    public static final int resumeLoadDelaySeconds = 3;
}
