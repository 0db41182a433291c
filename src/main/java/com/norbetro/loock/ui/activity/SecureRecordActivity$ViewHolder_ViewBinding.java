/*
 * Fills the five row views of a SecureRecordActivity.ViewHolder from one row and clears them on
 * unbind. The target field serves both as the holder reference and as the flag that the bindings
 * are live.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

public class SecureRecordActivity$ViewHolder_ViewBinding implements Unbinder {
  private SecureRecordActivity.ViewHolder target;

  /**
   * Every lookup throws if the row lacks the id or the view has another type, so the row layout
   * must contain all five ids.
   */
  public SecureRecordActivity$ViewHolder_ViewBinding(SecureRecordActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvDangerItem = Utils.findRequiredViewAsType(source, R.id.iv_danger_item, "field 'mIvDangerItem'", ImageView.class);
    target.mTvDangerType = Utils.findRequiredViewAsType(source, R.id.tv_danger_type, "field 'mTvDangerType'", TextView.class);
    target.mTvDangerLine = Utils.findRequiredViewAsType(source, R.id.tv_danger_line, "field 'mTvDangerLine'", TextView.class);
    target.mTvDangerInfo = Utils.findRequiredViewAsType(source, R.id.tv_danger_info, "field 'mTvDangerInfo'", TextView.class);
    target.mTvDangerTime = Utils.findRequiredViewAsType(source, R.id.tv_danger_time, "field 'mTvDangerTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SecureRecordActivity.ViewHolder target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDangerItem = null;
    target.mTvDangerType = null;
    target.mTvDangerLine = null;
    target.mTvDangerInfo = null;
    target.mTvDangerTime = null;
  }
}
