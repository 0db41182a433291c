/*
 * Connects the user settings screen's views to the fields of UserSettingActivity, and later clears
 * them. The one-argument constructor passes the window's decor view to the two-argument one as the
 * search root. That constructor looks up each resource id, checks the view's type and stores it in
 * the matching activity field. Utils.findRequiredViewAsType throws if an id is missing or the view
 * has another type, and its message includes the quoted field description. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;

public class UserSettingActivity_ViewBinding implements Unbinder {
  private UserSettingActivity target;

  /**
   * The activity's layout must already be in its window, or every required lookup under the decor
   * view fails.
   */
  public UserSettingActivity_ViewBinding(UserSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is searched under source, and target is kept so that unbind can clear the same
   * activity later.
   */
  public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
    this.target = target;

    target.mCtMysettingTitilebar = Utils.findRequiredViewAsType(source, R.id.ct_mysetting_titilebar, "field 'mCtMysettingTitilebar'", CustomTitlebar.class);
    target.mIvMysettingImage = Utils.findRequiredViewAsType(source, R.id.iv_mysetting_image, "field 'mIvMysettingImage'", CircleImageView.class);
    target.mRlMysettingImage = Utils.findRequiredViewAsType(source, R.id.rl_mysetting_image, "field 'mRlMysettingImage'", RelativeLayout.class);
    target.mTvMysettingName = Utils.findRequiredViewAsType(source, R.id.tv_mysetting_name, "field 'mTvMysettingName'", TextView.class);
    target.mRlMysettingModifyname = Utils.findRequiredViewAsType(source, R.id.rl_mysetting_modifyname, "field 'mRlMysettingModifyname'", RelativeLayout.class);
    target.rl_user_setting_bind_weixin = Utils.findRequiredViewAsType(source, R.id.rl_user_setting_bind_weixin, "field 'rl_user_setting_bind_weixin'", RelativeLayout.class);
    target.mRlMysettingModifypwd = Utils.findRequiredViewAsType(source, R.id.rl_mysetting_modifypwd, "field 'mRlMysettingModifypwd'", RelativeLayout.class);
    target.mRlMysettingModifygesturepwd = Utils.findRequiredViewAsType(source, R.id.rl_mysetting_modifygesturepwd, "field 'mRlMysettingModifygesturepwd'", RelativeLayout.class);
    target.mRlMysettingExit = Utils.findRequiredViewAsType(source, R.id.rl_mysetting_exit, "field 'mRlMysettingExit'", RelativeLayout.class);
    target.mActivityUserSetting = Utils.findRequiredViewAsType(source, R.id.activity_user_setting, "field 'mActivityUserSetting'", LinearLayout.class);

    // These four are bound the same way, so a layout that lacks any of these ids cannot be bound
    // at all.
    target.tv_mysetting_exit = Utils.findRequiredViewAsType(source, R.id.tv_mysetting_exit, "field 'tv_mysetting_exit'", TextView.class);
    target.rl_user_setting_weixin_notify = Utils.findRequiredViewAsType(source, R.id.rl_user_setting_weixin_notify, "field 'rl_user_setting_weixin_notify'", RelativeLayout.class);
    target.tv_user_setting_weixin_notify_des = Utils.findRequiredViewAsType(source, R.id.tv_user_setting_weixin_notify_des, "field 'tv_user_setting_weixin_notify_des'", TextView.class);
    target.toggle_wexxin_notify = Utils.findRequiredViewAsType(source, R.id.toggle_wexxin_notify, "field 'toggle_wexxin_notify'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    UserSettingActivity target = this.target;
    // Reading target and then nulling it makes unbind one-shot: a second call sees null and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to the view hierarchy.
    target.mCtMysettingTitilebar = null;
    target.mIvMysettingImage = null;
    target.mRlMysettingImage = null;
    target.mTvMysettingName = null;
    target.mRlMysettingModifyname = null;
    target.rl_user_setting_bind_weixin = null;
    target.mRlMysettingModifypwd = null;
    target.mRlMysettingModifygesturepwd = null;
    target.mRlMysettingExit = null;
    target.mActivityUserSetting = null;
    target.tv_mysetting_exit = null;
    target.rl_user_setting_weixin_notify = null;
    target.tv_user_setting_weixin_notify_des = null;
    target.toggle_wexxin_notify = null;
  }
}
