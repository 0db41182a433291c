/*
 * Connects AddMemberActivity's fields and click handlers to a root view and later releases them.
 * The constructor looks up each required view by id, stores it in the matching field, and attaches
 * debouncing listeners that call onAddClicked, onNicknameClicked and onPhoneClicked. It keeps the
 * three clicked views so unbind can detach their listeners. unbind nulls every field and listener
 * and can run only once per instance.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.TextView;

public class AddMemberActivity_ViewBinding implements Unbinder {
  private AddMemberActivity target;

  private View btnAddView;

  private View rlUserNicknameView;

  private View rlPhoneView;

  /**
   * Uses the window's decor view as the root, so the layout must already be set. In onCreate,
   * ButterKnife.bind comes after setContentView.
   */
  public AddMemberActivity_ViewBinding(AddMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMemberActivity_ViewBinding(final AddMemberActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_phone_open_lock_detail = Utils.findRequiredViewAsType(source, R.id.tv_phone_open_lock_detail, "field 'tv_phone_open_lock_detail'", LinearLayout.class);
    target.tv_no_phone_detail = Utils.findRequiredViewAsType(source, R.id.tv_no_phone_detail, "field 'tv_no_phone_detail'", android.widget.TextView.class);
    // The add button is looked up once. It is both stored in the btn_add field and given the click
    // listener, so the error text names both uses.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'onAddClicked'");
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddView = view;
    // Rapid repeat taps are filtered, so a double tap on add starts one request chain.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_nickname, "method 'onNicknameClicked'");
    rlUserNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNicknameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'onPhoneClicked'");
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddMemberActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_nickname = null;
    target.tv_phone = null;
    target.tv_phone_open_lock_detail = null;
    target.tv_no_phone_detail = null;
    target.btn_add = null;

    // Removing the listeners drops the views' references back to the activity through these
    // callbacks.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    rlUserNicknameView.setOnClickListener(null);
    rlUserNicknameView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
  }
}
