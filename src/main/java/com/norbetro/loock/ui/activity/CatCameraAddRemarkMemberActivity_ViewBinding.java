/*
 * Binds the views named by @BindView in CatCameraAddRemarkMemberActivity and wires its two
 * @OnClick handlers. The constructor looks up each view in the source view, casts it and stores it
 * in the activity's fields. It also attaches debounced listeners that call onSelRelativeClicked
 * and onRegisterClicked. unbind clears those fields and listeners, and can be called only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;

import net.qiujuer.genius.ui.widget.EditText;

public class CatCameraAddRemarkMemberActivity_ViewBinding implements Unbinder {
  private CatCameraAddRemarkMemberActivity target;

  /**
   * Kept so unbind can detach the listener from rl_relative.
   */
  private View view2131297559;

  /**
   * Holds btn_register, which has no field in the activity, so this reference is the only way to
   * detach its listener.
   */
  private View view2131296451;

  public CatCameraAddRemarkMemberActivity_ViewBinding(CatCameraAddRemarkMemberActivity target) {
    // Searches from the window's decor view, so every view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraAddRemarkMemberActivity_ViewBinding(final CatCameraAddRemarkMemberActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, and the text given names the field in the
    // error message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_person_name = Utils.findRequiredViewAsType(source, R.id.et_person_name, "field 'et_person_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_relative, "field 'rl_relative' and method 'onSelRelativeClicked'");
    target.rl_relative = Utils.castView(view, R.id.rl_relative, "field 'rl_relative'", RelativeLayout.class);
    view2131297559 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another, so a double tap
    // opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelRelativeClicked();
      }
    });
    target.tv_relative_name = Utils.findRequiredViewAsType(source, R.id.tv_relative_name, "field 'tv_relative_name'", TextView.class);
    target.toggle_notify = Utils.findRequiredViewAsType(source, R.id.toggle_notify, "field 'toggle_notify'", ToggleButton.class);
    target.civ_member_portrait = Utils.findRequiredViewAsType(source, R.id.civ_member_portrait, "field 'civ_member_portrait'", CircleImageView.class);
    target.tv_video_title = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tv_video_title'", TextView.class);
    target.tv_relation_name = Utils.findRequiredViewAsType(source, R.id.tv_relation_name, "field 'tv_relation_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClicked'");
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CatCameraAddRemarkMemberActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.et_person_name = null;
    target.rl_relative = null;
    target.tv_relative_name = null;
    target.toggle_notify = null;
    target.civ_member_portrait = null;
    target.tv_video_title = null;
    target.tv_relation_name = null;

    // Clearing the listeners stops the views from calling back into the activity after unbinding.
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
  }
}
