/*
 * Prepares the fragment's shared MediaPlayer for a stream URL off the UI thread while a buffering
 * dialog is shown, then starts playback if that worked. execute is called with the URL as its
 * first argument. onPreExecute shows the dialog, doInBackground hands the URL to prepareStream,
 * and onPostExecute passes the Boolean result to onPrepared. onPrepared closes the dialog and
 * clears the fragment's buffering flag.
 */
package com.alrino.livetvstreaming.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

class MediaPrepareTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final LiveFragment fragment;

    /**
     * Runs on the worker thread because prepare blocks until the stream can play; any of the four
     * caught exceptions turns into false instead of ending the task with an error.
     */
    protected Boolean prepareStream(String... urls) {
        boolean prepared;
        try {
            fragment.mediaPlayer.setDataSource(urls[0]);
            fragment.mediaPlayer.setLooping(true);
            fragment.mediaPlayer.setWakeMode(fragment.getActivity(), PowerManager.PARTIAL_WAKE_LOCK);
            fragment.mediaPlayer.setOnCompletionListener(new StreamCompletionListener(this));
            fragment.mediaPlayer.prepare();
            prepared = true;
        } catch (IllegalArgumentException e) {
            Log.d("IllegarArgument", e.getMessage());
            e.printStackTrace();
            prepared = false;
        } catch (SecurityException e) {
            e.printStackTrace();
            prepared = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            prepared = false;
        } catch (IOException e) {
            e.printStackTrace();
            prepared = false;
        }
        return prepared;
    }

    protected void onPrepared(Boolean prepared) {
        super.onPostExecute(prepared);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        Log.d("Prepared", "//" + prepared);
        if (prepared) fragment.mediaPlayer.start();
        // Cleared on success and failure alike, so the fragment is never left marked as buffering.
        fragment.buffering = false;
    }

    public MediaPrepareTask(LiveFragment liveFragment, Dialog dialog) {
        super();
        this.fragment = liveFragment;
        progressDialog = new ProgressDialog(liveFragment.getActivity());
        this.dialog = dialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            progressDialog.setMessage("Buffering...");
            progressDialog.show();
        }
    }

    Dialog dialog;

    @Override
    protected Object doInBackground(Object[] params) {
        return prepareStream((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPrepared((Boolean) result);
    }
}
