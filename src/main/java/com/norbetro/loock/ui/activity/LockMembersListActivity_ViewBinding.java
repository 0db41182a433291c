/*
 * Binds LockMembersListActivity's title bar and pull-to-refresh list by view id and clears them
 * again on unbind; a missing view or one of the wrong type fails at bind time through
 * Utils.findRequiredViewAsType.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LockMembersListActivity_ViewBinding implements Unbinder
{
    private LockMembersListActivity target;

    public LockMembersListActivity_ViewBinding(LockMembersListActivity target)
    {
        // The activity form searches the window's decor view, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public LockMembersListActivity_ViewBinding(LockMembersListActivity target, View source)
    {
        this.target = target;

        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", CustomTitlebar.class);
        target.pullToRefresh_listview = Utils.findRequiredViewAsType(source, R.id.pullToRefresh_listview, "field 'pullToRefresh_listview'", PullToRefreshListView.class);
    }

    @Override
    public void unbind()
    {
        LockMembersListActivity target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.pullToRefresh_listview = null;
    }
}
