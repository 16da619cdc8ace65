/*
 * Robolectric tests for the LiveFragment tabs inside HomeActivity, run after Harness.sync has
 * filled storage. A tab is selected by ViewPager position, and its fragment is found by the
 * "android:switcher:<pager id>:<position>" tag. The tests cover what the grid shows, the one-time
 * refresh of an empty category, search filtering, the refresh dialog and its cancel button,
 * logging in again after a refused token, and which player a click opens based on channel type,
 * the playerTag setting and connectivity. They also cover radio playback in a dialog through
 * ShadowMediaPlayer, and ad pacing, read from the Chartboost class's cached locations while
 * SyncPreferenceKeys.resumeCount is set directly.
 */
package com.alrino.livetvstreaming.fragments;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alrino.livetvstreaming.Harness;
import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.GeneralActivity;
import com.alrino.livetvstreaming.activity.HomeActivity;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;
import com.alrino.livetvstreaming.utilities.YoutubeLiveActivity;
import com.alrino.livetvstreaming.video.MediaPlayerLive;
import com.alrino.livetvstreaming.video.VideoStreamLive;
import com.chartboost.sdk.Chartboost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    /**
     * Pager positions of the tabs under test: 2 holds four links, 3 has none, 4 is a radio list.
     */
    private static final int NEWS = 2, MOVIES = 3, RADIO = 4;
    private Application app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        app = RuntimeEnvironment.getApplication();
        // Syncing before building HomeActivity means the categories and links already exist when
        // the tabs are created.
        Harness.sync(app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private LiveFragment tab(int position) {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(position);
        // Idling lets the pager create and attach the fragment for the new position; the tag is
        // then, for position 2, "android:switcher:<viewPager id>:2".
        shadowOf(getMainLooper()).idle();
        return (LiveFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private static List<String> titles(LiveFragment fragment) {
        List<String> titles = new ArrayList<>();
        // Reads through getMatchAt, so the list reflects the adapter's current search filter, not
        // every stored link.
        for (int i = 0; i < fragment.adapter.getCount(); i++) titles.add(fragment.adapter.getMatchAt(i).getTitle());
        return titles;
    }

    /**
     * Calls the grid's item-click listener with a null view and id 0. Returns the next started
     * activity, or null when the click starts nothing, as for an unknown type or while offline.
     */
    private Intent click(LiveFragment fragment, int position) {
        GridView grid = fragment.getView().findViewById(R.id.gridView);
        grid.performItemClick(null, position, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void gridShowsTheCategorysStoredLinks() {
        LiveFragment news = tab(NEWS);
        assertEquals(Arrays.asList("Daily News", "News 24", "News Portal", "Backup Feed"), titles(news));
        // With links present, the empty image is hidden, and binding row 0 puts its title in
        // txtName.
        assertEquals(View.GONE, news.getView().findViewById(R.id.imgEmpty).getVisibility());
        View first = ((GridView) news.getView().findViewById(R.id.gridView)).getAdapter().getView(0, null, null);
        assertEquals("Daily News", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void categoryWithoutLinksRefreshesOnceThenShowsTheEmptyImage() throws Exception {
        // Opening an empty category shows a ProgressDialog while it refreshes, then shows
        // imgEmpty. A second onResume shows no new dialog (the latest is still the same one), so
        // the refresh runs only once.
        LiveFragment movies = tab(MOVIES);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        Harness.idleUntil(() -> !dialog.isShowing());
        assertEquals(0, movies.adapter.getCount());
        assertEquals(View.VISIBLE, movies.getView().findViewById(R.id.imgEmpty).getVisibility());
        movies.onResume();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchFiltersTheGridByTitleIgnoringCase() throws Exception {
        LiveFragment news = tab(NEWS);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // "NEWS" matches the three titles containing "News" regardless of case but not "Backup
        // Feed"; filtering is asynchronous, hence the waits, and an empty query restores all 4.
        search.setQuery("NEWS", false);
        Harness.idleUntil(() -> news.adapter.getCount() == 3);
        assertEquals(Arrays.asList("Daily News", "News 24", "News Portal"), titles(news));
        search.setQuery("", false);
        Harness.idleUntil(() -> news.adapter.getCount() == 4);
    }

    @Test
    public void gridRefreshReloadsLinksBehindADialogWhoseCancelCancels() throws Exception {
        LiveFragment news = tab(NEWS);
        // A first refresh must show the dialog and, once it closes, still hold the 4 links.
        news.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Harness.idleUntil(() -> !dialog.isShowing());
        assertEquals(4, news.adapter.getCount());

        // The port is read before the server goes down so a raw socket can take its address.
        int port = Harness.server.port();
        Harness.whileServerDown(() -> {
            try (ServerSocket silent = new ServerSocket()) { // takes the request and never answers
                // Address reuse lets the bind succeed on the port the server has only just
                // released.
                silent.setReuseAddress(true);
                silent.bind(new InetSocketAddress("127.0.0.1", port));
                news.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
                ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                long clicked = System.currentTimeMillis();
                Harness.idleUntil(() -> app.getString(R.string.sync_cancel).equals(ShadowToast.getTextOfLatestToast()));
                assertTrue(System.currentTimeMillis() - clicked < 5000); // cancelled, not timed out
            }
            return null;
        });
    }

    @Test
    public void refusedTokenLogsInOnceAndReloads() throws Exception {
        LiveFragment news = tab(NEWS);
        // Running whileServerDown with an empty body only takes the server down and brings it
        // back.
        Harness.whileServerDown(() -> null); // the stand-in starts again knowing no token
        // The token stored before the refresh is kept so the test can wait until a fresh login
        // replaces it.
        String refused = new PrefsStore(app).getString(AppConstants.loginTokenKey);
        news.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        Harness.idleUntil(() -> !refused.equals(new PrefsStore(app).getString(AppConstants.loginTokenKey)));
        Harness.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idle();
        // One refused token leads to one login and one reload: exactly one toast, sync_cancel, and
        // the 4 links again.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.sync_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(4, news.adapter.getCount());
    }

    @Test
    public void streamChannelOpensPlayerOne() {
        // Position 1 is a stream, so it opens VideoStreamLive with the URL in streamUrlKey; setup
        // then destroy checks the player survives a full start and teardown.
        Intent intent = click(tab(NEWS), 1);
        assertEquals(VideoStreamLive.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://streams.tvservice.example/news24/index.m3u8", intent.getStringExtra(AppConstants.streamUrlKey));
        Robolectric.buildActivity(VideoStreamLive.class, intent).setup().destroy();
    }

    @Test
    public void channelTypePicksThePlayer() {
        LiveFragment news = tab(NEWS);
        // Position 0 opens YoutubeLiveActivity, which starts a view of the watch URL and finishes
        // itself.
        Intent youtube = click(news, 0);
        assertEquals(YoutubeLiveActivity.class.getName(), youtube.getComponent().getClassName());
        YoutubeLiveActivity youtubeActivity = Robolectric.buildActivity(YoutubeLiveActivity.class, youtube).setup().get();
        assertEquals("https://www.youtube.com/watch?v=news24live", shadowOf(youtubeActivity).getNextStartedActivity().getDataString());
        assertTrue(youtubeActivity.isFinishing());

        // Position 2 opens GeneralActivity with a WebviewFragment as its current fragment.
        assertEquals(GeneralActivity.class.getName(), click(news, 2).getComponent().getClassName());
        assertTrue(GeneralActivity.currentFragment instanceof WebviewFragment);

        // Position 3 starts nothing and shows the unknown toast.
        assertNull(click(news, 3));
        assertEquals(app.getString(R.string.unknown), ShadowToast.getTextOfLatestToast());

        // With playerTag true the same stream at position 1 goes to MediaPlayerLive instead of
        // VideoStreamLive.
        new PrefsStore(app).putBoolean(AppConstants.playerTag, true);
        Intent playerTwo = click(news, 1);
        assertEquals(MediaPlayerLive.class.getName(), playerTwo.getComponent().getClassName());
        Robolectric.buildActivity(MediaPlayerLive.class, playerTwo).setup().destroy();

        // Offline, the stream click starts nothing and shows the no_internet toast.
        Harness.setOnline(false);
        assertNull(click(news, 1));
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void radioChannelPlaysInADialog() throws Exception {
        String url = "http://radio.tvservice.example/cityfm.mp3";
        // Registering a 60000 ms media entry for the URL lets ShadowMediaPlayer prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        LiveFragment radio = tab(RADIO);
        click(radio, 0);
        Harness.idleUntil(() -> radio.mediaPlayer.isPlaying());

        // The radio dialog is the second-to-last shown dialog, because one more dialog was shown
        // after it.
        Dialog dialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("City FM", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        Button control = dialog.findViewById(R.id.btnRadioController);
        // The control toggles playback: the first press pauses and sets the btn_play background,
        // and the second press plays again.
        control.performClick();
        assertFalse(radio.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_play, shadowOf(control.getBackground()).getCreatedFromResId());
        control.performClick();
        Harness.idleUntil(() -> radio.mediaPlayer.isPlaying());

        // Rate Us opens the store page for the app's package; closing the dialog stops playback
        // and leaves ready true.
        dialog.findViewById(R.id.btnRateUs).performClick();
        assertEquals("market://details?id=com.alrino.livetvstreaming", shadowOf(home).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.textViewClose).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(radio.mediaPlayer.isPlaying());
        assertTrue(radio.ready);
    }

    @Test
    public void radioStreamThatFailsToPrepareIsNotStarted() throws Exception {
        String url = "http://radio.tvservice.example/cityfm.mp3";
        // Preparing this URL fails with an IOException, and ASSERT makes any call on the player in
        // a wrong state throw, so the test fails if playback is started anyway.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        LiveFragment radio = tab(RADIO);
        shadowOf(radio.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        click(radio, 0);
        Dialog buffering = ShadowDialog.getLatestDialog();
        Harness.idleUntil(() -> !buffering.isShowing());
        assertFalse(radio.mediaPlayer.isPlaying());
    }

    @Test
    public void bannerHidesOfflineAndResumeCountsPaceInterstitials() {
        LiveFragment news = tab(NEWS);
        // Drawing an interstitial removes the "Default" location from Chartboost's cached set, so
        // hasInterstitial afterwards only reflects caches made later.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5)); // the ad turns of opening the tabs
        Chartboost.showInterstitial("Default");
        // resumeCount is static state, so it is set directly before each onResume.
        SyncPreferenceKeys.resumeCount = 0;
        Harness.setOnline(false);
        // Offline, onResume hides the banner layout.
        news.onResume();
        assertEquals(View.GONE, news.getView().findViewById(R.id.addLayout).getVisibility());
        Harness.setOnline(true);

        SyncPreferenceKeys.resumeCount = 5;
        // Back online with resumeCount 5, the banner is visible and within 3 seconds an
        // interstitial is cached; with resumeCount 3 none is.
        news.onResume();
        assertEquals(View.VISIBLE, news.getView().findViewById(R.id.addLayout).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Chartboost.hasInterstitial("Default"));

        SyncPreferenceKeys.resumeCount = 3;
        news.onResume();
        assertFalse(Chartboost.hasInterstitial("Default"));
    }
}
