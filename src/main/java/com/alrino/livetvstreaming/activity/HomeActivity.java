/*
 * Builds the main screen as a tabbed ViewPager and forwards every lifecycle event to Chartboost,
 * whose delegate mostly just logs ad events. The first tab is the home layout, followed by one
 * live tab for each active category read from Realm. The Refresh menu item opens a non-cancelable
 * progress dialog and starts SyncManager, and results return through the ResultCallback methods
 * onResult and onMessage. handleSyncResult then updates progress, chains a login call into a new
 * sync, or on completion records the sync, may report the install, and restarts the activity so
 * the tabs are rebuilt from the new data. Back presses go to Chartboost first, then a
 * WebviewFragment's history, then the root fragment, and finally a two-press exit.
 */
package com.alrino.livetvstreaming.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.ClickError;
import com.chartboost.sdk.LoadError;
import com.chartboost.sdk.LoggingLevel;
import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.custom.RootFragment;
import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.loader.LoginApiCall;
import com.alrino.livetvstreaming.loader.NewInstallApiCall;
import com.alrino.livetvstreaming.loader.SyncManager;
import com.alrino.livetvstreaming.model.category.CategoryRealm;
import com.alrino.livetvstreaming.fragments.HomeLayout;
import com.alrino.livetvstreaming.fragments.LiveFragment;
import com.alrino.livetvstreaming.fragments.WebviewFragment;
import com.alrino.livetvstreaming.storage.RealmProvider;
import com.alrino.livetvstreaming.utilities.AdSettings;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.InterstitialAdHelper;
import com.alrino.livetvstreaming.utilities.NetworkUtils;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements ResultCallback {


    /**
     * Created in onCreate after Chartboost starts. onStart and onResume still test it for null
     * before reading flags.
     */
    PrefsStore prefs;
    ViewPager viewPager;
    /**
     * Set by the first exit press and cleared by a Handler 2000 ms later, so only a second press
     * within that window finishes the activity.
     */
    boolean backPressedOnce = false;
    /**
     * At most one dialog is kept. syncWithServer dismisses any old one before creating a new one,
     * and the sync callbacks dismiss it when they finish.
     */
    ProgressDialog progressDialog = null;
    /**
     * Limits onMessage to starting one LoginApiCall. handleSyncResult also sets it, so once any
     * sync result arrives, onMessage no longer starts a login.
     */
    private boolean loginAttempted = false;
    String tag = "ChartBoost";
    /**
     * Static, so one value is shared by all instances and kept beyond this activity's life.
     * onBackPressed uses it only to test for a WebviewFragment with history.
     */
    public static Fragment currentFragment = null;

    /**
     * When non-null, back presses go to its goBack instead of reaching exitApp.
     */
    public RootFragment rootFragment;

    @Override
    public void onResult(Object msg, Object sender) {
        // The cast requires msg to be a String; any other type throws ClassCastException here.
        handleSyncResult((String) msg, sender);
    }

    /**
     * Each callback logs under tag, with a missing location printed as "null". All should* methods
     * return true, so the SDK may request and display every interstitial, More Apps and rewarded
     * video. askAgeGate is the only callback that shows UI.
     */
    private ChartboostDelegate chartboostListener = new ChartboostDelegate() {

        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.i(tag, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.i(tag, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.i(tag, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
        }

        @Override
        public void askAgeGate(Activity activity) {
            super.askAgeGate(activity);
            // The dialog is built on the activity passed in by the SDK, not on HomeActivity
            // itself.
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage("Are 18 or older?");
            // Yes passes true and No passes false. Either way the choice goes to
            // Chartboost.answerAgeGate.
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Chartboost.answerAgeGate(true);
                }
            });

            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Chartboost.answerAgeGate(false);
                }
            });

            alert.create().show();
        }

        @Override
        public void didFailToLoadInterstitial(String location, LoadError error) {
            // Unlike location, error is used without a null check, so a null error would throw
            // inside this callback.
            Log.i(tag, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
        }

        @Override
        public void didDismissInterstitial(String location) {
            Log.i(tag, String.format("DID DISMISS INTERSTITIAL: %s", location != null ? location : "null"));
        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.i(tag, String.format("DID CLOSE INTERSTITIAL: %s", location != null ? location : "null"));
        }

        @Override
        public void didClickInterstitial(String location) {
            Log.i(tag, String.format("DID CLICK INTERSTITIAL: %s", location != null ? location : "null"));
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.i(tag, String.format("DID DISPLAY INTERSTITIAL: %s", location != null ? location : "null"));
        }

        @Override
        public boolean shouldRequestMoreApps(String location) {
            Log.i(tag, String.format("SHOULD REQUEST MORE APPS: %s", location != null ? location : "null"));
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            Log.i(tag, String.format("SHOULD DISPLAY MORE APPS: %s", location != null ? location : "null"));
            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, LoadError error) {
            Log.i(tag, String.format("DID FAIL TO LOAD MOREAPPS %s Error: %s", location != null ? location : "null", error.name()));
        }

        @Override
        public void didCacheMoreApps(String location) {
            Log.i(tag, String.format("DID CACHE MORE APPS: %s", location != null ? location : "null"));
        }

        @Override
        public void didDismissMoreApps(String location) {
            Log.i(tag, String.format("DID DISMISS MORE APPS %s", location != null ? location : "null"));
        }

        @Override
        public void didCloseMoreApps(String location) {
            Log.i(tag, String.format("DID CLOSE MORE APPS: %s", location != null ? location : "null"));
        }

        @Override
        public void didClickMoreApps(String location) {
            Log.i(tag, String.format("DID CLICK MORE APPS: %s", location != null ? location : "null"));
        }

        @Override
        public void didDisplayMoreApps(String location) {
            Log.i(tag, String.format("DID DISPLAY MORE APPS: %s", location != null ? location : "null"));
        }

        @Override
        public void didFailToRecordClick(String location, ClickError error) {
            Log.i(tag, String.format("DID FAILED TO RECORD CLICK %s, error: %s", location != null ? location : "null", error.name()));
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            Log.i(tag, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.i(tag, String.format("DID CACHE REWARDED VIDEO: '%s'", (location != null ? location : "null")));
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, LoadError error) {
            Log.i(tag, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"), error.name()));
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.i(tag, String.format("DID DISMISS REWARDED VIDEO '%s'", (location != null ? location : "null")));
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.i(tag, String.format("DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.i(tag, String.format("DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.i(tag, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null ? location : "null"), reward));
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            // Here location goes straight into String.format, which prints a null argument as
            // "null" anyway.
            Log.i(tag, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
        }

        @Override
        public void willDisplayVideo(String location) {
            Log.i(tag, String.format("WILL DISPLAY VIDEO '%s", location));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up before the content view and before onStart, which, like the other lifecycle
        // methods below, forwards to Chartboost.
        Chartboost.startWithAppId(this, this.getResources().getString(R.string.chartboost_app_id), this.getResources().getString(R.string.chartboost_signature));
        // Logs all SDK messages in addition to the delegate's own logging.
        Chartboost.setLoggingLevel(LoggingLevel.ALL);
        Chartboost.setDelegate(chartboostListener);
        Chartboost.onCreate(this);

        // Must precede every findViewById below, since they read this layout.
        setContentView(R.layout.home_layout);
        // Must exist before the message texts are read and before the close listener, which writes
        // through it.
        prefs = new PrefsStore(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        // Alpha 0 of the 0–255 range makes the toolbar background fully transparent while its
        // items stay visible.
        toolbar.getBackground().setAlpha(0);


        setSupportActionBar(toolbar);

        // A failure reading either stored message string is logged and skipped, so the rest of
        // onCreate still runs.
        try {
            TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtTitle.setText(prefs.getString(AppConstants.parseTitleKey));
            TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
            txtMessage.setText(prefs.getString(AppConstants.parseMessageKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false keeps onResume from showing the layout again, even after a
                // restart. Hiding the view applies the change right away.
                prefs.putBoolean(AppConstants.parseMessageEnabledKey, false);
                findViewById(R.id.messageLayout).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.msgRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        // Runs last, after the layout and preferences are ready.
        setupViewPager();
    }

    /**
     * Fills the pager from the local Realm only, with no network call. New categories appear only
     * after a sync completes and the activity restarts.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager());

        // Added before the query, so the home tab is always at index 0 and stays even when the
        // query returns nothing or fails.
        adapter.addFragment(new HomeLayout(), getString(R.string.communicate));


        Fragment fragment = null;
        // Opened here and closed in finally. Each fragment receives the id and name read inside
        // the try, and none of the results are used after the close.
        Realm realm = RealmProvider.getRealm(this);
        try {
            // Keeps categories whose active field equals 1, sorted by priority from high to low.
            // For example, priorities 5, 9 and 1 give tabs in the order 9, 5, 1, placed after the
            // home tab.
            RealmResults<CategoryRealm> results = realm.where(CategoryRealm.class).equalTo("active", 1).findAll().sort("priority", Sort.DESCENDING);
            // If a row throws partway through, tabs already added stay and the remaining
            // categories are dropped.
            if (results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    fragment = LiveFragment.newInstance(results.get(i).getId(), results.get(i).getName());
                    adapter.addFragment(fragment, results.get(i).getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null)
                realm.close();
        }

        // The listener is added after the adapter is set, and the TabLayout is linked last so its
        // tabs mirror the filled adapter.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected fragment's onResume is called directly on every selection, in
                // addition to the system lifecycle calls.
                Fragment fragment = ((FragmentTabsAdapter) viewPager.getAdapter()).getFragment(position);
                if (fragment != null)
                    fragment.onResume();
                try {

                    // The counter is static in SyncPreferenceKeys, so it keeps counting across
                    // restarts of this activity. With interstitialFrequency 3, a load is scheduled
                    // on selections 6, 12, 18 and so on. With interstitialFrequency 0 the modulo
                    // throws ArithmeticException, the catch below absorbs it, and no ad is
                    // scheduled.
                    SyncPreferenceKeys.pageChangeCount = SyncPreferenceKeys.pageChangeCount + 1;
                    if (SyncPreferenceKeys.pageChangeCount % (2 * SyncPreferenceKeys.interstitialFrequency) == 0) {
                        // The load runs interstitialDelaySeconds later, so a value of 5 waits 5000
                        // ms. The result of AdSettings.isAdEnabled is passed in so the helper can
                        // decide whether to show anything.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InterstitialAdHelper.loadInterstitialAd(HomeActivity.this, AdSettings.isAdEnabled(HomeActivity.this));
                            }
                        }, 1000L * SyncPreferenceKeys.interstitialDelaySeconds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onBackPressed() {

        // Back is ignored entirely whenever Chartboost.onBackPressed() returns true.
        if (!Chartboost.onBackPressed()) {
            // The instanceof test also rejects null. The WebviewFragment steps back through its
            // own history before the activity's back handling is used.
            if (currentFragment != null && currentFragment instanceof WebviewFragment && ((WebviewFragment) currentFragment).canGoBack()) {
                ((WebviewFragment) currentFragment).goBack();
            } else if (rootFragment != null) {
                // While a root fragment is set, back presses never reach exitApp.
                rootFragment.goBack();
            } else {
                exitApp();

            }
        }
    }

    /**
     * Two-press exit. For example, a press at 0 s shows the toast, and a second press at 1.5 s
     * exits. A second press at 2.5 s finds the flag already cleared and shows the toast again.
     */
    public void exitApp() {
        if (backPressedOnce) {
            try {
                // The try and finally make sure finish and the exit animation run even if the ad
                // call throws.
                showInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                finish();
                // Called right after finish so this exit uses the left-to-right slide instead of
                // the default transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
            return;
        }

        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Public and takes a View, so it can serve as a layout onClick handler. playerTag stores false
     * for player one and true for player two. Clicks that leave the button unchecked, or come from
     * other ids, change nothing.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.player_one:
                if (checked) {
                    prefs.putBoolean(AppConstants.playerTag, false);
                    Toast.makeText(this, "Player one is selected", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.player_two:
                if (checked) {
                    prefs.putBoolean(AppConstants.playerTag, true);
                    Toast.makeText(this, "Player two is selected", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * The message/rfc822 type asks for apps that handle email messages. The recipient comes from
     * AppConstants.accountEmail, and the subject includes the app name. If no activity can be
     * started, the no_client message is shown.
     */
    public void sendFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{AppConstants.accountEmail});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback on "
                + this.getResources().getString(R.string.app_name));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send feedback..."));
        } catch (android.content.ActivityNotFoundException ex) {

            Toast.makeText(this, getResources().getString(R.string.no_client), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs a connection. The market: URI is tried first so a store app can open the listing, and
     * if no activity handles it, the same package is opened as a Play Store web URL.
     */
    public void rateApp() {
        if (NetworkUtils.isConnected(this)) {
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + this.getApplicationContext().getPackageName()));
                startActivity(rateIntent);
            } catch (android.content.ActivityNotFoundException anfe) {
                Intent rateIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + this.getApplicationContext().getPackageName()));
                startActivity(rateIntent);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Spaces in dev_name become '+' for the query, so a two-word name joined by a space becomes
     * word+word. Without a connection, only the no_internet toast is shown.
     */
    public void openDeveloperPage() {
        if (NetworkUtils.isConnected(this)) {
            try {
                Intent developerIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id="
                                + this.getResources().getString(R.string.dev_name).replace(" ", "+")));
                startActivity(developerIntent);
            } catch (android.content.ActivityNotFoundException anfe) {
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG)
                    .show();
        }
    }


    /**
     * The dialog runs from 0 to 100 and cannot be cancelled, so only a sync callback or onMessage
     * closes it. Passing this as the callback sends SyncManager's progress and results to
     * onResult.
     */
    public void syncWithServer() {
        if (NetworkUtils.isConnected(this)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.sync_msg_connect));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();

            SyncManager.getInstance().start(this, null, this);
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the unknown toast and dismisses the dialog on every call. The first call also starts
     * LoginApiCall, whose result reaches handleSyncResult and starts the sync again.
     */
    @Override
    public void onMessage(String str, Object sender) {
        if (!loginAttempted) {
            loginAttempted = true;
            LoginApiCall.getInstance().execute(this, null, this);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, getResources().getString(R.string.unknown), Toast.LENGTH_LONG).show();
    }

    /**
     * Routes by the type of caller. A login result restarts the sync, SyncManager reports progress
     * or completion, and any other caller only closes the dialog.
     */
    public void handleSyncResult(String str, final Object caller) {
        loginAttempted = true;
        if (caller instanceof LoginApiCall) {
            SyncManager.getInstance().start(this, null, this);
        } else if (caller instanceof SyncManager) {
            // Matched against the exact literal string, so any other text from SyncManager falls
            // through both checks and is ignored.
            if (str.equals("APISyncManager.API_SYNC_NOTCOMPLETED")) {
                final SyncManager syncManager = SyncManager.getInstance();
                if (progressDialog != null) {
                    // Posted through runOnUiThread, so the dialog is updated on the UI thread no
                    // matter which thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setMessage(getResources().getString(R.string.sync_msg));
                            // Percent done. For example, index 3 of count 12 gives 3 * 100 / 12 =
                            // 25. With count 0, a non-zero index divides to Infinity, which casts
                            // to Integer.MAX_VALUE, and 0 / 0 is NaN, which casts to 0.
                            progressDialog.setProgress((int) ((float) syncManager.getIndex() * 100.0f / (float) syncManager.getCount()));
                        }
                    });
                }
            } else if (str.equals("APISyncManager.API_SYNC_COMPLETED")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (prefs != null)
                    prefs.putBoolean(SyncPreferenceKeys.syncOnceKey, true);
                try {
                    PackageInfo pi = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                    // Runs only until installReportedKey is set. Before the call, the package name
                    // and version are copied into AppConstants static fields for NewInstallApiCall
                    // to use.
                    if (!prefs.getBoolean(SyncPreferenceKeys.installReportedKey)) {
                        AppConstants.appPackageName = pi.packageName;
                        AppConstants.appVersionCode = pi.versionCode;
                        AppConstants.appVersionName = pi.versionName;
                        NewInstallApiCall.getInstance().execute(null, null, this);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Relaunches with the same intent after finish, so onCreate runs again and the
                // tabs are rebuilt from the freshly synced Realm data.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        } else {
            // Callers that are neither LoginApiCall nor SyncManager only close the dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        Chartboost.onStart(this);
        // More Apps is shown, or cached when not yet loaded, on every start once a sync has
        // completed.
        if (prefs != null) {
            if (prefs.getBoolean(SyncPreferenceKeys.syncOnceKey)) {
                showOrHideBanner();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Chartboost.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Chartboost.onResume(this);
        if (prefs != null) {
            // The message layout is only ever shown here. It is hidden solely by the close button,
            // which also clears this flag.
            if (prefs.getBoolean(AppConstants.parseMessageEnabledKey)) {
                findViewById(R.id.messageLayout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Chartboost.onDestroy(this);
    }

    /**
     * Uses the "Default" location. If nothing is cached, this call only starts caching for a later
     * call, so an exit with nothing cached finishes without an ad.
     */
    public void showInterstitial() {
        if (Chartboost.hasInterstitial("Default")) {
            // Interstitial with location "Default" is loaded, show it
            Chartboost.showInterstitial("Default");
        } else {
            // Interstitial is not loaded, start loading it
            Chartboost.cacheInterstitial("Default");
        }
    }

    /**
     * Shows the More Apps screen for "Default" when it is cached. Otherwise it starts caching, so
     * a later onStart can show it.
     */
    public void showOrHideBanner() {
        if (Chartboost.hasMoreApps("Default")) {
            Chartboost.showMoreApps("Default");
        } else {
            Chartboost.cacheMoreApps("Default");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu actions still fall through to the superclass result.
        if (item.getItemId() == R.id.action_refresh) {
            syncWithServer();
        } else if (item.getItemId() == R.id.action_share) {

            shareApp();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each preferred app that is found adds one targeted intent. The first becomes the chooser's
     * main intent, and the rest go in as EXTRA_INITIAL_INTENTS. For example, with only the first
     * and third apps installed, the first is the main intent and the third is the single extra.
     */
    private void shareApp() {
        String subject = "Watch live TV on mobile";
        String bodytext = "Download app at https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        List<Intent> targetsShare = new ArrayList<Intent>();
        Intent target = createShareIntent("facebook", subject, bodytext);
        if (target != null)
            targetsShare.add(target);
        target = createShareIntent("twitter", subject, bodytext);
        if (target != null)
            targetsShare.add(target);
        target = createShareIntent("gmail", subject, bodytext);
        if (target != null)
            targetsShare.add(target);
        // None of the preferred apps is installed: fall back to a plain text share
        if (targetsShare.isEmpty()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, bodytext);
            targetsShare.add(shareIntent);
        }
        // remove(0) is never called on an empty list, because the fallback above adds an intent
        // when none were found.
        Intent chooserIntent = Intent.createChooser(targetsShare.remove(0), "Live TV Streaming");

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetsShare.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    /**
     * Lists every activity that accepts ACTION_SEND for text/plain and picks the first whose
     * package name or activity class name, lowercased, contains targetPackage. The intent is
     * pinned to that package, and null is returned when nothing matches or the list is empty.
     */
    private Intent createShareIntent(String targetPackage, String subject, String bodytext) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        System.out.println("resinfo: " + resInfo);
        if (!resInfo.isEmpty()) {
            boolean found = false;
            for (ResolveInfo info : resInfo) {
                // Only the candidate names are lowercased, so targetPackage must already be
                // lowercase to match.
                if (info.activityInfo.packageName.toLowerCase().contains(targetPackage) || info.activityInfo.name.toLowerCase().contains(targetPackage)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, bodytext);

                    intent.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return null;
            else
                return intent;
        }
        return null;
    }
}
