/*
 * Container fragment that fills fl_first_container in its layout with a MaterialViewPagerFragment
 * the first time it becomes visible.
 */
package com.norbetro.loock.ui.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.norbetro.loock.R;
import com.norbetro.loock.ui.fragment.message.child.MaterialViewPagerFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class LoockThirdFragment extends SupportFragment {

    public static LoockThirdFragment newInstance() {
        Bundle args = new Bundle();

        LoockThirdFragment fragment = new LoockThirdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loock_fragment_first, container, false);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // On restore, the child comes back with the saved state, so loading it again would stack a
        // second copy; the child is created only on a fresh start.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_first_container, MaterialViewPagerFragment.newInstance());
        }
    }
}
