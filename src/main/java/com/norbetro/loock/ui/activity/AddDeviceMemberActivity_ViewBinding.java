/*
 * Connects AddDeviceMemberActivity's titlebar and lv_exist_member fields to their views and routes
 * taps on R.id.btn_add_new to onAddClicked through a debouncing listener; unbind reverses all of
 * this.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AddDeviceMemberActivity_ViewBinding implements Unbinder {
    private AddDeviceMemberActivity target;
    /**
     * Kept so that unbind can remove the click listener set on the add button.
     */
    private View view2131296424;

    public AddDeviceMemberActivity_ViewBinding(AddDeviceMemberActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public AddDeviceMemberActivity_ViewBinding(final AddDeviceMemberActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has a different
        // type.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
        target.lv_exist_member = Utils.findRequiredViewAsType(source, R.id.lv_exist_member, "field 'lv_exist_member'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_new, "method 'onAddClicked'");
        view2131296424 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceMemberActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.lv_exist_member = null;

        view2131296424.setOnClickListener(null);
        view2131296424 = null;
    }
}
