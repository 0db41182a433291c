/*
 * Connects a HomeFragment to its inflated view. It looks up each required child view and assigns
 * it to the matching field. It also attaches debounced click handlers that call onMoreClicked and
 * familyDes. The two clicked views are kept here so unbind() can detach their listeners. Unbinding
 * clears every field and every listener, and a second call throws IllegalStateException.
 */
package com.norbetro.loock.ui.fragment.home.child;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Holds the view that calls onMoreClicked, so unbind() can remove its listener.
   */
  private View viewMoreRecord;

  /**
   * Holds the view that calls familyDes. It has no matching field on the fragment, so this
   * reference is the only handle kept for unbinding.
   */
  private View viewTempTest;

  /**
   * Each lookup is required, so a layout missing any of these ids throws IllegalStateException,
   * and the message names the field or method described in the string argument.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.ll_animation_range = Utils.findRequiredViewAsType(source, R.id.ll_animation_range, "field 'll_animation_range'", RelativeLayout.class);
    target.ll_device_container = Utils.findRequiredViewAsType(source, R.id.ll_device_container, "field 'll_device_container'", LinearLayout.class);
    target.recycler_devices = Utils.findRequiredViewAsType(source, R.id.recycler_devices, "field 'recycler_devices'", RecyclerView.class);
    target.rl_ball_container = Utils.findRequiredViewAsType(source, R.id.rl_ball_container, "field 'rl_ball_container'", RelativeLayout.class);
    target.ll_ring_out = Utils.findRequiredViewAsType(source, R.id.ll_ring_out, "field 'll_ring_out'", LinearLayout.class);
    target.ll_ring_inner = Utils.findRequiredViewAsType(source, R.id.ll_ring_inner, "field 'll_ring_inner'", LinearLayout.class);
    target.lv_record_list = Utils.findRequiredViewAsType(source, R.id.lv_record_list, "field 'lv_record_list'", ListView.class);
    target.tv_status_descrpition1 = Utils.findRequiredViewAsType(source, R.id.tv_status_descrpition1, "field 'tv_status_descrpition1'", TextView.class);
    target.tv_status_descrpition2 = Utils.findRequiredViewAsType(source, R.id.tv_status_descrpition2, "field 'tv_status_descrpition2'", TextView.class);
    // This view is both a field and a click target. It is first found as a plain View, then cast
    // to TextView for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_more_record, "field 'tv_more_record' and method 'onMoreClicked'");
    target.tv_more_record = Utils.castView(view, R.id.tv_more_record, "field 'tv_more_record'", TextView.class);
    viewMoreRecord = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap calls onMoreClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    // Only a click handler is bound for tv_temp_test, and no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_temp_test, "method 'familyDes'");
    viewTempTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.familyDes();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Nulling target before clearing the fields makes any second unbind() fail at the check above
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_animation_range = null;
    target.ll_device_container = null;
    target.recycler_devices = null;
    target.rl_ball_container = null;
    target.ll_ring_out = null;
    target.ll_ring_inner = null;
    target.lv_record_list = null;
    target.tv_status_descrpition1 = null;
    target.tv_status_descrpition2 = null;
    target.tv_more_record = null;
    target.tvContent = null;
    target.iv_more = null;

    // Detaching the listeners stops the anonymous handlers, which capture the fragment, from
    // keeping it reachable through the views.
    viewMoreRecord.setOnClickListener(null);
    viewMoreRecord = null;
    viewTempTest.setOnClickListener(null);
    viewTempTest = null;
  }
}
