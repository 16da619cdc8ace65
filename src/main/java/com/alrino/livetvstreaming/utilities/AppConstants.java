package com.alrino.livetvstreaming.utilities;

import android.content.Context;

import com.alrino.livetvstreaming.api.BaseApiCall;

/**
 * Preference keys and fixed values shared by the screens, loaders and the push receiver.
 */
public class AppConstants {
    public static final String parseTitleKey = "parse_title";
    public static final String parseMessageKey = "parse_message";
    public static final String parseNotificationEnabledKey = "parse_notification_enabled";
    public static final String parseMessageEnabledKey = "parse_message_enabled";
    public static final String apiEndPointKey = "api_end_point";
    public static final String liveTvEnabledKey = "live_tv_enabled";
    public static final String enableParseBoxKey = "enable_parse_box";
    public static final String googlePlayLinkKey = "google_play_link";
    public static final String loginTokenKey = "login_token";
    public static final String playerTag = "player_two_selected";
    public static final String streamUrlKey = "stream_url";
    /** The key of the key-URL entry whose value lists the page elements to hide. */
    public static final String hideDivUrlKey = "hide_div";

    /** The install report: set from the package info before NewInstallApiCall runs. */
    public static String appPackageName = "";
    public static long appVersionCode = 0;
    public static String appVersionName = "";

    public static final String loginEmail = "app@livetvstreaming.local";
    public static final String loginPassword = "live-tv-2026";
    /** Sent as the app_id of the API calls. */
    public static final long appId = 3;

    public static final String youtubeSourceType = "youtube";
    public static final String streamSourceType = "stream";
    public static final String urlSourceType = "url";

    public static final String accountEmail = "feedback@livetvstreaming.local";
    public static final String uploadsBaseUrl = BaseApiCall.apiEndpoint + "/uploads/";

    private static String loginToken = null;

    public static void setToken(String token) {
        loginToken = token;
    }

    /**
     * The token of the last login, or the one LoginApiCall stored in preferences.
     */
    public static String getLoginToken(Context context) {
        if (loginToken == null) {
            loginToken = new PrefsStore(context).getString(loginTokenKey);
        }
        return loginToken;
    }

    public static int getScreenWidthDivided(Context context, int n) {
        return context.getResources().getDisplayMetrics().widthPixels / n;
    }
}
