package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AlarmPhoneSettingActivity_ViewBinding implements Unbinder {
  private AlarmPhoneSettingActivity target;

  private View view2131296776;

  private View view2131296486;

  public AlarmPhoneSettingActivity_ViewBinding(AlarmPhoneSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmPhoneSettingActivity_ViewBinding(final AlarmPhoneSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.alarm_phone_setting_titlebar = Utils.findRequiredViewAsType(source, R.id.alarm_phone_setting_titlebar, "field 'alarm_phone_setting_titlebar'", CustomTitlebar.class);
    target.et_phone_num_alarm_phone_setting = Utils.findRequiredViewAsType(source, R.id.et_phone_num_alarm_phone_setting, "field 'et_phone_num_alarm_phone_setting'", EditText.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_alarm_phone_delete_phone, "field 'iv_alarm_phone_delete_phone' and method 'onDeletePhoneClicked'");
    target.iv_alarm_phone_delete_phone = Utils.castView(view, R.id.iv_alarm_phone_delete_phone, "field 'iv_alarm_phone_delete_phone'", ImageButton.class);
    view2131296776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeletePhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_alarm_phone_setting, "field 'checkbox_alarm_phone_setting' and method 'onCheckboxClicked'");
    target.checkbox_alarm_phone_setting = Utils.castView(view, R.id.checkbox_alarm_phone_setting, "field 'checkbox_alarm_phone_setting'", CheckBox.class);
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmPhoneSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarm_phone_setting_titlebar = null;
    target.et_phone_num_alarm_phone_setting = null;
    target.tv_right = null;
    target.iv_alarm_phone_delete_phone = null;
    target.checkbox_alarm_phone_setting = null;

    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
  }
}
