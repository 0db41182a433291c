/*
 * Connects a LinkageCustomizeCheckActivity to its layout by looking up a titlebar and seven
 * ImageView fields by id and assigning them into the activity. It also attaches debouncing click
 * listeners to seven clickable views, each calling one per-day handler on the activity. Those
 * clickable views are kept in fields so that unbind can detach their listeners later. The binding
 * must be built after the activity's layout is in place, because a missing id throws. Unbind may
 * run only once; a second call throws.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LinkageCustomizeCheckActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Once it is null, the binding counts as cleared, and
   * unbind uses that to reject a second call.
   */
  private LinkageCustomizeCheckActivity target;

  /**
   * Each View field keeps one clicked view so unbind can remove its listener. Fields pair with
   * handlers by the assignments below, not by field order: view7f0801ab goes with sunOclicked,
   * view7f0801ad with friOclicked and view7f0801a9 with stdOclicked.
   */
  private View view7f0801ab;

  private View view7f0801ac;

  private View view7f0801ae;

  private View view7f0801af;

  private View view7f0801b0;

  private View view7f0801ad;

  private View view7f0801a9;

  /**
   * Searches from the window's decor view, so every id must exist somewhere in the activity's
   * whole view tree.
   */
  public LinkageCustomizeCheckActivity_ViewBinding(LinkageCustomizeCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkageCustomizeCheckActivity_ViewBinding(final LinkageCustomizeCheckActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted string names the field in that error.
    target.mCustomTitlebar = Utils.findRequiredViewAsType(source, R.id.linkage_customize_check_titlebar, "field 'mCustomTitlebar'", CustomTitlebar.class);
    // imageView7 takes the sun icon, while imageView1 through imageView6 take mon through std, so
    // the number in a field name does not follow the binding order here.
    target.imageView7 = Utils.findRequiredViewAsType(source, R.id.iv_customize_check_sun, "field 'imageView7'", ImageView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.iv_customize_check_mon, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.iv_customize_check_tues, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.iv_customize_check_wed, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.iv_customize_check_tur, "field 'imageView4'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.iv_customize_check_fri, "field 'imageView5'", ImageView.class);
    target.imageView6 = Utils.findRequiredViewAsType(source, R.id.iv_customize_check_std, "field 'imageView6'", ImageView.class);
    // Click targets are looked up without a type check, since only setOnClickListener is needed.
    // The shared local is saved into a field before the listener is attached.
    view = Utils.findRequiredView(source, R.id.linkage_customize_check_sun, "method 'sunOclicked'");
    view7f0801ab = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // sunOclicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sunOclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkage_customize_check_mon, "method 'monOclicked'");
    view7f0801ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monOclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkage_customize_check_tues, "method 'tuesOclicked'");
    view7f0801ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tuesOclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkage_customize_check_wed, "method 'wedOclicked'");
    view7f0801af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wedOclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkage_customize_check_tur, "method 'turOclicked'");
    view7f0801b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turOclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkage_customize_check_fri, "method 'friOclicked'");
    view7f0801ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friOclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkage_customize_check_std, "method 'stdOclicked'");
    view7f0801a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stdOclicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local so the field can be nulled before clearing. Nulling it first
    // makes any later unbind hit the IllegalStateException.
    LinkageCustomizeCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view references so it no longer points at views after unbinding.
    target.mCustomTitlebar = null;
    target.imageView7 = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.imageView6 = null;

    // Each listener is removed before its field is nulled. Nulling first would lose the view
    // needed for setOnClickListener(null), and the listener would still reference the activity.
    view7f0801ab.setOnClickListener(null);
    view7f0801ab = null;
    view7f0801ac.setOnClickListener(null);
    view7f0801ac = null;
    view7f0801ae.setOnClickListener(null);
    view7f0801ae = null;
    view7f0801af.setOnClickListener(null);
    view7f0801af = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f0801ad.setOnClickListener(null);
    view7f0801ad = null;
    view7f0801a9.setOnClickListener(null);
    view7f0801a9 = null;
  }
}
