/*
 * Binds SetLocationActivity's view fields and its three click methods to the views under a given
 * root, and undoes that binding in unbind. The one-argument constructor uses the activity window's
 * decor view as the root. Each button view is kept so that unbind can remove its listener.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class SetLocationActivity_ViewBinding implements Unbinder {
  private SetLocationActivity target;

  private View searchButtonView;

  private View clearButtonView;

  private View locateButtonView;

  public SetLocationActivity_ViewBinding(SetLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is absent, naming the quoted field and method in its
   * message, so a layout missing any of these ids fails at bind time.
   */
  public SetLocationActivity_ViewBinding(final SetLocationActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.edit_address = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'edit_address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btn_search' and method 'search'");
    target.btn_search = Utils.castView(view, R.id.btn_search, "field 'btn_search'", Button.class);
    searchButtonView = view;
    // DebouncingOnClickListener drops a click that follows too closely on the previous one, so a
    // quick double tap runs search() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'clear'");
    target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'iv_locate' and method 'locate'");
    target.iv_locate = Utils.castView(view, R.id.iv_locate, "field 'iv_locate'", ImageView.class);
    locateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locate();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    // Fields and listeners are released after that.
    SetLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.titlebar = null;
    target.tv_location = null;
    target.edit_address = null;
    target.btn_search = null;
    target.iv_clear = null;
    target.iv_locate = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    locateButtonView.setOnClickListener(null);
    locateButtonView = null;
  }
}
