/*
 * Backs a tab pager with fragments and titles kept in two parallel lists that addFragment fills in
 * order, and getItem, getCount and getPageTitle read by position. FragmentPagerAdapter can return
 * a fragment that the FragmentManager already holds under its own tag instead of the list entry.
 * For that reason instantiateItem records, for each position, the tag of whichever fragment it
 * returned. getFragment looks that tag up in the manager so callers reach the attached instance.
 */
package com.alrino.livetvstreaming.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for tab sections.
 */

class FragmentTabsAdapter extends FragmentPagerAdapter {
    /**
     * Index i here and index i in titles describe the same tab, so both lists must grow together
     * through addFragment.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    private FragmentManager fragmentManager;
    /**
     * Position to tag of the fragment most recently returned for that position by instantiateItem;
     * positions never instantiated have no entry.
     */
    private Map<Integer, String> fragmentTags;

    public FragmentTabsAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragmentTags = new HashMap<Integer, String>();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back an existing fragment found by tag instead of the one from
        // getItem.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            fragmentTags.put(position, tag);
        }
        return obj;
    }

    public Fragment getFragment(int position) {
        String tag = fragmentTags.get(position);
        // Null when the position has not been instantiated yet; findFragmentByTag can also return
        // null if that tag is no longer attached.
        if (tag == null)
            return null;

        return fragmentManager.findFragmentByTag(tag);
    }
}
