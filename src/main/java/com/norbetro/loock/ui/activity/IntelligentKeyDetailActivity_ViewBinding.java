/*
 * Connects an intelligent-key detail activity to its layout. It looks up ten views into the
 * activity's fields and wires three clickable views to the activity's handler methods through
 * debouncing listeners. unbind reverses this by clearing the fields and listeners, and it refuses
 * to run twice.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class IntelligentKeyDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private IntelligentKeyDetailActivity target;

    /**
     * The clicked views are kept so that unbind can remove their listeners.
     */
    private View view7f090192;
    private View view7f0904aa;
    private View view7f0907a0;

    public IntelligentKeyDetailActivity_ViewBinding(IntelligentKeyDetailActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public IntelligentKeyDetailActivity_ViewBinding(final IntelligentKeyDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the view is missing or has
        // the wrong type, so a layout change fails at bind time rather than as a later null.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
        target.tv_intelligent_key_name = Utils.findRequiredViewAsType(source, R.id.tv_intelligent_key_name, "field 'tv_intelligent_key_name'", TextView.class);
        target.tv_intelligent_key_battery = Utils.findRequiredViewAsType(source, R.id.tv_intelligent_key_battery, "field 'tv_intelligent_key_battery'", TextView.class);
        // These rl_ ids are bound as TextView, so the layout must define them as text views.
        target.rl_intelligent_key_device_model_name = Utils.findRequiredViewAsType(source, R.id.rl_intelligent_key_device_model_name, "field 'rl_intelligent_key_device_model_name'", TextView.class);
        target.rl_intelligent_key_device_sn_name = Utils.findRequiredViewAsType(source, R.id.rl_intelligent_key_device_sn_name, "field 'rl_intelligent_key_device_sn_name'", TextView.class);
        target.rl_intelligent_key_hardware_name = Utils.findRequiredViewAsType(source, R.id.rl_intelligent_key_hardware_name, "field 'rl_intelligent_key_hardware_name'", TextView.class);
        target.tv_intelligent_key_hardware_upgrade_des = Utils.findRequiredViewAsType(source, R.id.tv_intelligent_key_hardware_upgrade_des, "field 'tv_intelligent_key_hardware_upgrade_des'", TextView.class);
        target.pb_intelligent_key_hardware_upgrade = Utils.findRequiredViewAsType(source, R.id.pb_intelligent_key_hardware_upgrade, "field 'pb_intelligent_key_hardware_upgrade'", ProgressBar.class);
        target.rl_intelligent_key_battery = Utils.findRequiredViewAsType(source, R.id.rl_intelligent_key_battery, "field 'rl_intelligent_key_battery'", RelativeLayout.class);
        // This view is both stored in a field and given a click handler, so it is looked up once
        // and then cast separately.
        view = Utils.findRequiredView(source, R.id.fl_intelligent_key_hardware_upgrade, "field 'fl_intelligent_key_hardware_upgrade' and method 'intelligentKeyHardwareUpgrade'");
        target.fl_intelligent_key_hardware_upgrade = Utils.castView(view, R.id.fl_intelligent_key_hardware_upgrade, "field 'fl_intelligent_key_hardware_upgrade'", FrameLayout.class);
        view7f090192 = view;
        // Debouncing drops rapid repeated clicks, so the handler runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.intelligentKeyHardwareUpgrade();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_device_name, "method 'onNameClicked'");
        view7f0904aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNameClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_unbind_intelligent_key, "method 'onUnbind'");
        view7f0907a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnbind();
            }
        });
    }

    /**
     * Call at most once; afterwards the activity's fields are null and the three views no longer
     * call back into it.
     */
    @Override
    public void unbind() {
        IntelligentKeyDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.tv_intelligent_key_name = null;
        target.tv_intelligent_key_battery = null;
        target.rl_intelligent_key_device_model_name = null;
        target.rl_intelligent_key_device_sn_name = null;
        target.rl_intelligent_key_hardware_name = null;
        target.tv_intelligent_key_hardware_upgrade_des = null;
        target.pb_intelligent_key_hardware_upgrade = null;
        target.rl_intelligent_key_battery = null;
        target.fl_intelligent_key_hardware_upgrade = null;

        view7f090192.setOnClickListener(null);
        view7f090192 = null;
        view7f0904aa.setOnClickListener(null);
        view7f0904aa = null;
        view7f0907a0.setOnClickListener(null);
        view7f0907a0 = null;
    }
}
