/*
 * Replacement for Fragmentation's SupportFragment (me.yokeyword:fragmentation, not served by any registry),
 * built on androidx fragments. onLazyInitView runs once, the first time the fragment is visible
 * (at creation when it is not hidden, else when it is first shown).
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;
    private boolean mLazyInitDone;
    private Bundle mSavedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedState = savedInstanceState;
        if (!isHidden()) {
            lazyInit();
        }
    }

    /**
     * Only show and hide start the lazy init here; Fragmentation also follows ViewPager visibility
     * through setUserVisibleHint.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            lazyInit();
        }
    }

    private void lazyInit() {
        if (!mLazyInitDone) {
            mLazyInitDone = true;
            onLazyInitView(mSavedState);
        }
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Loads a child fragment into containerId as its root, in place of any child already there. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getChildFragmentManager().beginTransaction()
                .replace(containerId, toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Puts a child fragment into containerId in place of the children there. */
    public void replaceLoadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction()
                .replace(containerId, toFragment, toFragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(toFragment.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    /** The child fragment added last, or null. */
    public SupportFragment getTopChildFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }
}
