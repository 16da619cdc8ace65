/*
 * When the radio stream ends, puts the fragment's shared player state back as it is before
 * playback: ready true, playing false, the play icon, and a stopped and reset player, so the next
 * tap prepares the stream again.
 */
package com.alrino.livetvstreaming.fragments;

import android.media.MediaPlayer;

import com.alrino.livetvstreaming.R;

class StreamCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaPrepareTask task;

    StreamCompletionListener(MediaPrepareTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    	task.fragment.ready = true;
    	task.fragment.playing = false;
    	task.dialog.findViewById(R.id.btnRadioController).setBackgroundResource(R.drawable.btn_play);
    	task.fragment.mediaPlayer.stop();
    	task.fragment.mediaPlayer.reset();
    }
}
