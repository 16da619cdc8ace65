/*
 * Robolectric tests for how the app reacts to push messages and to the reminder alarm. Each push
 * test builds a Parse RECEIVE intent whose extra wraps the given JSON under a "data" key, hands it
 * straight to KPParsePushReceiver.onReceive, and then checks two places: the shared preferences,
 * read through PrefsStore, and the notifications posted to the shadowed NotificationManager. A
 * notification's tap target is read back from the Intent saved inside its content PendingIntent.
 * The reminder test drives AlarmReciever the same direct way, with an empty Intent.
 */
package com.alrino.livetvstreaming;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.alrino.livetvstreaming.activity.HomeActivity;
import com.alrino.livetvstreaming.activity.SplashActivity;
import com.alrino.livetvstreaming.parse.AlarmReciever;
import com.alrino.livetvstreaming.parse.KPParsePushReceiver;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;
import com.parse.ParseInstallation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    /**
     * Reads and writes the same application's preferences that the receivers use, so values set
     * here are the ones they see.
     */
    private PrefsStore prefs;
    /**
     * Shadow of the app's NotificationManager, which lets tests count posted notifications and
     * fetch one by id.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The same Harness.startServer call opens setUp in every test class here, before the
        // application object is used.
        Harness.startServer();
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefsStore(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    /**
     * Builds the extra as {"data":<data>}, so push("{\"message\":\"Quiet\"}") sends
     * {"data":{"message":"Quiet"}}. It calls onReceive on a new receiver with no broadcast
     * dispatch, and the tests check the results as soon as it returns.
     */
    private void push(String data) {
        Intent intent = new Intent("com.parse.push.intent.RECEIVE");
        intent.putExtra("com.parse.Data", "{\"data\":" + data + "}");
        new KPParsePushReceiver().onReceive(app, intent);
    }

    /**
     * Returns the Intent the notification's PendingIntent was made from, which shows which screen
     * or URL a tap would open.
     */
    private Intent contentIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void appStartSetsUpParse() {
        // Creating the application alone must set GlobalApplication's context to this app and give
        // Parse a current installation that has an id.
        assertEquals(app, com.alrino.livetvstreaming.utilities.GlobalApplication.getAppContext());
        assertNotNull(ParseInstallation.getCurrentInstallation().getInstallationId());
    }

    @Test
    public void pushStoresWhatItCarriesAndNotifies() {
        // The notification switch is turned on first; pushRules shows that with it off, a plain
        // message posts nothing.
        prefs.putBoolean(AppConstants.parseNotificationEnabledKey, true);
        push("{\"title\":\"Derby tonight\",\"message\":\"Kick-off at 8\",\"api_end_point\":\"http://127.0.0.1:9/\","
                + "\"reset_sync_once\":false,\"reset_parse_message\":true,\"live_tv_enable\":true,"
                + "\"enable_parse_box\":true,\"google_play_link\":\"market://details?id=x\"}");

        assertEquals("Derby tonight", prefs.getString(AppConstants.parseTitleKey));
        assertEquals("Kick-off at 8", prefs.getString(AppConstants.parseMessageKey));
        assertEquals("http://127.0.0.1:9/", prefs.getString(AppConstants.apiEndPointKey));
        // The reset_sync_once value false is written to syncOnceKey, clearing it;
        // reset_parse_message maps to parseMessageEnabledKey.
        assertFalse(prefs.getBoolean(SyncPreferenceKeys.syncOnceKey));
        assertTrue(prefs.getBoolean(AppConstants.parseMessageEnabledKey));
        assertTrue(prefs.getBoolean(AppConstants.liveTvEnabledKey));
        assertTrue(prefs.getBoolean(AppConstants.enableParseBoxKey));
        assertEquals("market://details?id=x", prefs.getString(AppConstants.googlePlayLinkKey));

        // The notification is posted under id 1 and opens SplashActivity, unlike the reminder,
        // which opens HomeActivity.
        Notification notification = notifications.getNotification(1);
        assertEquals("Derby tonight", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kick-off at 8", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), contentIntent(notification).getComponent().getClassName());
    }

    @Test
    public void pushRules() {
        prefs.putString(AppConstants.parseTitleKey, "Kept");
        prefs.putBoolean(AppConstants.parseNotificationEnabledKey, true);
        // A title of "undefined" leaves the stored title ("Kept") as it was, and is_background
        // true posts nothing even though notifications are enabled.
        push("{\"title\":\"undefined\",\"message\":\"Only text\",\"is_background\":true}");
        assertEquals("Kept", prefs.getString(AppConstants.parseTitleKey));
        assertEquals(0, notifications.size());

        // With the switch off, a message without a link posts nothing.
        prefs.putBoolean(AppConstants.parseNotificationEnabledKey, false);
        push("{\"message\":\"Quiet\"}");
        assertEquals(0, notifications.size());

        // The switch is still off, yet a message carrying directlink is posted under id 1, and its
        // tap is an ACTION_VIEW on that URL instead of an app screen.
        push("{\"message\":\"Watch now\",\"directlink\":\"https://tvservice.example/watch\"}");
        Intent view = contentIntent(notifications.getNotification(1));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://tvservice.example/watch", view.getDataString());
    }

    @Test
    public void reminderShowsTheStoredMessageAndOpensHome() {
        // The alarm Intent is empty, so the text must come from the stored message; the title is
        // the fixed "Live TV Streaming".
        prefs.putString(AppConstants.parseMessageKey, "New channels added");
        new AlarmReciever().onReceive(app, new Intent());

        Notification notification = notifications.getNotification(1);
        assertEquals("New channels added", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Live TV Streaming", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(HomeActivity.class.getName(), contentIntent(notification).getComponent().getClassName());
    }
}
