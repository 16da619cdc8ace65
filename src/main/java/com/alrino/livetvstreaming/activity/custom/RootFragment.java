/*
 * Keeps its own stack of NestedFragments and shows the top one in a child container through the
 * child fragment manager, apart from the activity's back stack. showInContainer stores the
 * container id that goBack later replaces into, so it must run before goBack. goBack drops one
 * level with slide animations, or finishes the GeneralActivity when one or no fragment remains.
 * onResume stores this fragment as the activity's rootFragment, so the activity holds the root
 * fragment that resumed last.
 */
package com.alrino.livetvstreaming.activity.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.GeneralActivity;

import java.util.Stack;

/**
 * Class implementing custom back stack handler.
 */
public abstract class RootFragment extends Fragment {

    /**
     * Top entry is the one on screen; pushFragment alone does not change what is shown.
     */
    private Stack<NestedFragment> fragmentStack = new Stack<>();
    private int containerId;

    public void pushFragment(NestedFragment fragment) {
        fragmentStack.push(fragment);
    }

    public void showInContainer(int resId) {
        containerId = resId;
        // Empty when no nested fragment was set, as after the system recreated this fragment.
        if (fragmentStack.isEmpty()) return;
        NestedFragment root = fragmentStack.peek();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(resId, root);
        ft.commit();
    }

    public void goBack() {
        // With one entry left there is nothing to go back to, so the whole activity closes instead
        // of leaving the container empty.
        if (fragmentStack.size() <= 1) {
            ((GeneralActivity)getActivity()).finishWithAnimation();
        } else {
            fragmentStack.pop();

            if (fragmentStack.isEmpty())
                ((GeneralActivity)getActivity()).finishWithAnimation();
            else {
                NestedFragment fragment = fragmentStack.peek();
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
                // Reuses the container id saved by the last showInContainer call.
                ft.replace(containerId, fragment).commit();
            }
        }
    }

    @Override
    public void onResume() {
        ((GeneralActivity)getActivity()).rootFragment = this;
        super.onResume();
    }
}
