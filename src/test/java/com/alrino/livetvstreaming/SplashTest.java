/*
 * Robolectric tests for the SplashActivity start-up path, covering three routes. With syncOnceKey
 * unset and online, the app syncs and then opens HomeActivity. With syncOnceKey set, it waits two
 * seconds and opens HomeActivity without syncing. Offline, it seeds default preferences instead.
 * Results are read from preferences, the Realm store, the install reports recorded on
 * Harness.server, and the activities, services and toasts Robolectric captured. Because the sync
 * finishes asynchronously, nextActivity waits for the splash to finish before it asks which
 * activity was started.
 */
package com.alrino.livetvstreaming;

import android.app.Application;
import android.content.Intent;

import com.alrino.livetvstreaming.activity.HomeActivity;
import com.alrino.livetvstreaming.activity.SplashActivity;
import com.alrino.livetvstreaming.model.category.CategoryRealm;
import com.alrino.livetvstreaming.storage.RealmProvider;
import com.alrino.livetvstreaming.sync.SyncService;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Application app;
    private PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefsStore(app);
    }

    /**
     * Idles until the splash calls finish, then returns the activity it started; asked earlier,
     * Robolectric would report none while the sync is still running.
     */
    private Intent nextActivity(SplashActivity splash) throws Exception {
        Harness.idleUntil(() -> splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstOnlineLaunchSyncsThenOpensHome() throws Exception {
        // A first launch with syncOnceKey unset must sync: afterwards the key is true, the stored
        // title is "Live TV Streaming" and Realm holds 5 categories.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent home = nextActivity(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(prefs.getBoolean(SyncPreferenceKeys.syncOnceKey));
        assertEquals("Live TV Streaming", prefs.getString(AppConstants.parseTitleKey));
        assertEquals(5, RealmProvider.getRealm(app).where(CategoryRealm.class).findAll().size());
    }

    @Test
    public void firstSyncReportsTheInstallOnce() throws Exception {
        // Reports are indexed from the count taken before this launch, so entries already on the
        // server don't shift the check.
        int reports = Harness.server.installReports().size();
        nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // installReportedKey is awaited separately, because the report may complete after the
        // splash has already finished.
        Harness.idleUntil(() -> prefs.getBoolean(SyncPreferenceKeys.installReportedKey));

        Map<String, String> report = Harness.server.installReports().get(reports);
        assertEquals("com.alrino.livetvstreaming", report.get("package_name"));
        assertEquals("1", report.get("version_code"));
        assertEquals("1.0", report.get("version_name"));
        // The version name sent in the report is also stored under versionNameKey.
        assertEquals("1.0", prefs.getString(SyncPreferenceKeys.versionNameKey));

        // Clearing syncOnceKey forces a second full sync, but with installReportedKey still true
        // no new report is sent, so the count stays at reports + 1.
        prefs.putBoolean(SyncPreferenceKeys.syncOnceKey, false);
        nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(reports + 1, Harness.server.installReports().size());
    }

    @Test
    public void firstSyncStartsTheBackgroundSyncWhichStopsWhenDone() throws Exception {
        nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The first sync starts SyncService, and the service is then built from that same Intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), service.getComponent().getClassName());

        ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class, service).create();
        // SyncService.instance is set once create() has run.
        assertTrue(SyncService.instance != null);
        controller.startCommand(0, 1);
        // After one start command the service calls stopSelf when its work ends; destroy then
        // clears instance back to null.
        Harness.idleUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertNull(SyncService.instance);
    }

    @Test
    public void afterACompletedSyncHomeOpensAfterTwoSecondsWithoutSync() throws Exception {
        // With syncOnceKey already true: at 1900 ms the splash is still open, at 2000 ms
        // HomeActivity has been started, and Realm stays empty, which shows no sync ran.
        prefs.putBoolean(SyncPreferenceKeys.syncOnceKey, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, RealmProvider.getRealm(app).where(CategoryRealm.class).findAll().size());
    }

    @Test
    public void offlineFirstLaunchSeedsDefaultsAndOpensHomeWithoutSync() throws Exception {
        // Offline, the splash finishes within 2 seconds. It stores "undefined" as the API endpoint
        // and enables notifications, while syncOnceKey stays false.
        Harness.setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(splash.isFinishing());
        assertEquals("undefined", prefs.getString(AppConstants.apiEndPointKey));
        assertTrue(prefs.getBoolean(AppConstants.parseNotificationEnabledKey));
        assertFalse(prefs.getBoolean(SyncPreferenceKeys.syncOnceKey));
    }

    @Test
    public void aFailedSyncRetriesTheLoginOnceThenShowsAToast() throws Exception {
        // With the server down, exactly two toasts are expected: the failed sync plus one login
        // retry. The 300 ms sleep and a final idle give any further retry time to show a third
        // toast. The last toast is R.string.unknown and the splash stays open.
        Harness.whileServerDown(() -> {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Harness.idleUntil(() -> ShadowToast.shownToastCount() == 2);
            Thread.sleep(300);
            shadowOf(getMainLooper()).idle();

            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.unknown), ShadowToast.getTextOfLatestToast());
            assertFalse(splash.isFinishing());
            assertFalse(prefs.getBoolean(SyncPreferenceKeys.syncOnceKey));
            return null;
        });
    }
}
