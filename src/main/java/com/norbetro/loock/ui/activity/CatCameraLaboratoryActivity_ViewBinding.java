/*
 * Binds the laboratory screen's title bar and face-detection toggle into the activity and routes
 * taps: the toggle calls setFaceRecognition and the members row calls onMembersClicked. The row
 * has no activity field, so only this class holds it, and unbind uses both stored views to remove
 * the listeners.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;

public class CatCameraLaboratoryActivity_ViewBinding implements Unbinder {
  private CatCameraLaboratoryActivity target;

  private View catCameraLaboratoryToggleView;

  private View rlMembersView;

  /**
   * Searches the window's decor view, so the content view must already be set.
   */
  public CatCameraLaboratoryActivity_ViewBinding(CatCameraLaboratoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraLaboratoryActivity_ViewBinding(final CatCameraLaboratoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    // The toggle gets both a field and a listener, so it is looked up untyped, cast to
    // ToggleButton, then wired.
    view = Utils.findRequiredView(source, R.id.cat_camera_laboratory_toggle, "field 'cat_camera_laboratory_toggle' and method 'setFaceRecognition'");
    target.cat_camera_laboratory_toggle = Utils.castView(view, R.id.cat_camera_laboratory_toggle, "field 'cat_camera_laboratory_toggle'", ToggleButton.class);
    catCameraLaboratoryToggleView = view;
    // The debouncing listener drops a click that follows right after another, so a double tap
    // calls setFaceRecognition once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFaceRecognition();
      }
    });
    // Only a listener is bound here; a missing rl_members id still throws, since the lookup is
    // required.
    view = Utils.findRequiredView(source, R.id.rl_members, "method 'onMembersClicked'");
    rlMembersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMembersClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a second unbind throw instead of repeating the teardown.
    CatCameraLaboratoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.cat_camera_laboratory_toggle = null;

    // Listeners go through the stored views because the activity keeps no field for the members
    // row.
    catCameraLaboratoryToggleView.setOnClickListener(null);
    catCameraLaboratoryToggleView = null;
    rlMembersView.setOnClickListener(null);
    rlMembersView = null;
  }
}
