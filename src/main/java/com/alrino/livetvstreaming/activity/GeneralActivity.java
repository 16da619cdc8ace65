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

import com.chartboost.sdk.a.b_2;
import com.chartboost.sdk.b.c_2;
import com.chartboost.sdk.e_2;
import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.custom.NestedFragment;
import com.alrino.livetvstreaming.activity.custom.ParentFragment;
import com.alrino.livetvstreaming.activity.custom.RootFragment;
import com.alrino.livetvstreaming.fragments.WebviewFragment;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

/**
 * Hosts one nested fragment inside a ParentFragment under a transparent toolbar, and passes itself
 * to the Chartboost SDK in each lifecycle callback.
 */
public class GeneralActivity extends AppCompatActivity {


    /**
     * Static, so it outlives any single instance; onCreate shows whatever it holds, so it must be
     * set before this activity starts.
     */
    public static NestedFragment currentFragment = null;
    /**
     * Log tag for every listener message below.
     */
    String chartboostTag = "ChartBoost";

    public RootFragment rootFragment;

    private PrefsStore consentHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chartboost setup runs first, with the app id and signature read from string resources;
        // the listener defined below is registered here.
        com.chartboost.sdk.a_2.a(this, getResources().getString(R.string.chartboost_app_id),
                getResources().getString(R.string.chartboost_signature));
        com.chartboost.sdk.a_2.a(b_2.ALL);
        com.chartboost.sdk.a_2.a(chartboostListener);
        com.chartboost.sdk.a_2.a(this);
        setContentView(R.layout.activity_toolbar);

        // Created before onStart reads it; onStart still checks for null.
        consentHelper = new PrefsStore(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Alpha 0 makes the toolbar background fully transparent.
        toolbar.getBackground().setAlpha(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Up goes through the root fragment when there is one; otherwise the activity closes with
        // a slide animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootFragment != null) rootFragment.goBack();
                else finishWithAnimation();
            }
        });
        // A null currentFragment is passed through unchanged.
        showFragment(currentFragment);
    }

    @Override
    public void onBackPressed() {
        // When a_2.d() is true the press is ignored. Otherwise a WebView that can go back steps
        // back first, then the root fragment handles it; super.onBackPressed is never reached.
        if(!com.chartboost.sdk.a_2.d()) {
            if (currentFragment != null && currentFragment instanceof WebviewFragment
                    && ((WebviewFragment) currentFragment).canGoBack()) {
                ((WebviewFragment) currentFragment).goBack();
            } else if (rootFragment != null) rootFragment.goBack();
        }
    }

    public void finishWithAnimation() {
        // overridePendingTransition has to follow finish() for the slide-out animation to apply.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void showFragment(NestedFragment fragment) {
        // Replaces whatever is in R.id.content. Exceptions, such as committing after state was
        // saved, are only printed.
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
        com.chartboost.sdk.a_2.b(this);
        // Runs on every start, but only once the syncOnceKey preference is true.
        if (consentHelper != null && consentHelper.getBoolean(SyncPreferenceKeys.syncOnceKey)) {
            showDefaultInterstitial();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        com.chartboost.sdk.a_2.f(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.chartboost.sdk.a_2.e(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.chartboost.sdk.a_2.d(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.chartboost.sdk.a_2.g(this);
    }


    /**
     * Branches on a_2.d for the "Default" location: true calls f, false calls e, each with the
     * same location.
     */
    public void showDefaultInterstitial() {
        if (com.chartboost.sdk.a_2.d("Default")) {
            com.chartboost.sdk.a_2.f("Default");
        } else {
            com.chartboost.sdk.a_2.e("Default");
        }

    }

    /**
     * Most callbacks only log the location, writing "null" when it is absent; the boolean ones
     * return true in every case.
     */
    private e_2 chartboostListener = new e_2() {

        @Override
        public boolean a(String location) {
            Log.i(chartboostTag, "SHOULD REQUEST INTERSTITIAL '"
                    + (location != null ? location : "null"));
            return true;
        }

        @Override
        public boolean b(String location) {
            Log.i(chartboostTag, "SHOULD DISPLAY INTERSTITIAL '"
                    + (location != null ? location : "null"));
            return true;
        }

        @Override
        public void c(String location) {
            Log.i(chartboostTag, "DID CACHE INTERSTITIAL '"
                    + (location != null ? location : "null"));

        }

        // Builds a Yes/No age question with an AlertDialog; Yes passes true to a_2.a and No passes false.
        @Override
        public void a(Activity activity) {
            super.a(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            builder.setMessage(
                    "Are 18 or older?");
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            com.chartboost.sdk.a_2.a(true);
                        }
                    });
            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            com.chartboost.sdk.a_2.a(false);
                        }
                    });
            builder.create().show();
        }

        @Override
        public void a(String location, c_2 error) {
            // error.name() is called without a null check, so error must be non-null here and in
            // the other failure callbacks.
            Log.i(chartboostTag, "DID FAIL TO LOAD INTERSTITIAL '"
                    + (location != null ? location : "null") + " Error: " + error.name());
        }

        @Override
        public void d(String location) {
            Log.i(chartboostTag,
                    "DID DISMISS INTERSTITIAL: "
                            + (location != null ? location : "null"));
        }

        @Override
        public void e(String location) {
            Log.i(chartboostTag,
                    "DID CLOSE INTERSTITIAL: "
                            + (location != null ? location : "null"));

        }

        @Override
        public void f(String location) {
            Log.i(chartboostTag,
                    "DID CLICK INTERSTITIAL: "
                            + (location != null ? location : "null"));
        }

        @Override
        public void g(String location) {
            Log.i(chartboostTag,
                    "DID DISPLAY INTERSTITIAL: "
                            + (location != null ? location : "null"));
        }

        @Override
        public boolean h(String location) {
            Log.i(chartboostTag,
                    "SHOULD REQUEST MORE APPS: "
                            + (location != null ? location : "null"));
            return true;
        }

        @Override
        public boolean j(String location) {
            Log.i(chartboostTag,
                    "SHOULD DISPLAY MORE APPS: "
                            + (location != null ? location : "null"));
            return true;
        }

        @Override
        public void b(String location, c_2 error) {
            Log.i(chartboostTag, "DID FAIL TO LOAD MOREAPPS "
                    + (location != null ? location : "null") + " Error: " + error.name());

        }

        @Override
        public void i(String location) {
            Log.i(chartboostTag, "DID CACHE MORE APPS: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void k(String location) {
            Log.i(chartboostTag, "DID DISMISS MORE APPS "
                    + (location != null ? location : "null"));
        }

        @Override
        public void l(String location) {
            Log.i(chartboostTag, "DID CLOSE MORE APPS: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void m(String location) {
            Log.i(chartboostTag, "DID CLICK MORE APPS: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void n(String location) {
            Log.i(chartboostTag,
                    "DID DISPLAY MORE APPS: "
                            + (location != null ? location : "null"));
        }

        @Override
        public void a(String location, com.chartboost.sdk.b.b_2 error) {
            Log.i(chartboostTag, "DID FAILED TO RECORD CLICK "
                    + (location != null ? location : "null") + ", error: " + error.name());
        }

        @Override
        public boolean o(String location) {
            Log.i(chartboostTag, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
                    location != null ? location : "null"));
            return true;
        }

        @Override
        public void p(String location) {
            Log.i(chartboostTag, String.format("DID CACHE REWARDED VIDEO: '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void c(String location, c_2 error) {
            Log.i(chartboostTag,
                    String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
                            location != null ? location : "null", error.name()));

        }

        @Override
        public void q(String location) {
            Log.i(chartboostTag, String.format("DID DISMISS REWARDED VIDEO '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void r(String location) {
            Log.i(chartboostTag, String.format("DID CLOSE REWARDED VIDEO '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void s(String location) {
            Log.i(chartboostTag, String.format("DID CLICK REWARDED VIDEO '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void a(String location, int reward) {
            Log.i(chartboostTag,
                    String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
                            location != null ? location : "null", reward));
        }

        @Override
        public void t(String location) {
            // Location is formatted directly here; String.format prints "null" for a null
            // argument, so the log matches the guarded callbacks.
            Log.i(chartboostTag, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
        }

        @Override
        public void u(String location) {
            // Same as above: a null location is printed as "null".
            Log.i(chartboostTag, String.format("WILL DISPLAY VIDEO '%s", location));
        }
    };


}
