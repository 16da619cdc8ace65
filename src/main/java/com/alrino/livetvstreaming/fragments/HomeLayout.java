/*
 * Builds the first tab's view from home_tab, checks the radio button that matches the stored
 * player choice, and wires the rate, developer page and feedback buttons to the hosting
 * HomeActivity. The fragment keeps no state of its own. The choice is read again from PrefsStore
 * on each onCreateView, and the buttons only forward to the activity's methods.
 */
package com.alrino.livetvstreaming.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.HomeActivity;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;

/**
 * The first tab: the player choice (its radio buttons call HomeActivity.onRadioButtonClicked) and
 * the rate, developer page and feedback buttons.
 */
public class HomeLayout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_tab, container, false);
        // getBoolean yields false for a key never saved, so a fresh install shows player one
        // checked; only a stored true checks player two.
        boolean playerTwo = new PrefsStore(getActivity()).getBoolean(AppConstants.playerTag);
        ((RadioButton) rootView.findViewById(playerTwo ? R.id.player_two : R.id.player_one)).setChecked(true);

        // The cast requires a HomeActivity host, and under any other activity it throws
        // ClassCastException. The reference is captured once, so the listeners call the activity
        // that was attached when this view was built.
        final HomeActivity activity = (HomeActivity) getActivity();
        rootView.findViewById(R.id.btnRateApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.rateApp();
            }
        });
        rootView.findViewById(R.id.btnDeveloperPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openDeveloperPage();
            }
        });
        rootView.findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sendFeedback();
            }
        });
        return rootView;
    }
}
