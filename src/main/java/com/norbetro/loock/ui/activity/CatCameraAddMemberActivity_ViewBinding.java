/*
 * Connects CatCameraAddMemberActivity's annotated fields and click handlers to views found by id,
 * and clears them again. The one-argument constructor searches the window's decor view, and the
 * two-argument constructor assigns each field. Utils.findRequiredViewAsType fails when a view is
 * missing or has the wrong type. rl_phone and btn_add also get click listeners that call
 * onPhoneClicked and onAddClicked. unbind nulls every field, removes both listeners, and works
 * only once per binding.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.TextView;

public class CatCameraAddMemberActivity_ViewBinding implements Unbinder {
  /**
   * target stays non-null from construction until unbind, and unbind uses a null value to detect
   * that it has already run.
   */
  private CatCameraAddMemberActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners after the fields on
   * target have been cleared.
   */
  private View rlPhoneView;
  private View btnAddView;

  public CatCameraAddMemberActivity_ViewBinding(CatCameraAddMemberActivity target) {
    // The decor view holds the whole window hierarchy, so this constructor finds the views only
    // after the activity has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraAddMemberActivity_ViewBinding(final CatCameraAddMemberActivity target,
                                                View source) {
    this.target = target;

    // One local variable is reused for both clickable views: each view is found once, cast into
    // its field, and given its listener.
    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tvPhoneOpenLockDetail = Utils.findRequiredViewAsType(source, R.id.tv_phone_open_lock_detail, "field 'tvPhoneOpenLockDetail'", LinearLayout.class);
    target.tvMemberNikename = Utils.findRequiredViewAsType(source, R.id.tv_member_nikename, "field 'tvMemberNikename'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", EditText.class);
    target.rlUserNickname = Utils.findRequiredViewAsType(source, R.id.rl_user_nickname, "field 'rlUserNickname'", RelativeLayout.class);
    target.ivRightArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow3, "field 'ivRightArrow3'", ImageView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'onPhoneClicked'");
    target.rlPhone = Utils.castView(view, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    rlPhoneView = view;
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a fast
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClicked();
      }
    });
    target.tvNoPhoneDetail = Utils.findRequiredViewAsType(source, R.id.tv_no_phone_detail, "field 'tvNoPhoneDetail'", android.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onAddClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CatCameraAddMemberActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvPhoneOpenLockDetail = null;
    target.tvMemberNikename = null;
    target.tv_nickname = null;
    target.rlUserNickname = null;
    target.ivRightArrow3 = null;
    target.tv_phone = null;
    target.rlPhone = null;
    target.tvNoPhoneDetail = null;
    target.btnAdd = null;

    // Removing the listeners means the views no longer hold anonymous listeners that point back to
    // the activity.
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
