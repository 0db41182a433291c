/*
 * Fills the five row views of a SafeQuestionActivity.ViewHolder from one inflated row, and nulls
 * them again on unbind. The holder's constructor reaches this class through
 * ButterKnife.bind(holder, row). The target field records whether the bindings are still live.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

public class SafeQuestionActivity$ViewHolder_ViewBinding implements Unbinder {

   private SafeQuestionActivity.ViewHolder target;

   /**
    * Each lookup throws if source lacks the id or the view is not of the requested type, so every
    * row layout passed in must hold all five ids.
    */
   public SafeQuestionActivity$ViewHolder_ViewBinding(SafeQuestionActivity.ViewHolder target, View source) {
      this.target = target;

      target.mIvDangerItem = Utils.findRequiredViewAsType(source, R.id.iv_danger_item, "field 'mIvDangerItem'", ImageView.class);
      target.mTvDangerType = Utils.findRequiredViewAsType(source, R.id.tv_danger_type, "field 'mTvDangerType'", TextView.class);
      target.mTvDangerLine = Utils.findRequiredViewAsType(source, R.id.tv_danger_line, "field 'mTvDangerLine'", TextView.class);
      target.mTvDangerInfo = Utils.findRequiredViewAsType(source, R.id.tv_danger_info, "field 'mTvDangerInfo'", TextView.class);
      target.mTvDangerTime = Utils.findRequiredViewAsType(source, R.id.tv_danger_time, "field 'mTvDangerTime'", TextView.class);
   }

   @Override
   public void unbind() {
      SafeQuestionActivity.ViewHolder target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mIvDangerItem = null;
      target.mTvDangerType = null;
      target.mTvDangerLine = null;
      target.mTvDangerInfo = null;
      target.mTvDangerTime = null;
   }
}
