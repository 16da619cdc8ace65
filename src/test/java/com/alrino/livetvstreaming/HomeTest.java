/*
 * Robolectric tests of HomeActivity after a real sync against the local TV service, covering the
 * tab titles, the message box, the refresh menu and the player choice. They also cover the intents
 * started by the home tab buttons and share, the double back press, and the pacing of
 * interstitials on page changes. setUp syncs and sets syncOnce before each test. Several tests
 * build a second activity to check that a choice persists into a new instance.
 */
package com.alrino.livetvstreaming;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alrino.livetvstreaming.activity.HomeActivity;
import com.chartboost.sdk.Chartboost;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;
    private PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefsStore(app);
        Harness.sync(app);
        prefs.putBoolean(SyncPreferenceKeys.syncOnceKey, true);
    }

    private HomeActivity home() {
        // setup drives the activity through create, resume and visible, so tabs and fragments
        // exist when a test looks them up.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void tabsAreTheActiveCategoriesByPriorityAfterTheHomeTab() {
        TabLayout tabs = home().findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // "Communicate" is the home tab, and the four after it are the active categories in
        // priority order.
        assertEquals(Arrays.asList("Communicate", "Sports", "News", "Movies", "Radio"), titles);
    }

    @Test
    public void messageBoxShowsWhileEnabledAndClosesForGood() {
        prefs.putString(AppConstants.parseTitleKey, "Tonight");
        prefs.putString(AppConstants.parseMessageKey, "Final at nine");
        // The box shows only with the enabled flag set, and its texts come from the parse title
        // and message keys.
        prefs.putBoolean(AppConstants.parseMessageEnabledKey, true);
        HomeActivity home = home();
        View box = home.findViewById(R.id.messageLayout);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("Final at nine", ((android.widget.TextView) home.findViewById(R.id.txtMessage)).getText().toString());

        home.findViewById(R.id.msgRateUs).performClick();
        // The rate link uses the market scheme with this package's id.
        assertEquals("market://details?id=com.alrino.livetvstreaming", shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.imgClose).performClick();
        assertEquals(View.GONE, box.getVisibility());
        // A fresh HomeActivity also keeps the box hidden, so closing it is stored, not only
        // applied to the view.
        assertEquals(View.GONE, home().findViewById(R.id.messageLayout).getVisibility());
    }

    @Test
    public void refreshRunsTheWholeSyncAndReopensHome() throws Exception {
        HomeActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // Refresh shows a dialog while the sync runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // When the sync ends, the dialog is dismissed, this activity finishes, and a new
        // HomeActivity is started.
        Harness.idleUntil(() -> home.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerChoiceIsStoredFromTheRadioButtons() {
        HomeActivity home = home();
        // The click goes through HomeActivity.onRadioButtonClicked, which stores true under
        // playerTag and shows a toast.
        home.findViewById(R.id.player_two).performClick();
        assertTrue(prefs.getBoolean(AppConstants.playerTag));
        assertEquals("Player two is selected", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.player_one).performClick();
        assertFalse(prefs.getBoolean(AppConstants.playerTag));
        // HomeLayout reads the stored false back, so a new activity checks player one.
        assertTrue(((android.widget.RadioButton) home().findViewById(R.id.player_one)).isChecked());
    }

    @Test
    public void homeTabButtonsAndShareStartTheirIntents() {
        HomeActivity home = home();
        home.findViewById(R.id.btnRateApp).performClick();
        assertEquals("market://details?id=com.alrino.livetvstreaming", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btnDeveloperPage).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Live+TV+Streaming+Team",
                shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btnFeedback).performClick();
        // The feedback intent is wrapped in a chooser, and the mail intent sits in its
        // EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(AppConstants.accountEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.alrino.livetvstreaming"));

        // Offline, the rate button shows the no_internet toast and starts no activity.
        Harness.setOnline(false);
        home.findViewById(R.id.btnRateApp).performClick();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeActivity home = home();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // After 2000 ms the first press has expired, so the next press only warns again; a third
        // press, within the window, finishes the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void everySixthPageChangeAsksForAnInterstitial() {
        Chartboost.showInterstitial("Default");
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Set to 4, so the next two page changes make it 5 and then 6; only the change to 6 asks
        // for an ad.
        SyncPreferenceKeys.pageChangeCount = 4;
        SyncPreferenceKeys.resumeCount = 0; // the grid's own resume count stays off its ad turns
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(Chartboost.hasInterstitial("Default"));

        SyncPreferenceKeys.resumeCount = 0;
        pager.setCurrentItem(2);
        // The request comes 5 seconds after the change: at 4900 ms nothing is cached, and 100 ms
        // later one is.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(Chartboost.hasInterstitial("Default"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Chartboost.hasInterstitial("Default"));
    }
}
