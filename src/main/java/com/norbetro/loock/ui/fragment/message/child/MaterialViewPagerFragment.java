/*
 * Inflates a MaterialViewPager layout and binds the pager and its toolbar in onCreateView; no tabs
 * or pages are attached in this fragment.
 */
package com.norbetro.loock.ui.fragment.message.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.android.material.tabs.TabLayout;
import com.norbetro.loock.R;

import me.yokeyword.fragmentation.SupportFragment;

public class MaterialViewPagerFragment extends SupportFragment {
    private MaterialViewPager mViewPager;
    private Toolbar toolbar;
    private TabLayout mTab;

    public static MaterialViewPagerFragment newInstance() {

        Bundle args = new Bundle();

        MaterialViewPagerFragment fragment = new MaterialViewPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_view_pager, container, false);
        // initView runs before the view is returned, so the fields are set before onViewCreated or
        // any later callback.
        initView(view);

        return view;
    }

    private void initView(View view) {
        mViewPager = (MaterialViewPager) view.findViewById(R.id.materialViewPager);
        // The toolbar is taken from the pager itself rather than looked up separately in the
        // layout.
        toolbar = mViewPager.getToolbar();

    }
}
