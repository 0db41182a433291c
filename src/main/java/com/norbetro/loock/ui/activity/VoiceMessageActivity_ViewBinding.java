/*
 * Connects VoiceMessageActivity's views to its fields and sends clicks on the add-message button
 * to enterAddNewVoiceMessage. For that button the constructor keeps the untyped view in
 * viewAddNewMessage, so unbind can later remove the click listener it installed. unbind nulls the
 * activity fields, detaches that listener and throws IllegalStateException if called a second
 * time.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class VoiceMessageActivity_ViewBinding implements Unbinder {
  private VoiceMessageActivity target;

  /**
   * Kept only so that unbind can detach the listener set in the constructor.
   */
  private View viewAddNewMessage;

  public VoiceMessageActivity_ViewBinding(VoiceMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceMessageActivity_ViewBinding(final VoiceMessageActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.no_message_ll = Utils.findRequiredViewAsType(source, R.id.no_message_ll, "field 'no_message_ll'", RelativeLayout.class);
    // findRequiredView followed by castView keeps the plain View for the listener, and the
    // description names the field and the method so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.btn_add_new_message, "field 'btn_add_new_message' and method 'enterAddNewVoiceMessage'");
    target.btn_add_new_message = Utils.castView(view, R.id.btn_add_new_message, "field 'btn_add_new_message'", Button.class);
    viewAddNewMessage = view;
    // A DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double
    // tap calls enterAddNewVoiceMessage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterAddNewVoiceMessage();
      }
    });
    target.lv_voice_message = Utils.findRequiredViewAsType(source, R.id.lv_voice_message, "field 'lv_voice_message'", ListView.class);
    target.ll_not_network = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'll_not_network'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VoiceMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.iv_right = null;
    target.no_message_ll = null;
    target.btn_add_new_message = null;
    target.lv_voice_message = null;
    target.ll_not_network = null;

    // Removing the listener drops the anonymous class's hold on the final target, which would
    // otherwise keep the activity reachable from the button.
    viewAddNewMessage.setOnClickListener(null);
    viewAddNewMessage = null;
  }
}
