/*
 * Binds NameStressFpActivity's view fields to views in its layout and routes four clickable views
 * to clear, clear2, clear3 and clickOnStressFpLayout. The constructor looks up each view by id,
 * throws when a required one is missing, and keeps the clickable views so their listeners can be
 * removed later. unbind nulls the activity's fields and detaches those listeners; it works once,
 * and a second call throws.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.view.flowTag.FlowTagLayout;

import net.qiujuer.genius.ui.widget.EditText;

public class NameStressFpActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private NameStressFpActivity target;

    private View ivClearView;
    private View ivClear2View;
    private View ivClear3View;
    /**
     * This view has no field on the activity; it is kept only so unbind can remove its listener.
     */
    private View llStressFpSettingView;

    public NameStressFpActivity_ViewBinding(NameStressFpActivity target) {
        // Uses the window's decor view as the root to search, so every bound id must be somewhere
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public NameStressFpActivity_ViewBinding(final NameStressFpActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is absent or
        // the view has the wrong type.
        target.edit_fp_name = Utils.findRequiredViewAsType(source, R.id.edit_fp_name, "field 'edit_fp_name'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'clear'");
        target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        ivClearView = view;
        // The debouncing listener ignores rapid repeat clicks, so one tap calls clear once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear();
            }
        });
        target.ft_fp = Utils.findRequiredViewAsType(source, R.id.ft_fp, "field 'ft_fp'", FlowTagLayout.class);
        target.edit_alarm_phone1 = Utils.findRequiredViewAsType(source, R.id.edit_alarm_phone1, "field 'edit_alarm_phone1'", EditText.class);
        target.edit_alarm_phone2 = Utils.findRequiredViewAsType(source, R.id.edit_alarm_phone2, "field 'edit_alarm_phone2'", EditText.class);
        target.lv_phone = Utils.findRequiredViewAsType(source, R.id.lv_phone, "field 'lv_phone'", ListView.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
        view = Utils.findRequiredView(source, R.id.iv_clear2, "field 'iv_clear2' and method 'clear2'");
        target.iv_clear2 = Utils.castView(view, R.id.iv_clear2, "field 'iv_clear2'", ImageView.class);
        ivClear2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear2();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear3, "field 'iv_clear3' and method 'clear3'");
        target.iv_clear3 = Utils.castView(view, R.id.iv_clear3, "field 'iv_clear3'", ImageView.class);
        ivClear3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear3();
            }
        });
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", Button.class);
        // Only a click handler is attached here; no field is assigned.
        view = Utils.findRequiredView(source, R.id.ll_stress_fp_setting, "method 'clickOnStressFpLayout'");
        llStressFpSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnStressFpLayout();
            }
        });
    }

    @Override
    public void unbind() {
        NameStressFpActivity target = this.target;
        // Guards against clearing twice; target is read into a local before the field is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling the fields stops the activity from holding onto views after unbind.
        target.edit_fp_name = null;
        target.iv_clear = null;
        target.ft_fp = null;
        target.edit_alarm_phone1 = null;
        target.edit_alarm_phone2 = null;
        target.lv_phone = null;
        target.titlebar = null;
        target.iv_clear2 = null;
        target.iv_clear3 = null;
        target.tv_right = null;
        target.btn_delete = null;

        // Listeners are removed so the views no longer reference the activity through the
        // anonymous click handlers.
        ivClearView.setOnClickListener(null);
        ivClearView = null;
        ivClear2View.setOnClickListener(null);
        ivClear2View = null;
        ivClear3View.setOnClickListener(null);
        ivClear3View = null;
        llStressFpSettingView.setOnClickListener(null);
        llStressFpSettingView = null;
    }
}
