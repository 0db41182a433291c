/*
 * Connects StressFpDetailActivity's annotated fields and click methods to views found under a root
 * view, and undoes that in unbind. The constructor looks up each required view by id and assigns
 * the title bar and three label fields. It then attaches a debouncing click listener to four rows,
 * which calls enterAlarmPhoneSetting, modifyStressFpName or deleteStressFp. The clicked rows are
 * kept in fields so unbind can detach their listeners. unbind may run only once, after
 * construction.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.TextView;

public class StressFpDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind. That null is how a second unbind call is detected.
     */
    private StressFpDetailActivity target;

    private View view2131297584;
    private View view2131297585;
    private View view2131297587;
    private View view2131297586;

    public StressFpDetailActivity_ViewBinding(StressFpDetailActivity target) {
        // With no root given, the activity's window decor view is searched for all ids.
        this(target, target.getWindow().getDecorView());
    }

    public StressFpDetailActivity_ViewBinding(final StressFpDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted string names the field in that error.
        target.stress_fp_detail_titlebar = Utils.findRequiredViewAsType(source, R.id.stress_fp_detail_titlebar, "field 'stress_fp_detail_titlebar'", CustomTitlebar.class);
        target.tv_name_stress_fp_detail = Utils.findRequiredViewAsType(source, R.id.tv_name_stress_fp_detail, "field 'tv_name_stress_fp_detail'", TextView.class);
        target.tv_stress_fp_alarm_phone_first_des = Utils.findRequiredViewAsType(source, R.id.tv_stress_fp_alarm_phone_first_des, "field 'tv_stress_fp_alarm_phone_first_des'", TextView.class);
        target.tv_stress_fp_alarm_phone_second_des = Utils.findRequiredViewAsType(source, R.id.tv_stress_fp_alarm_phone_second_des, "field 'tv_stress_fp_alarm_phone_second_des'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_stress_fp_alarm_phone_first, "method 'enterAlarmPhoneSetting'");
        view2131297584 = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap opens one screen,
        // not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The row itself is passed on, so enterAlarmPhoneSetting can switch on its id to
                // tell the two slots apart.
                target.enterAlarmPhoneSetting(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_stress_fp_alarm_phone_second, "method 'enterAlarmPhoneSetting'");
        view2131297585 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterAlarmPhoneSetting(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_stress_fp_detail, "method 'modifyStressFpName'");
        view2131297587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyStressFpName();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_stress_fp_delete, "method 'deleteStressFp'");
        view2131297586 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteStressFp();
            }
        });
    }

    @Override
    public void unbind() {
        StressFpDetailActivity target = this.target;
        // A second unbind call fails here instead of dereferencing views that were already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null stops the activity from holding its views after unbinding.
        target.stress_fp_detail_titlebar = null;
        target.tv_name_stress_fp_detail = null;
        target.tv_stress_fp_alarm_phone_first_des = null;
        target.tv_stress_fp_alarm_phone_second_des = null;

        // Removing each listener drops the rows' references back to the activity.
        view2131297584.setOnClickListener(null);
        view2131297584 = null;
        view2131297585.setOnClickListener(null);
        view2131297585 = null;
        view2131297587.setOnClickListener(null);
        view2131297587 = null;
        view2131297586.setOnClickListener(null);
        view2131297586 = null;
    }
}
