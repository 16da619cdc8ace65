/*
 * Android service that starts SyncManager's sync on each start command and stops itself when the
 * sync reports completion or sends any message. The static instance is set in onCreate and cleared
 * in onDestroy, so it is non-null only while the service exists. The service cannot be bound.
 */
package com.alrino.livetvstreaming.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.loader.SyncManager;

/**
 * Runs a background sync; instance is set while the service runs.
 */
public class SyncService extends Service implements ResultCallback {
    public static SyncService instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is both the ResultCallback and the context, so results come back to onResult
        // and onMessage below.
        SyncManager.getInstance().start(this, null, this);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service for
        // this start.
        return START_NOT_STICKY;
    }

    @Override
    public void onResult(Object msg, Object sender) {
        // Only the completion result stops the service; other results, such as the not-completed
        // steps, leave it running.
        if ("APISyncManager.API_SYNC_COMPLETED".equals(msg)) {
            stopSelf();
        }
    }

    @Override
    public void onMessage(String msg, Object sender) {
        // Any message ends the service, whatever its text.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
