/*
 * Assigns NfcKeyListActivity's nfc_key_list and titlebar fields from views in its layout, and
 * clears them again on unbind.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class NfcKeyListActivity_ViewBinding implements Unbinder {
  private NfcKeyListActivity target;

  public NfcKeyListActivity_ViewBinding(NfcKeyListActivity target) {
    // Searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NfcKeyListActivity_ViewBinding(NfcKeyListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type; the string names the field
    // in that error.
    target.nfc_key_list = Utils.findRequiredViewAsType(source, R.id.nfc_key_list, "field 'nfc_key_list'", ListView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
  }

  @Override
  public void unbind() {
    NfcKeyListActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nfc_key_list = null;
    target.titlebar = null;
  }
}
