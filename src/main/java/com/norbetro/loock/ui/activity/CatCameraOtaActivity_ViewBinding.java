/*
 * Binds CatCameraOtaActivity's views and the update button's click handler, and undoes that
 * binding. The constructor looks each view up by id, stores it in the activity's fields and routes
 * update-button clicks to otaCheck; unbind clears those fields and the listener, and may be called
 * only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class CatCameraOtaActivity_ViewBinding implements Unbinder
{
  private CatCameraOtaActivity target;

  private View btnUpdateView;

  public CatCameraOtaActivity_ViewBinding(CatCameraOtaActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraOtaActivity_ViewBinding(final CatCameraOtaActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is absent from the layout, with the quoted text in
    // the message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'otaCheck'");
    target.btn_update = Utils.castView(view, R.id.btn_update, "field 'btn_update'", Button.class);
    btnUpdateView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so
    // rapid taps call otaCheck once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otaCheck();
      }
    });
    target.tv_cur_version = Utils.findRequiredViewAsType(source, R.id.tv_cur_version, "field 'tv_cur_version'", TextView.class);
    target.tv_new_version = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tv_new_version'", TextView.class);
  }

  @Override
  public void unbind() {
    CatCameraOtaActivity target = this.target;
    // A second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.btn_update = null;
    target.tv_cur_version = null;
    target.tv_new_version = null;

    // Clearing the listener drops its reference to the activity.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
