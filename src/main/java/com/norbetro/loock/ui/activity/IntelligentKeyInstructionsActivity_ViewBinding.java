/*
 * Links the three annotated views of the key instructions activity to its layout and clears them
 * again on unbind; it wires no click handlers.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.GifImageView;

public class IntelligentKeyInstructionsActivity_ViewBinding implements Unbinder {
    private IntelligentKeyInstructionsActivity target;

    public IntelligentKeyInstructionsActivity_ViewBinding(IntelligentKeyInstructionsActivity target) {
        // Searches from the window's decor view, which covers the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    public IntelligentKeyInstructionsActivity_ViewBinding(IntelligentKeyInstructionsActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the view is missing or has another type.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
        target.intelligent_key_instructions_open_lock = Utils.findRequiredViewAsType(source, R.id.intelligent_key_instructions_open_lock, "field 'intelligent_key_instructions_open_lock'", GifImageView.class);
        target.intelligent_key_instructions_battery_low = Utils.findRequiredViewAsType(source, R.id.intelligent_key_instructions_battery_low, "field 'intelligent_key_instructions_battery_low'", GifImageView.class);
    }

    @Override
    public void unbind() {
        IntelligentKeyInstructionsActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of passing
        // unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.intelligent_key_instructions_open_lock = null;
        target.intelligent_key_instructions_battery_low = null;
    }
}
