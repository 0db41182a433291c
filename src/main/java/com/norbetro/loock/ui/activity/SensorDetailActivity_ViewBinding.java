/*
 * Wires SensorDetailActivity to its layout. The two-argument constructor finds each required view
 * by id under a source view, casts it to the field's type and stores it in the activity. It also
 * attaches a debounced click listener on the "more" row that calls onMoreClicked. A missing id or
 * a wrong type stops binding with an exception that names the field. unbind clears every field it
 * set, detaches that single listener, and may run only once per binding.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.view.SensorAnimView;

public class SensorDetailActivity_ViewBinding implements Unbinder {
  private SensorDetailActivity target;

  /**
   * Same view as target.ll_more, kept here so unbind can still remove the listener after the
   * activity field is nulled.
   */
  private View view2131296892;

  @UiThread
  public SensorDetailActivity_ViewBinding(SensorDetailActivity target) {
    // The search root is the window's decor view, so this form must run after setContentView; any
    // other root needs the two-argument constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SensorDetailActivity_ViewBinding(final SensorDetailActivity target, View source) {
    // Stored first so unbind can tell whether this binding is still live.
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_protected_time = Utils.findRequiredViewAsType(source, R.id.tv_protected_time, "field 'tv_protected_time'", TextView.class);
    // The view under this id must be a RecyclerView; any other class throws here, before the
    // activity ever touches the field.
    target.ll_member_container = Utils.findRequiredViewAsType(source, R.id.ll_member_container, "field 'll_member_container'", RecyclerView.class);
    target.iv_switch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'iv_switch'", ImageView.class);
    target.iv_open_animation_ring = Utils.findRequiredViewAsType(source, R.id.iv_open_animation_ring, "field 'iv_open_animation_ring'", ImageView.class);
    target.iv_network = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'iv_network'", ImageView.class);
    target.tv_network = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tv_network'", TextView.class);
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    target.iv_up_locked = Utils.findRequiredViewAsType(source, R.id.iv_up_locked, "field 'iv_up_locked'", ImageView.class);
    target.tv_up_locked = Utils.findRequiredViewAsType(source, R.id.tv_up_locked, "field 'tv_up_locked'", TextView.class);
    target.iv_insurance = Utils.findRequiredViewAsType(source, R.id.iv_insurance, "field 'iv_insurance'", ImageView.class);
    target.tv_insurance = Utils.findRequiredViewAsType(source, R.id.tv_insurance, "field 'tv_insurance'", TextView.class);
    target.ll_up_locked = Utils.findRequiredViewAsType(source, R.id.ll_up_locked, "field 'll_up_locked'", LinearLayout.class);
    target.ll_insurance = Utils.findRequiredViewAsType(source, R.id.ll_insurance, "field 'll_insurance'", LinearLayout.class);
    // This view serves both a field and a click handler, so it is looked up untyped once and then
    // cast, with the description naming both uses for error messages.
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'll_more' and method 'onMoreClicked'");
    // castView checks the class separately, so a view that is not a LinearLayout fails here even
    // though the lookup succeeded.
    target.ll_more = Utils.castView(view, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    view2131296892 = view;
    // Debounced, so repeat taps arriving before the listener re-enables itself do not call
    // onMoreClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked();
      }
    });
    // The remaining lookups run after the listener is attached, so if one of them fails, the row
    // already holds a listener pointing at the activity.
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    target.tv_member = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tv_member'", TextView.class);
    target.rl_open_lock = Utils.findRequiredViewAsType(source, R.id.rl_open_lock, "field 'rl_open_lock'", RelativeLayout.class);
    target.iv_circle1 = Utils.findRequiredViewAsType(source, R.id.iv_circle1, "field 'iv_circle1'", ImageView.class);
    target.iv_circle2 = Utils.findRequiredViewAsType(source, R.id.iv_circle2, "field 'iv_circle2'", ImageView.class);
    target.iv_circle3 = Utils.findRequiredViewAsType(source, R.id.iv_circle3, "field 'iv_circle3'", ImageView.class);
    target.tv_connect_desc = Utils.findRequiredViewAsType(source, R.id.tv_connect_desc, "field 'tv_connect_desc'", TextView.class);
    target.ll_sensor_history = Utils.findRequiredViewAsType(source, R.id.ll_sensor_history, "field 'll_sensor_history'", LinearLayout.class);
    target.lv_defend = Utils.findRequiredViewAsType(source, R.id.lv_defend, "field 'lv_defend'", ListView.class);
    target.rl_layoutmember = Utils.findRequiredViewAsType(source, R.id.rl_layoutmember, "field 'rl_layoutmember'", RelativeLayout.class);
    target.sensor_anim_view = Utils.findRequiredViewAsType(source, R.id.sensor_anim_view, "field 'sensor_anim_view'", SensorAnimView.class);
    target.tv_sensor_state = Utils.findRequiredViewAsType(source, R.id.tv_sensor_state, "field 'tv_sensor_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled, so the activity keeps no references to these views
    // after unbind.
    target.titlebar = null;
    target.tv_protected_time = null;
    target.ll_member_container = null;
    target.iv_switch = null;
    target.iv_open_animation_ring = null;
    target.iv_network = null;
    target.tv_network = null;
    target.iv_battery = null;
    target.tv_battery = null;
    target.iv_up_locked = null;
    target.tv_up_locked = null;
    target.iv_insurance = null;
    target.tv_insurance = null;
    target.ll_up_locked = null;
    target.ll_insurance = null;
    target.ll_more = null;
    target.iv_lock = null;
    target.tv_member = null;
    target.rl_open_lock = null;
    target.iv_circle1 = null;
    target.iv_circle2 = null;
    target.iv_circle3 = null;
    target.tv_connect_desc = null;
    target.ll_sensor_history = null;
    target.lv_defend = null;
    target.rl_layoutmember = null;
    target.sensor_anim_view = null;
    target.tv_sensor_state = null;

    // Detached through the stored reference because target.ll_more was nulled above.
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
  }
}
