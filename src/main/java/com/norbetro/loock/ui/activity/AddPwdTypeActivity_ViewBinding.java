/*
 * Binds AddPwdTypeActivity's title bar and two option rows to views found by id. It wires the
 * rows' clicks to sendTempPwd and sendMemberPwd through debounced listeners. The two row views are
 * kept in fields so unbind can detach their listeners; unbind clears the activity's fields and
 * throws if called a second time.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AddPwdTypeActivity_ViewBinding implements Unbinder {
  private AddPwdTypeActivity target;

  private View view2131297570;

  private View view2131297569;

  public AddPwdTypeActivity_ViewBinding(AddPwdTypeActivity target) {
    // Looks up ids within the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddPwdTypeActivity_ViewBinding(final AddPwdTypeActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    // Throws if the layout lacks this id; the description names the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.rl_send_temp_pwd, "field 'rl_send_temp_pwd' and method 'sendTempPwd'");
    target.rl_send_temp_pwd = Utils.castView(view, R.id.rl_send_temp_pwd, "field 'rl_send_temp_pwd'", RelativeLayout.class);
    view2131297570 = view;
    // Clicks that arrive together invoke sendTempPwd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendTempPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_send_member_pwd, "field 'rl_send_member_pwd' and method 'sendMemberPwd'");
    target.rl_send_member_pwd = Utils.castView(view, R.id.rl_send_member_pwd, "field 'rl_send_member_pwd'", RelativeLayout.class);
    view2131297569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMemberPwd();
      }
    });
  }

  @Override
  public void unbind() {
    AddPwdTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.rl_send_temp_pwd = null;
    target.rl_send_member_pwd = null;

    // Listeners are detached before the view references are dropped.
    view2131297570.setOnClickListener(null);
    view2131297570 = null;
    view2131297569.setOnClickListener(null);
    view2131297569 = null;
  }
}
