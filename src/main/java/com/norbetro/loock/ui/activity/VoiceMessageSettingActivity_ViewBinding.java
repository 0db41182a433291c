/*
 * Looks up the five annotated view fields of VoiceMessageSettingActivity by id under a root view,
 * and sets them back to null on unbind.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.view.VoiceMessageDatePicker;

public class VoiceMessageSettingActivity_ViewBinding implements Unbinder {
    private VoiceMessageSettingActivity target;

    public VoiceMessageSettingActivity_ViewBinding(VoiceMessageSettingActivity target) {
        // Uses the window's decor view as the root, so it has to run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public VoiceMessageSettingActivity_ViewBinding(VoiceMessageSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type; the quoted
        // field name appears in that error.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
        target.lv_voice_message = Utils.findRequiredViewAsType(source, R.id.lv_voice_message, "field 'lv_voice_message'", ListView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.date_picker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'date_picker'", VoiceMessageDatePicker.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    }

    @Override
    public void unbind() {
        VoiceMessageSettingActivity target = this.target;
        // unbind works only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.lv_voice_message = null;
        target.tv_date = null;
        target.date_picker = null;
        target.tv_right = null;
    }
}
