package com.alrino.livetvstreaming.activity.custom;

import android.support.v4.app.Fragment;

/**
 * Fragment kept on a parent fragment's back stack.
 */
public class NestedFragment extends Fragment {
    /**
     * Set by ParentFragment.onCreate just before the fragment is pushed.
     */
    public RootFragment parentFragment;
}
