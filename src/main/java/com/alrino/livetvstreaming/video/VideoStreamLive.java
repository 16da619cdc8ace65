/*
 * Activity that shows a full-screen VideoView, plays the URL from the streamUrlKey extra as soon
 * as it is created, and stops playback when destroyed.
 */
package com.alrino.livetvstreaming.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.alrino.livetvstreaming.utilities.AppConstants;

/**
 * Player one: plays the stream URL of the streamUrlKey extra in a VideoView.
 */
public class VideoStreamLive extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(AppConstants.streamUrlKey)));
        // Calling start before the video is prepared is allowed, because VideoView begins playing
        // once preparation finishes.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
