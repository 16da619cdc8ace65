/*
 * Handles incoming Parse pushes: after the library's own handling, the JSON payload is read, its
 * settings are saved to PrefsStore, and a notification may be shown. onPushReceive stores the
 * incoming intent in pushIntent before calling handlePushPayload, because showPushNotification
 * copies that intent's extras into the notification's launch intent. A payload with directlink
 * opens that link when tapped. Otherwise the notification opens SplashActivity, and it is shown
 * only when the push is not marked background and notifications are enabled in preferences.
 */
package com.alrino.livetvstreaming.parse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;
import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.SplashActivity;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class KPParsePushReceiver extends ParsePushBroadcastReceiver {
    private final String logTag = KPParsePushReceiver.class.getSimpleName();
    private Intent pushIntent;

    @Override
    protected int getSmallIconId(Context context, Intent intent) {
        return R.drawable.icon_notification;
    }

    @Override
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification_large);
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);
        if (intent != null) {
            try {
                // The push body arrives as a JSON string under KEY_PUSH_DATA; malformed JSON is
                // logged and the push is otherwise ignored.
                JSONObject payload = new JSONObject(intent.getExtras().getString(KEY_PUSH_DATA));
                Log.e(this.logTag, "Push received: " + payload);
                this.pushIntent = intent;
                handlePushPayload(context, payload);
            } catch (JSONException e) {
                Log.e(this.logTag, "Push message json exception: " + e.getMessage());
            }
        }
    }

    private void handlePushPayload(Context context, JSONObject payload) {
        try {
            // A payload without a data object throws here, so nothing is saved or shown.
            JSONObject data = payload.getJSONObject("data");
            PrefsStore prefsStore = new PrefsStore(context);
            boolean payloadBackground = payload.has("is_background") ? payload.getBoolean("is_background") : false;
            // The flag inside data wins over the top-level one, which in turn defaults to false.
            boolean isBackground = data.has("is_background") ? data.getBoolean("is_background") : payloadBackground;
            String title = "Live TV, Schedule";
            // Falls back to the previously stored message, so a push without one shows the last
            // message again.
            String message = prefsStore.getString(AppConstants.parseMessageKey);
            // The literal "undefined" counts as absent; for example
            // {"title":"undefined","message":"Hi"} keeps the default title but stores and shows
            // "Hi".
            if (data.has("title") && !data.getString("title").equals("undefined")) {
                title = data.getString("title");
                prefsStore.putString(AppConstants.parseTitleKey, data.getString("title"));
            }
            if (data.has("message") && !data.getString("message").equals("undefined")) {
                message = data.getString("message");
                prefsStore.putString(AppConstants.parseMessageKey, data.getString("message"));
            }
            if (data.has("api_end_point") && !data.getString("api_end_point").equals("undefined")) {
                prefsStore.putString(AppConstants.apiEndPointKey, data.getString("api_end_point"));
            }
            // These boolean switches are written straight to preferences and play no part in the
            // notification decision below.
            if (data.has("reset_sync_once")) {
                prefsStore.putBoolean(SyncPreferenceKeys.syncOnceKey, data.getBoolean("reset_sync_once"));
            }
            if (data.has("reset_parse_message")) {
                prefsStore.putBoolean(AppConstants.parseMessageEnabledKey, data.getBoolean("reset_parse_message"));
            }
            if (data.has("live_tv_enable")) {
                prefsStore.putBoolean(AppConstants.liveTvEnabledKey, data.getBoolean("live_tv_enable"));
            }
            if (data.has("enable_parse_box")) {
                prefsStore.putBoolean(AppConstants.enableParseBoxKey, data.getBoolean("enable_parse_box"));
            }
            if (data.has("google_play_link")) {
                prefsStore.putString(AppConstants.googlePlayLinkKey, data.getString("google_play_link"));
            }
            try {
                // A direct link bypasses both the background flag and the notification preference;
                // any failure building its intent is swallowed and falls through to the normal
                // path.
                if (data.has("directlink") && title.length() > 0) {
                    showPushNotification(context, title, message, new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("directlink"))));
                    return;
                }
            } catch (Exception e) {
            }
            if (!isBackground && title.length() > 0 && prefsStore.getBoolean(AppConstants.parseNotificationEnabledKey)) {
                showPushNotification(context, title, message, new Intent(context, SplashActivity.class));
            }
        } catch (JSONException e) {
            Log.e(this.logTag, "Push message json exception: " + e.getMessage());
        }
    }

    private void showPushNotification(Context context, String title, String message, Intent intent) {
        // Extras from the received push travel with the launch intent, and the flags start the
        // target in a fresh task.
        intent.putExtras(this.pushIntent.getExtras());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationHelper.showNotification(context, title, message, intent);
    }
}
