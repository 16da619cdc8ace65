/*
 * Picasso callback that hides a row's progress bar once its image load ends, whether the load
 * succeeded or failed.
 */
package com.alrino.livetvstreaming.matches;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    final MatchAdapter adapter;
    final ViewHolder holder;

    ImageLoadCallback(MatchAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // image loaded
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // A failed load hides the bar too, leaving the error drawable that MatchAdapter gave to
        // Picasso in view.
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }
    }
}
