/*
 * Hosts a single NestedFragment inside its own layout. The fragment given to setNestedFragment
 * before onCreate is linked back to this parent and pushed as the first stack entry. onStart then
 * shows the stack top in the menu1Content container.
 */
package com.alrino.livetvstreaming.activity.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrino.livetvstreaming.R;

/**
 * Class implementing custom back stack handler.
 */
public class ParentFragment extends RootFragment {
    NestedFragment nestedFragment = null;

    public void setNestedFragment(NestedFragment fragment) {
        this.nestedFragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (nestedFragment != null) {
            nestedFragment.parentFragment = this;
            pushFragment(nestedFragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent, container, false);
    }

    @Override
    public void onStart() {
        // The layout from onCreateView is in place by onStart, so the container id exists when the
        // child fragment replaces into it.
        showInContainer(R.id.menu1Content);

        super.onStart();
    }
}
