/*
 * Lists the stored channel links of one category in a grid, opens each tapped link in the player,
 * web view or radio dialog its type calls for, and starts a sync when nothing is stored yet.
 * newInstance puts the category id and play type in the arguments, onCreate reads them back, and
 * onCreateView builds the grid over the channels list. Every onResume refills that list from Realm
 * through loadChannels. When the store is empty, refreshSync starts TvLinkLoader, and onResult and
 * onMessage finish the run. The radio dialog shares mediaPlayer, playing and ready with
 * MediaPrepareTask and StreamCompletionListener, which read and write them directly.
 */
package com.alrino.livetvstreaming.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.GeneralActivity;
import com.alrino.livetvstreaming.activity.HomeActivity;
import com.alrino.livetvstreaming.activity.custom.NestedFragment;
import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.loader.LoginApiCall;
import com.alrino.livetvstreaming.loader.TvLinkLoader;
import com.alrino.livetvstreaming.model.link.TvLinkRealm;
import com.alrino.livetvstreaming.matches.Match;
import com.alrino.livetvstreaming.matches.MatchAdapter;
import com.alrino.livetvstreaming.storage.RealmProvider;
import com.alrino.livetvstreaming.utilities.AdSettings;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.InterstitialAdHelper;
import com.alrino.livetvstreaming.utilities.NetworkUtils;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;
import com.alrino.livetvstreaming.utilities.YoutubeLiveActivity;
import com.alrino.livetvstreaming.video.MediaPlayerLive;
import com.alrino.livetvstreaming.video.VideoStreamLive;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class LiveFragment extends NestedFragment implements ResultCallback {

    /**
     * Only TvLinkRealm rows whose "category" equals this id are loaded.
     */
    private long categoryId;
    PrefsStore preferences;
    /**
     * Copied into every Match's status, so the value "Radio" sends every tap in this grid to the
     * radio dialog, whatever the link type.
     */
    private String playType;
    GridView gridView;
    MatchAdapter adapter;
    /**
     * The adapter is built over this list. loadChannels clears and refills it only when Realm
     * returns rows, so an empty query leaves the earlier contents in place.
     */
    private ArrayList<Match> channels = new ArrayList<>();
    /**
     * Becomes true at the first loader callback. After that, an empty store no longer starts a
     * sync on its own or shows the offline toast, and onMessage no longer retries through
     * LoginApiCall.
     */
    private boolean synced = false;
    int columnWidth, photoSpacing;
    private ProgressDialog progressDialog = null;
    private AdView adView;
    View rootView;
    /**
     * Set on each onCreateView, so it refers to the latest LiveFragment whose view was built.
     */
    public static LiveFragment instance;


    /**
     * Also makes the new fragment HomeActivity.currentFragment. The id is stored under the key
     * String.class.getName(), the same key onCreate reads back.
     */
    public static LiveFragment newInstance(long categoryId, String playType) {
        LiveFragment f = new LiveFragment();
        HomeActivity.currentFragment = f;
        Bundle b = new Bundle();
        b.putLong(String.class.getName(), categoryId);
        b.putString("playType", playType);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Requires the arguments bundle that newInstance sets, because getArguments() returns null
        // on a fragment that was given none.
        categoryId = getArguments().getLong(String.class.getName());
        playType = getArguments().getString("playType");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gridview_layout, container, false);
        instance = this;
        setupAds();

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        preferences = new PrefsStore(getActivity());
        // Target column width from the AppConstants helper. The real column count is computed in
        // the layout listener below.
        columnWidth = AppConstants.getScreenWidthDivided(getActivity(), 5);
        photoSpacing = getResources().getDimensionPixelSize(R.dimen.photo_spacing);
        adapter = new MatchAdapter(getActivity(), R.layout.gridview_item, channels);
        gridView.setAdapter(adapter);
        ViewTreeObserver vto = gridView.getViewTreeObserver();
        // This runs on every layout pass. The column count check makes sizing happen only while
        // the adapter's column count is still 0, which in practice means the first layout with a
        // usable width.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (adapter.getColumnCount() == 0) {
                    // The integer division already truncates, so floor changes nothing. For
                    // example, width 1000, columnWidth 180 and photoSpacing 20 give 1000 / 200 = 5
                    // columns.
                    int columns = (int) Math.floor(gridView.getWidth() / (columnWidth + photoSpacing));
                    // A zero count, from a grid not yet measured or narrower than one column, is
                    // skipped, and a later layout pass tries again because the adapter's count is
                    // still 0.
                    if (columns > 0) {
                        // Each cell gets an equal share of the width minus the spacing. With width
                        // 1000 and 5 columns this is 200 - 20 = 180, which also becomes the item
                        // height, so cells are square.
                        int itemWidth = (gridView.getWidth() / columns) - photoSpacing;
                        adapter.setColumnCount(columns);
                        adapter.setItemHeight(itemWidth);
                    }
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every tap checks connectivity first. Offline, only a toast is shown.
                if (NetworkUtils.isConnected(getActivity())) {

                    // Status holds the fragment's playType, subtitle holds the link URL, and title
                    // holds the channel name.
                    if (adapter.getMatchAt(position).getStatus().equals("Radio")) {
                        showRadioDialog(adapter.getMatchAt(position).getSubtitle(), adapter.getMatchAt(position).getTitle());
                    } else {
                        if (adapter.getMatchAt(position).getCategory().equals(AppConstants.youtubeSourceType)) {
                            launchYoutube(adapter.getMatchAt(position).getSubtitle());
                        } else if (adapter.getMatchAt(position).getCategory().equals(AppConstants.streamSourceType)) {
                            // With the playerTag preference off the stream opens in
                            // VideoStreamLive, and with it on in MediaPlayerLive. Both get the URL
                            // under streamUrlKey.
                            if (!preferences.getBoolean(AppConstants.playerTag)) {
                                playVideoStream(adapter.getMatchAt(position).getSubtitle());
                            } else {
                                playLocalStream(adapter.getMatchAt(position).getSubtitle());
                            }
                        } else if (adapter.getMatchAt(position).getCategory().equals(AppConstants.urlSourceType)) {
                            openWebView(adapter.getMatchAt(position).getSubtitle());
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.unknown), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // A recreated view keeps the fragment's player, which onDestroy releases.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return rootView;
    }

    /**
     * The subtitle field carries the link URL (set from TvLinkRealm.getUrl in loadChannels), which is
     * why it is passed to every launcher.
     */
    final void launchYoutube(String url) {

        Intent youtubeIntent = new Intent();
        youtubeIntent.putExtra("value", url);
        // Targets YoutubeLiveActivity explicitly, by this app's package name and the class name,
        // with the URL under the "value" extra.
        youtubeIntent.setComponent(new ComponentName(getActivity().getApplicationContext().getPackageName(), YoutubeLiveActivity.class.getName()));
        startActivity(youtubeIntent);
    }

    final void playVideoStream(String url) {
        Toast.makeText(getActivity(), getResources().getString(R.string.wait_txt), Toast.LENGTH_LONG).show();
        Intent i = new Intent(getActivity(), VideoStreamLive.class);
        i.putExtra(AppConstants.streamUrlKey, url);
        startActivity(i);
    }

    final void playLocalStream(String url) {

        Toast.makeText(getActivity(), getResources().getString(R.string.wait_txt), Toast.LENGTH_LONG).show();
        Intent i = new Intent(getActivity(), MediaPlayerLive.class);
        i.putExtra(AppConstants.streamUrlKey, url);
        startActivity(i);
    }

    final void openWebView(String url) {

        // The fragment to show is passed through the static GeneralActivity.currentFragment, which
        // is set before the activity starts.
        GeneralActivity.currentFragment = WebviewFragment.newInstance(url);
        startActivity(new Intent(getActivity(), GeneralActivity.class));
        // Must run right after startActivity for the slide animation to apply to that transition.
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume the AdView.
        if (adView != null)
            adView.resume();
        // The layout that holds the banner ad is hidden while offline and shown again on the next
        // resume with a connection.
        if (!NetworkUtils.isConnected(getActivity())) {
            rootView.findViewById(R.id.addLayout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.addLayout).setVisibility(View.VISIBLE);
        }
        // Reloading on every resume shows links that a sync wrote while this screen was in the
        // background.
        loadChannels();
        try {
            // resumeCount is a static counter that WebviewFragment also advances. For example,
            // with a load frequency of 3 and a show frequency of 2, resume 3 loads an ad, resume 4
            // shows one, and resume 6 loads, because the load branch is checked first. A zero
            // frequency throws ArithmeticException, which the catch below swallows.
            SyncPreferenceKeys.resumeCount = SyncPreferenceKeys.resumeCount + 1;
            if (SyncPreferenceKeys.resumeCount % SyncPreferenceKeys.resumeLoadFrequency == 0) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAdHelper.loadInterstitialAd(getActivity(), AdSettings.isAdEnabled(getActivity()));
                    }
                }, 1000L * SyncPreferenceKeys.resumeLoadDelaySeconds);

            } else if (SyncPreferenceKeys.resumeCount % SyncPreferenceKeys.resumeShowFrequency == 0) {
                // The cast requires the host to be HomeActivity. Any other host throws
                // ClassCastException, which the catch below swallows.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.showInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadChannels() {

        // A Realm instance is opened for each call and closed in finally. The values are copied
        // into plain Match objects so the list stays usable after the close.
        Realm realm = RealmProvider.getRealm(getContext());
        try {
            RealmResults<TvLinkRealm> links = realm.where(TvLinkRealm.class).equalTo("category", categoryId).findAll();
            if (links.size() > 0) {
                channels.clear();
                for (int i = 0; i < links.size(); i++) {
                    Match match = new Match();
                    match.setMatchId(links.get(i).getId());
                    match.setTitle(links.get(i).getName());
                    // A missing image becomes the placeholder string "empty".
                    match.setImageUrl(links.get(i).getImage() != null ? links.get(i).getImage() : "empty");
                    match.setSubtitle(links.get(i).getUrl());
                    match.setCategory(links.get(i).getType());
                    match.setLink(links.get(i).getDetails());
                    match.setStatus(playType);
                    channels.add(match);
                }
            } else if (NetworkUtils.isConnected(getActivity()) && !synced) {
                refreshSync();
            } else if (!synced) {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_update), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        // When the list is empty, the empty-state image is shown and the adapter is left as it
        // was.
        if (channels.size() > 0) {
            adapter.setMatches(channels);
            adapter.notifyDataSetChanged();
            rootView.findViewById(R.id.imgEmpty).setVisibility(View.GONE);
        } else
            rootView.findViewById(R.id.imgEmpty).setVisibility(View.VISIBLE);

    }

    /**
     * Banner ad setup
     */
    private void setupAds() {
        // setup AdView.
        adView = (AdView) rootView.findViewById(R.id.adView);
        // Requests served to the emulator are marked as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    /**
     * Releases the banner and the radio player. reset then release frees the player, and clearing
     * the field lets a later onCreateView build a new one.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();

            if (adView != null) {
                adView.destroy();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // This fragment shows both the search and the refresh actions, which are hidden unless a
        // fragment turns them on.
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(true);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        refresh.setVisible(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        if (searchViewItem != null) {
            searchView = (SearchView) searchViewItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String str) {
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String str) {
                    Log.e("Str", str);
                    // Empty text is passed too, so clearing the search shows the whole list again.
                    adapter.getFilter().filter(str);
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh starts a full sync. The result of the superclass call is returned either way.
        if (item.getItemId() == R.id.action_refresh)
            refreshSync();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a TvLinkLoader run behind a blocking progress dialog. The result arrives through
     * onResult or onMessage.
     */
    private void refreshSync() {
        if (NetworkUtils.isConnected(getActivity())) {
            // Any dialog left from an earlier run is dismissed first, so only one is ever on
            // screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getResources().getString(R.string.sync_msg));
            // Back and outside taps are blocked, so only the Cancel button, which also cancels the
            // shared TvLinkLoader, or a callback closes the dialog.
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TvLinkLoader.getInstance().cancel();
                    dialog.dismiss();
                }
            });
            progressDialog.show();
            // Results come back to this fragment through onResult or onMessage.
            TvLinkLoader.getInstance().load(this, null, getActivity());
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callback method to report error during data load.
     *
     * @param message - error message
     * @param data    - result data
     */
    @Override
    public void onMessage(String message, Object data) {
        // The first failure runs LoginApiCall once. Its success reaches onResult with the
        // LoginApiCall as data, and onResult then reloads the links. The dialog is closed and the
        // cancel toast shown here even when that retry follows, so the retry runs without a
        // dialog.
        if (!synced) {
            synced = true;
            LoginApiCall.getInstance().execute(this, null,getActivity());
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(getActivity(), getResources().getString(R.string.sync_cancel), Toast.LENGTH_LONG).show();
    }

    /**
     * Callback method to report success during data load.
     *
     * @param message - success message
     * @param data    - the call that finished
     */
    @Override
    public void onResult(Object message, Object data) {
        // A LoginApiCall result means the login retry succeeded, so the link load runs again. Any
        // other result is the finished link load: the dialog is closed and the grid is rebuilt
        // from Realm.
        synced = true;
        if (data instanceof LoginApiCall) {
            TvLinkLoader.getInstance().load(this, null, getActivity());
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            loadChannels();
        }
    }

    /**
     * Shows a dialog that plays the stream at url through the shared mediaPlayer, with streamName
     * as its text. The dialog can only be closed with its close icon, which stops and resets the
     * player.
     */
    public void showRadioDialog(final String url, String streamName) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.radio_layout);
        dialog.setCanceledOnTouchOutside(false);

        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(streamName);
        final Button button = (Button) dialog.findViewById(R.id.btnRadioController);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getActivity())) {
                    // The button toggles: with playing false it switches to the pause icon and
                    // starts audio, otherwise it switches to the play icon and pauses.
                    if (!playing) {
                        button.setBackgroundResource(R.drawable.btn_pause);
                        // ready true means the player has to be prepared again, so
                        // MediaPrepareTask gets the fragment, the dialog and the URL. Otherwise
                        // the paused player is resumed with start.
                        if (ready) {
                            new MediaPrepareTask(LiveFragment.this, dialog).execute(url);
                        } else {
                            if (!mediaPlayer.isPlaying())
                                mediaPlayer.start();
                        }
                        playing = true;
                    } else {
                        button.setBackgroundResource(R.drawable.btn_play);
                        if (mediaPlayer.isPlaying())
                            mediaPlayer.pause();
                        playing = false;
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView textClose = (ImageView) dialog.findViewById(R.id.textViewClose);
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting ready back to true after stop and reset makes the next play prepare the
                // player again.
                ready = true;
                playing = false;
                mediaPlayer.stop();
                mediaPlayer.reset();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be HomeActivity.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.rateApp();
            }
        });
        dialog.show();
        // Starts playback as soon as the dialog shows, because a close or a completion has left
        // playing false by the time the dialog reopens.
        button.performClick();
    }

    /**
     * Package-private so that MediaPrepareTask and StreamCompletionListener in this package can
     * change the radio state.
     */
    MediaPlayer mediaPlayer;
    boolean playing;
    boolean ready = true;
    boolean buffering;
}
