/*
 * Connects AddNewSensorStep1Activity to its layout. It fills the three view fields from the given
 * root view and sends clicks on the next button to startAdd. unbind clears the fields and the
 * listener, and it may run only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class AddNewSensorStep1Activity_ViewBinding implements Unbinder {
    private AddNewSensorStep1Activity target;

    /**
     * Keeps the button view so that unbind can detach the click listener it set.
     */
    private View view2131296445;

    public AddNewSensorStep1Activity_ViewBinding(AddNewSensorStep1Activity target) {
        // With no root view given, the search for ids starts from the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public AddNewSensorStep1Activity_ViewBinding(final AddNewSensorStep1Activity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
        target.iv_new_sensor = Utils.findRequiredViewAsType(source, R.id.iv_new_sensor, "field 'iv_new_sensor'", ImageView.class);
        // The description string is used in the exception thrown when no view with this id exists
        // under source.
        view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btn_next_step' and method 'startAdd'");
        target.btn_next_step = Utils.castView(view, R.id.btn_next_step, "field 'btn_next_step'", Button.class);
        view2131296445 = view;
        // The debouncing listener ignores a click that comes too soon after the previous one, so a
        // double tap does not call startAdd twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startAdd();
            }
        });
    }

    @Override
    public void unbind() {
        AddNewSensorStep1Activity target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.iv_new_sensor = null;
        target.btn_next_step = null;

        view2131296445.setOnClickListener(null);
        view2131296445 = null;
    }
}
