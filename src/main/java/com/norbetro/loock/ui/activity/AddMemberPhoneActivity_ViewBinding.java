/*
 * Looks up the three views AddMemberPhoneActivity needs by id, stores them in its fields, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType fails when a view is missing or has another type, naming the quoted
 * field. unbind may run only once: it drops the stored target first and throws
 * IllegalStateException on a second call.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.EditText;

public class AddMemberPhoneActivity_ViewBinding implements Unbinder {
  private AddMemberPhoneActivity target;

  public AddMemberPhoneActivity_ViewBinding(AddMemberPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMemberPhoneActivity_ViewBinding(AddMemberPhoneActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
  }

  @Override
  public void unbind() {
    AddMemberPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.et_phone_num = null;
    target.tv_right = null;
  }
}
