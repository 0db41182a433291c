/*
 * Connects the twelve views SensorMemberDetailActivity declares to its fields when
 * ButterKnife.bind runs, and unbind releases them. Every lookup is required, so a layout missing
 * any id fails at bind time with an exception that names the field. The single-argument
 * constructor searches the activity window's decor view, and the two-argument constructor searches
 * any given root view.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;

public class SensorMemberDetailActivity_ViewBinding implements Unbinder {
  private SensorMemberDetailActivity target;

  public SensorMemberDetailActivity_ViewBinding(SensorMemberDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SensorMemberDetailActivity_ViewBinding(SensorMemberDetailActivity target,
      View source) {
    this.target = target;

    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.civ_user_portrait = Utils.findRequiredViewAsType(source, R.id.civ_user_portrait, "field 'civ_user_portrait'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_account = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tv_user_account'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.ll_delete_user = Utils.findRequiredViewAsType(source, R.id.ll_delete_user, "field 'll_delete_user'", LinearLayout.class);
    target.ll_update_user_nickname = Utils.findRequiredViewAsType(source, R.id.ll_update_user_nickname, "field 'll_update_user_nickname'", LinearLayout.class);
    target.more_arrow = Utils.findRequiredViewAsType(source, R.id.more_arrow, "field 'more_arrow'", ImageView.class);
    // The manager icon field is typed as the Genius UI TextView, so the view with this id must be
    // that class for the typed lookup to succeed.
    target.manager_icon = Utils.findRequiredViewAsType(source, R.id.manager_icon, "field 'manager_icon'", net.qiujuer.genius.ui.widget.TextView.class);
    target.rl_update_user_nickname = Utils.findRequiredViewAsType(source, R.id.rl_update_user_nickname, "field 'rl_update_user_nickname'", RelativeLayout.class);
    // The divider field is a plain View, so it is looked up without a type check or cast.
    target.view_line_update_user_nickname = Utils.findRequiredView(source, R.id.view_line_update_user_nickname, "field 'view_line_update_user_nickname'");
  }

  @Override
  public void unbind() {
    SensorMemberDetailActivity target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_container = null;
    target.titlebar = null;
    target.civ_user_portrait = null;
    target.tv_user_name = null;
    target.tv_user_account = null;
    target.tv_nickname = null;
    target.ll_delete_user = null;
    target.ll_update_user_nickname = null;
    target.more_arrow = null;
    target.manager_icon = null;
    target.rl_update_user_nickname = null;
    target.view_line_update_user_nickname = null;
  }
}
