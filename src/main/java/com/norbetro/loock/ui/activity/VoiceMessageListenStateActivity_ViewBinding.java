/*
 * Connects VoiceMessageListenStateActivity's title bar and recycler view to its fields, and later
 * clears them. The one-argument constructor searches from the window's decor view, and each lookup
 * throws if its id is missing or the view has another type. unbind nulls target first, so a second
 * call throws IllegalStateException.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class VoiceMessageListenStateActivity_ViewBinding implements Unbinder {
  private VoiceMessageListenStateActivity target;

  public VoiceMessageListenStateActivity_ViewBinding(VoiceMessageListenStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceMessageListenStateActivity_ViewBinding(VoiceMessageListenStateActivity target,
      View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.rv_listen = Utils.findRequiredViewAsType(source, R.id.rv_listen, "field 'rv_listen'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VoiceMessageListenStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.rv_listen = null;
  }
}
