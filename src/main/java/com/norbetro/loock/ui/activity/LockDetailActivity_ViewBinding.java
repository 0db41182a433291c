/*
 * Connects the lock detail activity to its layout. Each view id is looked up in the source tree,
 * cast to the field's declared class and assigned to the activity. Six views get debounced click
 * listeners that forward to the activity's handler methods. Those clickable views are also held in
 * private fields so unbind() can remove their listeners afterwards. Every lookup is required, so a
 * layout lacking any of these ids makes the constructor throw before the activity can use its
 * fields.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * Binds the lock main screen's views and its six click handlers (more, hints, gateway, member list).
 */
public class LockDetailActivity_ViewBinding implements Unbinder {
  private LockDetailActivity target;

  /**
   * Each of these six view fields holds a view whose listener unbind() must clear; they are not
   * exposed to the activity.
   */
  private View ll_moreView;

  private View ll_member_containerView;

  private View rl_promptionView;

  private View tv_no_centerView;

  private View iv_up_lockedView;

  private View iv_insuranceView;

  public LockDetailActivity_ViewBinding(LockDetailActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are assigned in this order, and the first failing lookup throws IllegalStateException,
   * leaving the activity with only the fields set before it.
   */
  public LockDetailActivity_ViewBinding(final LockDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'll_more' and method 'onMoreClicked'");
    target.ll_more = Utils.castView(view, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    ll_moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked();
      }
    });
    target.ll_insurance = Utils.findRequiredViewAsType(source, R.id.ll_insurance, "field 'll_insurance'", LinearLayout.class);
    // Bound with findRequiredView and no cast, so the field is a plain View and any widget class
    // with this id is accepted.
    target.rl_open_lock_view = Utils.findRequiredView(source, R.id.rl_open_lock_view, "field 'rl_open_lock_view'");
    target.rl_open_lock = Utils.findRequiredViewAsType(source, R.id.rl_open_lock, "field 'rl_open_lock'", RelativeLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.iv_switch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'iv_switch'", ImageView.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    target.rl_layoutmember = Utils.findRequiredViewAsType(source, R.id.rl_layoutmember, "field 'rl_layoutmember'", RelativeLayout.class);
    target.tv_unlock_text = Utils.findRequiredViewAsType(source, R.id.tv_unlock_text, "field 'tv_unlock_text'", TextView.class);
    target.iv_circle1 = Utils.findRequiredViewAsType(source, R.id.iv_circle1, "field 'iv_circle1'", ImageView.class);
    target.iv_circle2 = Utils.findRequiredViewAsType(source, R.id.iv_circle2, "field 'iv_circle2'", ImageView.class);
    target.iv_circle3 = Utils.findRequiredViewAsType(source, R.id.iv_circle3, "field 'iv_circle3'", ImageView.class);
    // The container is cast to RecyclerView, and a click on it as a whole opens enterMemberList
    // through the same debounced listener type as the other clickable views.
    view = Utils.findRequiredView(source, R.id.ll_member_container, "field 'll_member_container' and method 'enterMemberList'");
    target.ll_member_container = Utils.castView(view, R.id.ll_member_container, "field 'll_member_container'", RecyclerView.class);
    ll_member_containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterMemberList();
      }
    });
    // The Java field rlPromption differs from the id rl_promption. The description strings use the
    // field name, so binding errors name rlPromption.
    view = Utils.findRequiredView(source, R.id.rl_promption, "field 'rlPromption' and method 'clickOnPromption'");
    target.rlPromption = Utils.castView(view, R.id.rl_promption, "field 'rlPromption'", LinearLayout.class);
    rl_promptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnPromption();
      }
    });
    target.tv_connect_desc = Utils.findRequiredViewAsType(source, R.id.tv_connect_desc, "field 'tv_connect_desc'", TextView.class);
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'll_status'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_no_center, "field 'tv_no_center' and method 'enterBindCenter'");
    // castView checks against the net.qiujuer.genius TextView class, not android.widget.TextView,
    // so the layout must use that widget for this id. tv_clear_cache below has the same
    // requirement.
    target.tv_no_center = Utils.castView(view, R.id.tv_no_center, "field 'tv_no_center'", net.qiujuer.genius.ui.widget.TextView.class);
    tv_no_centerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterBindCenter();
      }
    });
    target.iv_open_animation_ring = Utils.findRequiredViewAsType(source, R.id.iv_open_animation_ring, "field 'iv_open_animation_ring'", ImageView.class);
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    target.tv_network = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tv_network'", TextView.class);
    target.tv_clear_cache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tv_clear_cache'", net.qiujuer.genius.ui.widget.TextView.class);
    target.tv_insurance = Utils.findRequiredViewAsType(source, R.id.tv_insurance, "field 'tv_insurance'", TextView.class);
    target.iv_network = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'iv_network'", ImageView.class);
    target.ll_up_locked = Utils.findRequiredViewAsType(source, R.id.ll_up_locked, "field 'll_up_locked'", LinearLayout.class);
    target.tv_up_locked = Utils.findRequiredViewAsType(source, R.id.tv_up_locked, "field 'tv_up_locked'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_up_locked, "field 'iv_up_locked' and method 'onHardLockHint'");
    target.iv_up_locked = Utils.castView(view, R.id.iv_up_locked, "field 'iv_up_locked'", ImageView.class);
    iv_up_lockedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHardLockHint();
      }
    });
    target.tv_protected_time = Utils.findRequiredViewAsType(source, R.id.tv_protected_time, "field 'tv_protected_time'", TextView.class);
    target.tv_member = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tv_member'", TextView.class);
    target.iv_guide_match = Utils.findRequiredViewAsType(source, R.id.iv_guide_match, "field 'iv_guide_match'", ImageView.class);
    target.iv_guide_fp = Utils.findRequiredViewAsType(source, R.id.iv_guide_fp, "field 'iv_guide_fp'", ImageView.class);
    target.iv_guide_set = Utils.findRequiredViewAsType(source, R.id.iv_guide_set, "field 'iv_guide_set'", ImageView.class);
    target.rl_guide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rl_guide'", RelativeLayout.class);
    target.tv_add_open_type = Utils.findRequiredViewAsType(source, R.id.tv_add_open_type, "field 'tv_add_open_type'", TextView.class);
    target.iv_electronic_locked = Utils.findRequiredViewAsType(source, R.id.iv_electronic_locked, "field 'iv_electronic_locked'", ImageView.class);
    target.llIvMember = Utils.findRequiredViewAsType(source, R.id.ll_iv_member, "field 'llIvMember'", LinearLayout.class);
    // Like rl_open_lock_view, this is bound without a cast and accepts any view class.
    target.llMemberContainerLine = Utils.findRequiredView(source, R.id.ll_member_container_line, "field 'llMemberContainerLine'");
    target.ivMember = Utils.findRequiredViewAsType(source, R.id.iv_member, "field 'ivMember'", ImageView.class);
    // The lookup's description mentions only the method, so a missing iv_insurance reports
    // onBackLockHint. The cast that follows still enforces ImageView.
    view = Utils.findRequiredView(source, R.id.iv_insurance, "method 'onBackLockHint'");
    iv_insuranceView = view;
    target.iv_insurance = Utils.castView(view, R.id.iv_insurance, "field 'iv_insurance'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackLockHint();
      }
    });
  }

  @Override
  public void unbind() {
    LockDetailActivity target = this.target;
    // A repeated unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_more = null;
    target.ll_insurance = null;
    target.rl_open_lock_view = null;
    target.rl_open_lock = null;
    target.titlebar = null;
    target.iv_switch = null;
    target.iv_lock = null;
    target.rl_layoutmember = null;
    target.tv_unlock_text = null;
    target.iv_circle1 = null;
    target.iv_circle2 = null;
    target.iv_circle3 = null;
    target.ll_member_container = null;
    target.rlPromption = null;
    target.tv_connect_desc = null;
    target.ll_status = null;
    target.tv_no_center = null;
    target.iv_open_animation_ring = null;
    target.iv_battery = null;
    target.tv_battery = null;
    target.tv_network = null;
    target.tv_clear_cache = null;
    target.tv_insurance = null;
    target.iv_network = null;
    target.ll_up_locked = null;
    target.tv_up_locked = null;
    target.iv_up_locked = null;
    target.tv_protected_time = null;
    target.tv_member = null;
    target.iv_guide_match = null;
    target.iv_guide_fp = null;
    target.iv_guide_set = null;
    target.rl_guide = null;
    target.tv_add_open_type = null;
    target.iv_electronic_locked = null;
    target.llIvMember = null;
    target.llMemberContainerLine = null;
    target.ivMember = null;

    // Removing each listener breaks the reference from the view to the activity that the anonymous
    // listener holds through target.
    ll_moreView.setOnClickListener(null);
    ll_moreView = null;
    ll_member_containerView.setOnClickListener(null);
    ll_member_containerView = null;
    rl_promptionView.setOnClickListener(null);
    rl_promptionView = null;
    tv_no_centerView.setOnClickListener(null);
    tv_no_centerView = null;
    iv_up_lockedView.setOnClickListener(null);
    iv_up_lockedView = null;
    // iv_insurance is nulled here beside its listener rather than with the other fields. The order
    // has no effect, because the listener is reached through iv_insuranceView.
    target.iv_insurance = null;
    iv_insuranceView.setOnClickListener(null);
    iv_insuranceView = null;
  }
}
