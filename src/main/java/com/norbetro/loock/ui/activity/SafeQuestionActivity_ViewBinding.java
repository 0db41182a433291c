/*
 * Binds SafeQuestionActivity's title bar and its tv_danger_safe view, and sends clicks on that
 * view to onClick; unbind undoes both. The one-argument constructor roots the lookups at the
 * window's decor view, so setContentView must have run first.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.TextView;

public class SafeQuestionActivity_ViewBinding implements Unbinder {

   private SafeQuestionActivity target;

   /**
    * Kept only so unbind can detach the listener from the same view after target is cleared.
    */
   private View view2131297906;

   public SafeQuestionActivity_ViewBinding(SafeQuestionActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   public SafeQuestionActivity_ViewBinding(final SafeQuestionActivity target, View source) {
      this.target = target;

      View view;
      target.mCtHomeTitilebar = Utils.findRequiredViewAsType(source, R.id.ct_home_titilebar, "field 'mCtHomeTitilebar'", CustomTitlebar.class);
      // One lookup serves both the field and the click listener, and the error message names both
      // if the id is missing.
      view = Utils.findRequiredView(source, R.id.tv_danger_safe, "field 'mTvDangerSafe' and method 'onClick'");
      target.mTvDangerSafe = Utils.castView(view, R.id.tv_danger_safe, "field 'mTvDangerSafe'", TextView.class);
      view2131297906 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick();
         }
      });
   }

   @Override
   public void unbind() {
      SafeQuestionActivity target = this.target;
      // Throws on a second call, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mCtHomeTitilebar = null;
      target.mTvDangerSafe = null;

      view2131297906.setOnClickListener(null);
      view2131297906 = null;
   }
}
