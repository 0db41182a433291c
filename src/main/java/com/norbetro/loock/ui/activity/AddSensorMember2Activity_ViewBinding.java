/*
 * Connects the views of AddSensorMember2Activity's form to its fields and routes three tappable
 * views to onNicknameClicked, onPhoneClicked and onAddClicked through debouncing listeners. unbind
 * clears the fields and removes the listeners. The three clickable views are stored only so that
 * their listeners can be removed later.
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

import net.qiujuer.genius.ui.widget.TextView;

public class AddSensorMember2Activity_ViewBinding implements Unbinder {
  private AddSensorMember2Activity target;

  private View rlUserNicknameView;

  private View rlPhoneView;

  private View btnAddView;

  public AddSensorMember2Activity_ViewBinding(AddSensorMember2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddSensorMember2Activity_ViewBinding(final AddSensorMember2Activity target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing or the view has another
    // type; tv_phone is the Genius TextView imported above, tv_no_phone_detail the platform one.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_phone_open_lock_detail = Utils.findRequiredViewAsType(source, R.id.tv_phone_open_lock_detail, "field 'tv_phone_open_lock_detail'", LinearLayout.class);
    target.tv_no_phone_detail = Utils.findRequiredViewAsType(source, R.id.tv_no_phone_detail, "field 'tv_no_phone_detail'", android.widget.TextView.class);
    View view;
    // These views have no matching field; only a method is bound, so each view is looked up
    // without a type.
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
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddClicked'");
    btnAddView = view;
    // The debouncing listener ignores taps that arrive before the previous tap has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddSensorMember2Activity target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_nickname = null;
    target.tv_phone = null;
    target.tv_phone_open_lock_detail = null;
    target.tv_no_phone_detail = null;

    // Each listener holds the activity, so it is detached before the view reference is dropped.
    rlUserNicknameView.setOnClickListener(null);
    rlUserNicknameView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
