/*
 * Activity that plays the URL from the streamUrlKey extra with a MediaPlayer drawn on a
 * full-screen SurfaceView. onCreate begins asynchronous preparation, the prepared listener starts
 * playback, surfaceCreated attaches the display, and onDestroy releases the player.
 */
package com.alrino.livetvstreaming.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alrino.livetvstreaming.utilities.AppConstants;

/**
 * Player two: plays the stream URL of the streamUrlKey extra with a MediaPlayer on a SurfaceView.
 */
public class MediaPlayerLive extends Activity implements SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        // The holder has no surface yet at this point; the callback lets surfaceCreated attach it
        // once it exists.
        surfaceView.getHolder().addCallback(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra(AppConstants.streamUrlKey));
            // prepareAsync returns at once, so playback begins only in the listener set above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        // After release the player can't be used again.
        mediaPlayer.release();
        super.onDestroy();
    }
}
