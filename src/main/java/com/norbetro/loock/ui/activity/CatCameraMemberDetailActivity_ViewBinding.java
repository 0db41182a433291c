/*
 * Links each @BindView field of CatCameraMemberDetailActivity to its view in the layout, and
 * clears those links again. The constructor assigns every field from the given view tree, and
 * unbind nulls them.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.TextView;

public class CatCameraMemberDetailActivity_ViewBinding implements Unbinder {
  private CatCameraMemberDetailActivity target;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run, as it does
   * in onCreate before ButterKnife.bind.
   */
  public CatCameraMemberDetailActivity_ViewBinding(CatCameraMemberDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires the view to exist with the given id and type, and the field description
   * is used in the failure message if it does not.
   */
  public CatCameraMemberDetailActivity_ViewBinding(CatCameraMemberDetailActivity target,
      View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.civ_user_portrait = Utils.findRequiredViewAsType(source, R.id.civ_user_portrait, "field 'civ_user_portrait'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_account = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tv_user_account'", TextView.class);
    target.elv_detail = Utils.findRequiredViewAsType(source, R.id.elv_detail, "field 'elv_detail'", ExpandableListView.class);
    target.manager_icon = Utils.findRequiredViewAsType(source, R.id.manager_icon, "field 'manager_icon'", TextView.class);
  }

  @Override
  public void unbind() {
    CatCameraMemberDetailActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.civ_user_portrait = null;
    target.tv_user_name = null;
    target.tv_user_account = null;
    target.elv_detail = null;
    target.manager_icon = null;
  }
}
