/*
 * Connects a StressFpSettingActivity to its layout. The constructor looks up each required view
 * under the source view, stores it in the activity's fields, and attaches debounced click
 * listeners that forward to the activity's clear, clear2, clear3, clickOnDeleteFp and
 * clickOnStressFpLayout methods. The five clickable views are also kept in this object's own
 * fields so that unbind can detach their listeners later. unbind nulls every field it set on the
 * activity and removes those listeners; it can succeed only once, and a second call throws
 * IllegalStateException.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.view.flowTag.FlowTagLayout;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class StressFpSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that is how a repeated unbind
   * is detected.
   */
  private StressFpSettingActivity target;

  /**
   * These five views are kept only so unbind can remove the click listeners attached to them. The
   * ll_stress_fp_setting view is stored here even though the activity has no field for it.
   */
  private View view2131296819;

  private View view2131296538;

  private View view2131296539;

  private View view2131296860;

  private View view2131296602;

  /**
   * Uses the window's decor view as the search root. The activity must already have set its
   * content view, otherwise the required lookups throw because the views are not found.
   */
  public StressFpSettingActivity_ViewBinding(StressFpSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StressFpSettingActivity_ViewBinding(final StressFpSettingActivity target, View source) {
    this.target = target;

    View view;
    target.edit_fp_name = Utils.findRequiredViewAsType(source, R.id.edit_fp_name, "field 'edit_fp_name'", EditText.class);
    // The view is fetched as a plain View first, so the same reference can be cast into the field
    // and also given the click listener. The description string is used in the exception message
    // if the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'clear'");
    target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    view2131296819 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls clear
    // only once.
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
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear3, "field 'iv_clear3' and method 'clear3'");
    target.iv_clear3 = Utils.castView(view, R.id.iv_clear3, "field 'iv_clear3'", ImageView.class);
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear3();
      }
    });
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'clickOnDeleteFp'");
    target.btn_delete = Utils.castView(view, R.id.btn_delete, "field 'btn_delete'", Button.class);
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnDeleteFp();
      }
    });
    // This view is used only for its click handler, so nothing is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.ll_stress_fp_setting, "method 'clickOnStressFpLayout'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnStressFpLayout();
      }
    });
  }

  @Override
  public void unbind() {
    StressFpSettingActivity target = this.target;
    // The target reference doubles as a bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed through the stored views rather than the activity fields, so this
    // still works after those fields were nulled above. Removing them also drops the anonymous
    // listeners' hold on the activity.
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
  }
}
