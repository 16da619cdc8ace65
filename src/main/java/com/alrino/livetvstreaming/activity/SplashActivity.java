/*
 * Splash screen that chooses between a first-run sync and going straight to HomeActivity. While
 * the syncOnceKey preference is false it writes default notification title, message and endpoint
 * values, then syncs if online with a progress dialog, or opens home after 2000 ms if offline.
 * Sync results come back through onResult into handleSyncResult, which branches on the sender's
 * type. A LoginApiCall result starts SyncManager again, a SyncManager not-completed message moves
 * the progress bar, and the completed message marks the sync done, may report the install, starts
 * SyncService and opens home. The first onMessage call starts a LoginApiCall when no result has
 * arrived yet.
 */
package com.alrino.livetvstreaming.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.loader.LoginApiCall;
import com.alrino.livetvstreaming.loader.NewInstallApiCall;
import com.alrino.livetvstreaming.loader.SyncManager;
import com.alrino.livetvstreaming.sync.SyncService;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.NetworkUtils;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

public class SplashActivity extends AppCompatActivity implements ResultCallback {
    /**
     * Rebuilt by each startSync call and dismissed when a failure message, a completion or an
     * unknown sender arrives.
     */
    ProgressDialog progressDialog = null;
    TextView loadingText;
    /**
     * Once any result or message has arrived, later onMessage calls no longer start a
     * LoginApiCall.
     */
    private boolean syncStarted = false;

    private PrefsStore prefs;

    @Override
    public void onResult(Object msg, Object sender) {
        // A msg that is not a String throws ClassCastException here.
        handleSyncResult((String) msg, sender);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        prefs = new PrefsStore(this);
        loadingText = (TextView)findViewById(R.id.txt_loading);

        if (NetworkUtils.isOnline(this)) {
            // syncOnceKey becomes true only after a completed sync, so these defaults are
            // rewritten on every launch until then.
            if (prefs != null && !prefs.getBoolean(SyncPreferenceKeys.syncOnceKey)) {
                prefs.putString(AppConstants.parseTitleKey, "Live TV Streaming");
                prefs.putString(AppConstants.parseMessageKey, "Enjoy Live TV Streaming and rate us.");
                prefs.putBoolean(AppConstants.parseNotificationEnabledKey, true);
                prefs.putString(AppConstants.apiEndPointKey, "undefined");
                startSync();
            } else {
                // Already synced: the splash stays 2000 ms, then home opens without any sync.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        openHome();
                    }
                }, 2000);
            }
        } else {
            // Offline first launch: defaults are stored but no sync runs, so syncOnceKey stays
            // false and the next online launch syncs.
            if (prefs != null && !prefs.getBoolean(SyncPreferenceKeys.syncOnceKey)) {
                prefs.putString(AppConstants.parseTitleKey, "Live TV Streaming");
                prefs.putString(AppConstants.parseMessageKey, "Enjoy Live TV Streaming and rate us.");
                prefs.putBoolean(AppConstants.parseNotificationEnabledKey, true);
                prefs.putString(AppConstants.apiEndPointKey, "undefined");

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        openHome();
                    }
                }, 2000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        openHome();
                    }
                }, 2000);
            }
        }
    }

    private void startSyncService() {
        // Skips the start when SyncService.instance is already set, so repeated completions do not
        // start it again.
        if (NetworkUtils.isOnline(this) && SyncService.instance == null) {
            Intent intent = new Intent(this, SyncService.class);
            startService(intent);
        }
    }

    public void startSync() {

        if (NetworkUtils.isOnline(this)) {
            // Dismissing the earlier dialog first keeps a repeated call from leaving an old dialog
            // on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(this.getResources().getString(R.string.sync_msg_connect));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            // Back cannot close it; it goes away only when this class dismisses it on a message, a
            // completion or an unknown sender.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // This activity is the callback, so progress and completion arrive in onResult.
            SyncManager.getInstance().start(this, null, this);
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMessage(String msg, Object sender) {
        if (!syncStarted) {
            syncStarted = true;
            LoginApiCall.getInstance().execute(this, null, this);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Shown on every message, including the first one that starts the login call.
        Toast.makeText(this, this.getResources().getString(R.string.unknown), Toast.LENGTH_LONG).show();
    }

    public void handleSyncResult(String msg, Object sender) {
        // Any result counts as started, so a later onMessage will not start a login call.
        syncStarted = true;

        if (sender instanceof LoginApiCall) {

            SyncManager.getInstance().start(this, null, this);

        } else if (sender instanceof SyncManager) {

            if (msg.equals("APISyncManager.API_SYNC_NOTCOMPLETED")) {

                final SyncManager syncManager = SyncManager.getInstance();

                if (progressDialog != null) {
                    // Posted to the UI thread so the dialog is changed there, whichever thread
                    // delivered the result.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setMessage(getResources().getString(R.string.sync_msg));
                            // Float math, then truncation: index 3 of count 8 gives 100*3/8 =
                            // 37.5, shown as 37.
                            progressDialog.setProgress((int) (100.0f * syncManager.getIndex() / syncManager.getCount()));
                        }
                    });

                }
            } else if (msg.equals("APISyncManager.API_SYNC_COMPLETED")) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (prefs != null) {
                    // Later launches take the delayed path to home and skip the sync.
                    prefs.putBoolean(SyncPreferenceKeys.syncOnceKey, true);
                }

                try {
                    PackageInfo pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                    // The install report is sent only while installReportedKey is false. The
                    // package name, version code and version name are placed in AppConstants
                    // fields before NewInstallApiCall runs.
                    if (!prefs.getBoolean(SyncPreferenceKeys.installReportedKey)) {
                        AppConstants.appPackageName = pinfo.packageName;
                        AppConstants.appVersionCode = pinfo.versionCode;
                        AppConstants.appVersionName = pinfo.versionName;

                        // Package details are copied into AppConstants first because the call
                        // reads them from there.
                        NewInstallApiCall.getInstance().execute(null, null, this);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                finally {
                    // In finally, so the service is started even when the package lookup throws.
                    startSyncService();
                }
                // Home opens after completion whether or not the install report was sent.
                openHome();
            }
        } else {
            // Any other sender only closes the dialog and does not navigate.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    final void openHome() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        // Finishing removes the splash, so going back from HomeActivity does not return here.
        finish();
    }
}
