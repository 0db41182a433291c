/*
 * Binds LockOtaInfoActivity's annotated fields and click handlers to views found under a root
 * view, and undoes this in unbind. The progress bar, the current-version row, the new-version row
 * and the new-content row each forward clicks to the matching activity method. Each clicked view
 * is kept in its own field so unbind can detach its listener.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.view.MyProgressBarView;

public class LockOtaInfoActivity_ViewBinding implements Unbinder {
  private LockOtaInfoActivity target;

  private View view2131296537;

  private View view2131297445;

  private View view2131297537;

  private View view2131297536;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * binding, as onCreate does.
   */
  public LockOtaInfoActivity_ViewBinding(LockOtaInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LockOtaInfoActivity_ViewBinding(final LockOtaInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing or of the wrong type throws an exception that names the
    // field, rather than leaving it null.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_new_content = Utils.findRequiredViewAsType(source, R.id.tv_new_content, "field 'tv_new_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.custom_pgb, "field 'custom_pgb' and method 'clickOnCustomPgb'");
    target.custom_pgb = Utils.castView(view, R.id.custom_pgb, "field 'custom_pgb'", MyProgressBarView.class);
    view2131296537 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot start two downloads
    // or two screens at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnCustomPgb();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cur_version, "method 'clickOnCurVersionIntroduction'");
    view2131297445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnCurVersionIntroduction();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new_version, "method 'clickOnNewVersionIntroduction'");
    view2131297537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnNewVersionIntroduction();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new_content, "method 'clickOnNewContent'");
    view2131297536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnNewContent();
      }
    });
  }

  @Override
  public void unbind() {
    LockOtaInfoActivity target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_new_content = null;
    target.custom_pgb = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131297445.setOnClickListener(null);
    view2131297445 = null;
    view2131297537.setOnClickListener(null);
    view2131297537 = null;
    view2131297536.setOnClickListener(null);
    view2131297536 = null;
  }
}
