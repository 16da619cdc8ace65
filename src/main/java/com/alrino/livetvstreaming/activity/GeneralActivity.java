/*
 * Hosts one nested fragment inside a toolbar layout and ties Chartboost ads to the activity
 * lifecycle. onCreate starts the SDK and registers the delegate. It then sets up a transparent
 * toolbar whose navigation button goes back through rootFragment or closes the activity, and shows
 * the static currentFragment wrapped in a new ParentFragment. Every later lifecycle callback calls
 * super and then forwards the same event to Chartboost. onStart also shows or caches the "Default"
 * more-apps unit when a stored sync flag is true. The delegate allows every request and display,
 * logs each event, and answers the age gate through a Yes/No dialog.
 */
package com.alrino.livetvstreaming.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.ClickError;
import com.chartboost.sdk.LoadError;
import com.chartboost.sdk.LoggingLevel;
import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.custom.NestedFragment;
import com.alrino.livetvstreaming.activity.custom.ParentFragment;
import com.alrino.livetvstreaming.activity.custom.RootFragment;
import com.alrino.livetvstreaming.fragments.WebviewFragment;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

public class GeneralActivity extends AppCompatActivity {


    /**
     * Static, so one value is shared by every instance of this activity; onCreate passes whatever
     * it holds at that moment to showFragment, and onBackPressed checks it for a WebviewFragment.
     */
    public static NestedFragment currentFragment = null;
    /**
     * Log tag shared by every delegate callback below.
     */
    String chartboostTag = "ChartBoost";

    /**
     * Public and not assigned in this class; when it is non-null, both the toolbar's navigation
     * button and onBackPressed hand back navigation to it.
     */
    public RootFragment rootFragment;

    /**
     * Created in onCreate and read in onStart to decide whether to call showDefaultInterstitial.
     */
    private PrefsStore prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is started with the app id and signature from string resources, and the delegate
        // is set before Chartboost.onCreate so its callbacks are in place from the first lifecycle
        // event the SDK receives.
        Chartboost.startWithAppId(this, getResources().getString(R.string.chartboost_app_id),
                getResources().getString(R.string.chartboost_signature));
        Chartboost.setLoggingLevel(LoggingLevel.ALL);
        Chartboost.setDelegate(chartboostListener);
        Chartboost.onCreate(this);
        // The layout has to contain R.id.toolbar, used just below, and R.id.content, which
        // showFragment replaces.
        setContentView(R.layout.activity_toolbar);

        prefs = new PrefsStore(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An alpha of 0 makes the toolbar background fully transparent while its title and
        // navigation icon stay drawn.
        toolbar.getBackground().setAlpha(0);
        setSupportActionBar(toolbar);
        // Shows the navigation (up) button; its clicks go to the listener set below, not to
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With rootFragment unset, the navigation button closes the activity with the
                // slide-out animation instead.
                if (rootFragment != null) rootFragment.goBack();
                else finishWithAnimation();
            }
        });
        // Runs on every onCreate, including recreation after a configuration change, so a fresh
        // ParentFragment replaces whatever R.id.content held.
        showFragment(currentFragment);
    }

    @Override
    public void onBackPressed() {
        // When Chartboost.onBackPressed() is true the press is ignored. Otherwise a WebView that
        // can go back steps back first, then the root fragment handles it; super.onBackPressed is
        // never reached.
        if(!Chartboost.onBackPressed()) {
            // This branch needs currentFragment to be a WebviewFragment whose canGoBack is true;
            // if there is no WebView history and rootFragment is null, the press does nothing at
            // all.
            if (currentFragment != null && currentFragment instanceof WebviewFragment
                    && ((WebviewFragment) currentFragment).canGoBack()) {
                ((WebviewFragment) currentFragment).goBack();
            } else if (rootFragment != null) rootFragment.goBack();
        }
    }

    /**
     * overridePendingTransition is called right after finish so the closing transition uses
     * in_from_left for the incoming screen and out_to_right for this one.
     */
    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Wraps the given fragment in a new ParentFragment and swaps it into R.id.content. commit only
     * schedules the transaction, so the swap happens later on the main thread. Any exception
     * thrown while building or committing, such as a commit after state has been saved, is printed
     * and swallowed, which leaves the previous content in place.
     */
    public void showFragment(NestedFragment fragment) {
        try {
            ParentFragment parentFragment = new ParentFragment();
            parentFragment.setNestedFragment(fragment);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, parentFragment);
            transaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
        // Runs each time the activity becomes visible, including after returning from the
        // background, so the more-apps unit can be shown again on every return while the flag
        // stays true.
        if (prefs != null && prefs.getBoolean(SyncPreferenceKeys.syncOnceKey)) {
            showDefaultInterstitial();
        }

    }

    /**
     * This and the following lifecycle overrides call super first and then pass the same event to
     * Chartboost with this activity, keeping the SDK's view of the activity state in step with the
     * real one.
     */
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
    }


    /**
     * Branches on Chartboost.hasMoreApps for the "Default" location: true shows them, false caches
     * them, each with the same location.
     */
    public void showDefaultInterstitial() {
        if (Chartboost.hasMoreApps("Default")) {
            Chartboost.showMoreApps("Default");
        } else {
            // Caching when nothing is ready means a later onStart can find hasMoreApps true and
            // show the unit right away.
            Chartboost.cacheMoreApps("Default");
        }

    }

    /**
     * Every should* callback returns true, so the app never blocks a request or display; the
     * remaining callbacks only log the event with its location, or "null" when the location is
     * null.
     */
    private ChartboostDelegate chartboostListener = new ChartboostDelegate() {

        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.i(chartboostTag, "SHOULD REQUEST INTERSTITIAL '"
                    + (location != null ? location : "null"));
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.i(chartboostTag, "SHOULD DISPLAY INTERSTITIAL '"
                    + (location != null ? location : "null"));
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.i(chartboostTag, "DID CACHE INTERSTITIAL '"
                    + (location != null ? location : "null"));

        }

        // Builds a Yes/No age question with an AlertDialog; Yes passes true to
        // Chartboost.answerAgeGate and No passes false.
        @Override
        public void askAgeGate(Activity activity) {
            super.askAgeGate(activity);
            // The dialog is built on the activity the SDK passes in.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            builder.setMessage(
                    "Are 18 or older?");
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Chartboost.answerAgeGate(true);
                        }
                    });
            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Chartboost.answerAgeGate(false);
                        }
                    });
            builder.create().show();
        }

        @Override
        public void didFailToLoadInterstitial(String location, LoadError error) {
            // error.name() logs the LoadError enum constant's name rather than a message.
            Log.i(chartboostTag, "DID FAIL TO LOAD INTERSTITIAL '"
                    + (location != null ? location : "null") + " Error: " + error.name());
        }

        @Override
        public void didDismissInterstitial(String location) {
            Log.i(chartboostTag,
                    "DID DISMISS INTERSTITIAL: "
                            + (location != null ? location : "null"));
        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.i(chartboostTag,
                    "DID CLOSE INTERSTITIAL: "
                            + (location != null ? location : "null"));

        }

        @Override
        public void didClickInterstitial(String location) {
            Log.i(chartboostTag,
                    "DID CLICK INTERSTITIAL: "
                            + (location != null ? location : "null"));
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.i(chartboostTag,
                    "DID DISPLAY INTERSTITIAL: "
                            + (location != null ? location : "null"));
        }

        @Override
        public boolean shouldRequestMoreApps(String location) {
            Log.i(chartboostTag,
                    "SHOULD REQUEST MORE APPS: "
                            + (location != null ? location : "null"));
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            Log.i(chartboostTag,
                    "SHOULD DISPLAY MORE APPS: "
                            + (location != null ? location : "null"));
            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, LoadError error) {
            Log.i(chartboostTag, "DID FAIL TO LOAD MOREAPPS "
                    + (location != null ? location : "null") + " Error: " + error.name());

        }

        @Override
        public void didCacheMoreApps(String location) {
            Log.i(chartboostTag, "DID CACHE MORE APPS: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void didDismissMoreApps(String location) {
            Log.i(chartboostTag, "DID DISMISS MORE APPS "
                    + (location != null ? location : "null"));
        }

        @Override
        public void didCloseMoreApps(String location) {
            Log.i(chartboostTag, "DID CLOSE MORE APPS: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void didClickMoreApps(String location) {
            Log.i(chartboostTag, "DID CLICK MORE APPS: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void didDisplayMoreApps(String location) {
            Log.i(chartboostTag,
                    "DID DISPLAY MORE APPS: "
                            + (location != null ? location : "null"));
        }

        @Override
        public void didFailToRecordClick(String location, ClickError error) {
            Log.i(chartboostTag, "DID FAILED TO RECORD CLICK "
                    + (location != null ? location : "null") + ", error: " + error.name());
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            // The rewarded-video callbacks build their log text with String.format, substituting
            // the location, or "null", for %s.
            Log.i(chartboostTag, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
                    location != null ? location : "null"));
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.i(chartboostTag, String.format("DID CACHE REWARDED VIDEO: '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, LoadError error) {
            Log.i(chartboostTag,
                    String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
                            location != null ? location : "null", error.name()));

        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.i(chartboostTag, String.format("DID DISMISS REWARDED VIDEO '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.i(chartboostTag, String.format("DID CLOSE REWARDED VIDEO '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.i(chartboostTag, String.format("DID CLICK REWARDED VIDEO '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // The reward count is formatted with %d next to the location.
            Log.i(chartboostTag,
                    String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
                            location != null ? location : "null", reward));
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            // The location is passed without a null check; String.format renders a null %s
            // argument as "null", so the log text matches the guarded callbacks.
            Log.i(chartboostTag, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
        }

        @Override
        public void willDisplayVideo(String location) {
            Log.i(chartboostTag, String.format("WILL DISPLAY VIDEO '%s", location));
        }
    };


}
