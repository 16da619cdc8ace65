/*
 * Holds a match row's child views and is stored as the row's tag so recycled rows skip
 * findViewById.
 */
package com.alrino.livetvstreaming.matches;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

    ImageView image;
    TextView title;
    ProgressBar progressBar;
    RelativeLayout markLayout;
}
