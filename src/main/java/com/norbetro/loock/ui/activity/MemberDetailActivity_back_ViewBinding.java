/*
 * Applies to MemberDetailActivity_back the same bindings used for MemberDetailActivity: the same
 * view ids, types and click wiring. A layout for that activity must therefore contain this full
 * set of ids, or binding fails at once. unbind clears the fields and the settings row listener in
 * the same way.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.TextView;

public class MemberDetailActivity_back_ViewBinding implements Unbinder {
  private MemberDetailActivity_back target;

  private View view2131296799;

  /**
   * Binds against the activity's decor view, so the content view must be set first.
   */
  public MemberDetailActivity_back_ViewBinding(MemberDetailActivity_back target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberDetailActivity_back_ViewBinding(final MemberDetailActivity_back target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.civ_user_portrait = Utils.findRequiredViewAsType(source, R.id.civ_user_portrait, "field 'civ_user_portrait'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_account = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tv_user_account'", TextView.class);
    target.elv_detail = Utils.findRequiredViewAsType(source, R.id.elv_detail, "field 'elv_detail'", ExpandableListView.class);
    // Bound as the platform TextView, while the other text fields use the imported TextView type.
    target.manager_icon = Utils.findRequiredViewAsType(source, R.id.manager_icon, "field 'manager_icon'", android.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.member_detail_setting_icon, "field 'member_detail_setting_icon' and method 'getMemberIcon'");
    target.member_detail_setting_icon = Utils.castView(view, R.id.member_detail_setting_icon, "field 'member_detail_setting_icon'", RelativeLayout.class);
    view2131296799 = view;
    // A debounced click calls getMemberIcon without passing on the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMemberIcon();
      }
    });
  }

  /**
   * Valid once; a second call throws. It nulls every bound field and detaches the settings row
   * listener.
   */
  @Override
  public void unbind() {
    MemberDetailActivity_back target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.civ_user_portrait = null;
    target.tv_user_name = null;
    target.tv_user_account = null;
    target.elv_detail = null;
    target.manager_icon = null;
    target.member_detail_setting_icon = null;

    view2131296799.setOnClickListener(null);
    view2131296799 = null;
  }
}
