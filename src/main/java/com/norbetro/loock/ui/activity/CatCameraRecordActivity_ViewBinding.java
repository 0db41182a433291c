/*
 * Binds the views of a recording-playback screen to fields of CatCameraRecordActivity and wires
 * click handlers on thirteen views to the activity's methods. The two-argument constructor looks
 * up every view under a root view and casts each one to its declared widget type. For each
 * clickable view, it also stores the view in a private field so that its listener can be detached
 * later. unbind() reverses this: it drops the activity reference, nulls each bound field on the
 * activity, then clears each stored listener. An instance binds once in its constructor, and
 * unbind() may succeed only once afterward.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomBezierView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.LooperLoadingView;
import com.norbetro.loock.view.MyProgressBarView;
import com.norbetro.loock.view.refreshlayout.HorizontalRefreshLayout;
import com.norbetro.loock.view.swipeview.CustomRecycleView;

import net.qiujuer.genius.ui.widget.Button;

/**
 * Implements ButterKnife's Unbinder so the owner can release every binding through a single
 * unbind() call.
 */
public class CatCameraRecordActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; it is set in the constructor and set to null in unbind(), which
   * is how a repeated unbind() is detected.
   */
  private CatCameraRecordActivity target;

  /**
   * Each of these view fields keeps a view that was given a click listener, so unbind() can remove
   * that listener again.
   */
  private View view2131296376;

  private View view2131297823;

  private View view2131297824;

  private View view2131297822;

  private View view2131297825;

  private View view2131297821;

  private View view2131297826;

  private View view2131297820;

  private View view2131297819;

  private View view2131297818;

  private View view2131297827;

  private View view2131297173;

  private View view2131297309;

  /**
   * Binds against the window's decor view, so the activity's content must already be set;
   * otherwise the required lookups fail.
   */
  public CatCameraRecordActivity_ViewBinding(CatCameraRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it and calls its handler
   * methods.
   */
  public CatCameraRecordActivity_ViewBinding(final CatCameraRecordActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is found once as a plain View, then cast into
    // the activity field and registered for clicks.
    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has a different
    // type; the quoted description names the field in that error.
    target.iv_video_logo = Utils.findRequiredViewAsType(source, R.id.iv_video_logo, "field 'iv_video_logo'", ImageView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // line is stored as a plain View, so no type check or cast is done for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.relay_background = Utils.findRequiredViewAsType(source, R.id.relay_background, "field 'relay_background'", RelativeLayout.class);
    // This view is both stored in myProgressBar and wired to setPercentage(), so the description
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.pb, "field 'myProgressBar' and method 'setPercentage'");
    target.myProgressBar = Utils.castView(view, R.id.pb, "field 'myProgressBar'", MyProgressBarView.class);
    // Retained so unbind() can clear this listener; without it the listener, which references
    // target, would stay attached to the view.
    view2131296376 = view;
    // DebouncingOnClickListener forwards to doClick but drops extra clicks that arrive before a
    // previous click's handling has been released, so rapid taps invoke the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPercentage();
      }
    });
    target.custom_looper = Utils.findRequiredViewAsType(source, R.id.custom_looper, "field 'custom_looper'", LooperLoadingView.class);
    target.custom_download = Utils.findRequiredViewAsType(source, R.id.custom_download, "field 'custom_download'", CustomBezierView.class);
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    target.fl_video_container = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'fl_video_container'", FrameLayout.class);
    // Tapping the video area calls onVideoViewClicked(); the remaining clickable views follow the
    // same find, cast, store and listen sequence.
    view = Utils.findRequiredView(source, R.id.rl_video_view, "field 'rl_video_view' and method 'onVideoViewClicked'");
    target.rl_video_view = Utils.castView(view, R.id.rl_video_view, "field 'rl_video_view'", RelativeLayout.class);
    view2131297823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoViewClicked();
      }
    });
    // The back arrow over the video forwards to onVideoBackClicked(), separate from the title
    // bar's iv_left, which gets no listener here.
    view = Utils.findRequiredView(source, R.id.iv_video_back, "field 'iv_video_back' and method 'onVideoBackClicked'");
    target.iv_video_back = Utils.castView(view, R.id.iv_video_back, "field 'iv_video_back'", ImageView.class);
    view2131297824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoBackClicked();
      }
    });
    target.rl_record_function_area = Utils.findRequiredViewAsType(source, R.id.rl_record_function_area, "field 'rl_record_function_area'", RelativeLayout.class);
    target.rl_full_screen_control_bar = Utils.findRequiredViewAsType(source, R.id.rl_full_screen_control_bar, "field 'rl_full_screen_control_bar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_record_play_btn, "field 'iv_record_play_btn' and method 'onRecordPlayBtnClicked'");
    target.iv_record_play_btn = Utils.castView(view, R.id.iv_record_play_btn, "field 'iv_record_play_btn'", ImageView.class);
    view2131297822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecordPlayBtnClicked();
      }
    });
    target.tv_record_played_time = Utils.findRequiredViewAsType(source, R.id.tv_record_played_time, "field 'tv_record_played_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_record_full_screen, "field 'iv_record_full_screen' and method 'onFullScreenBtnClicked'");
    target.iv_record_full_screen = Utils.castView(view, R.id.iv_record_full_screen, "field 'iv_record_full_screen'", ImageView.class);
    view2131297825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record_audio, "field 'iv_record_audio' and method 'onAudioClicked'");
    target.iv_record_audio = Utils.castView(view, R.id.iv_record_audio, "field 'iv_record_audio'", ImageView.class);
    view2131297821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioClicked();
      }
    });
    target.tv_record_total_time = Utils.findRequiredViewAsType(source, R.id.tv_record_total_time, "field 'tv_record_total_time'", TextView.class);
    // Two seek bars are bound, one for the normal layout and one for the full-screen control bar;
    // the binding itself does not link them.
    target.record_seekbar = Utils.findRequiredViewAsType(source, R.id.record_seekbar, "field 'record_seekbar'", SeekBar.class);
    target.record_full_screen_seekbar = Utils.findRequiredViewAsType(source, R.id.record_full_screen_seekbar, "field 'record_full_screen_seekbar'", SeekBar.class);
    target.rl_download_video = Utils.findRequiredViewAsType(source, R.id.rl_download_video, "field 'rl_download_video'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_full_screen_play_btn, "field 'iv_full_screen_play_btn' and method 'onFullScreenPlayBtnClicked'");
    target.iv_full_screen_play_btn = Utils.castView(view, R.id.iv_full_screen_play_btn, "field 'iv_full_screen_play_btn'", ImageView.class);
    view2131297826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenPlayBtnClicked();
      }
    });
    target.tv_record_full_screen_played_time = Utils.findRequiredViewAsType(source, R.id.tv_record_full_screen_played_time, "field 'tv_record_full_screen_played_time'", TextView.class);
    target.tv_record_full_screen_total_time = Utils.findRequiredViewAsType(source, R.id.tv_record_full_screen_total_time, "field 'tv_record_full_screen_total_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_screen_audio, "field 'iv_full_screen_audio' and method 'onFullScreenAudioClicked'");
    target.iv_full_screen_audio = Utils.castView(view, R.id.iv_full_screen_audio, "field 'iv_full_screen_audio'", ImageView.class);
    view2131297820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenAudioClicked();
      }
    });
    target.rl_record_video_info = Utils.findRequiredViewAsType(source, R.id.rl_record_video_info, "field 'rl_record_video_info'", RelativeLayout.class);
    target.tv_kbps = Utils.findRequiredViewAsType(source, R.id.tv_kbps, "field 'tv_kbps'", TextView.class);
    target.ll_promption = Utils.findRequiredViewAsType(source, R.id.ll_promption, "field 'll_promption'", LinearLayout.class);
    // The share button forwards to the generically named onViewClicked().
    view = Utils.findRequiredView(source, R.id.iv_share_btn, "field 'iv_share_btn' and method 'onViewClicked'");
    target.iv_share_btn = Utils.castView(view, R.id.iv_share_btn, "field 'iv_share_btn'", ImageView.class);
    view2131297819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The inner play button gets its own handler, onInnerPlayBtnClicked(), distinct from
    // iv_record_play_btn and the full-screen play button.
    view = Utils.findRequiredView(source, R.id.iv_record_play_btn_inner, "field 'iv_record_play_btn_inner' and method 'onInnerPlayBtnClicked'");
    target.iv_record_play_btn_inner = Utils.castView(view, R.id.iv_record_play_btn_inner, "field 'iv_record_play_btn_inner'", ImageView.class);
    view2131297818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInnerPlayBtnClicked();
      }
    });
    // The half-screen and full-screen buttons go to separate handlers, onHalfScreenBtnClicked()
    // and onFullScreenBtnClicked().
    view = Utils.findRequiredView(source, R.id.iv_record_half_screen, "field 'iv_record_half_screen' and method 'onHalfScreenBtnClicked'");
    target.iv_record_half_screen = Utils.castView(view, R.id.iv_record_half_screen, "field 'iv_record_half_screen'", ImageView.class);
    view2131297827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHalfScreenBtnClicked();
      }
    });
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
    target.rl_face_distinguish = Utils.findRequiredViewAsType(source, R.id.rl_face_distinguish, "field 'rl_face_distinguish'", RelativeLayout.class);
    target.civ_member_portrait = Utils.findRequiredViewAsType(source, R.id.civ_member_portrait, "field 'civ_member_portrait'", CircleImageView.class);
    target.tv_video_title = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tv_video_title'", TextView.class);
    target.tv_backup_prompt = Utils.findRequiredViewAsType(source, R.id.tv_backup_prompt, "field 'tv_backup_prompt'", TextView.class);
    // btn_remark uses the Button from the imported Genius UI library, not the Android widget, so
    // castView checks against that class.
    view = Utils.findRequiredView(source, R.id.btn_remark, "field 'btn_remark' and method 'onRemarkClicked'");
    target.btn_remark = Utils.castView(view, R.id.btn_remark, "field 'btn_remark'", Button.class);
    view2131297173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemarkClicked();
      }
    });
    target.customrecyclerView = Utils.findRequiredViewAsType(source, R.id.customrecyclerView, "field 'customrecyclerView'", CustomRecycleView.class);
    // The field name differs from the id here: the view with id refresh goes into refreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", HorizontalRefreshLayout.class);
    // Only a click handler is bound here, with no field; it calls the same setPercentage() as the
    // pb view, so either view triggers it.
    view = Utils.findRequiredView(source, R.id.rl_download_btn, "method 'setPercentage'");
    view2131297309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPercentage();
      }
    });
  }

  /**
   * Releases everything the constructor set up, so that neither this object nor the bound views
   * keep the activity reachable through fields or listeners.
   */
  @Override
  public void unbind() {
    CatCameraRecordActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later step fails.
    this.target = null;

    // Nulling goes through the local copy, since this.target is already null; after this point the
    // activity's view fields must not be used.
    target.iv_video_logo = null;
    target.progressbar = null;
    target.titlebar = null;
    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_left = null;
    target.tv_right = null;
    target.line = null;
    target.relay_background = null;
    target.myProgressBar = null;
    target.custom_looper = null;
    target.custom_download = null;
    target.rl_empty = null;
    target.fl_video_container = null;
    target.rl_video_view = null;
    target.iv_video_back = null;
    target.rl_record_function_area = null;
    target.rl_full_screen_control_bar = null;
    target.iv_record_play_btn = null;
    target.tv_record_played_time = null;
    target.iv_record_full_screen = null;
    target.iv_record_audio = null;
    target.tv_record_total_time = null;
    target.record_seekbar = null;
    target.record_full_screen_seekbar = null;
    target.rl_download_video = null;
    target.iv_full_screen_play_btn = null;
    target.tv_record_full_screen_played_time = null;
    target.tv_record_full_screen_total_time = null;
    target.iv_full_screen_audio = null;
    target.rl_record_video_info = null;
    target.tv_kbps = null;
    target.ll_promption = null;
    target.iv_share_btn = null;
    target.iv_record_play_btn_inner = null;
    target.iv_record_half_screen = null;
    target.ll_loading = null;
    target.rl_face_distinguish = null;
    target.civ_member_portrait = null;
    target.tv_video_title = null;
    target.tv_backup_prompt = null;
    target.btn_remark = null;
    target.customrecyclerView = null;
    target.refreshLayout = null;

    // Each stored view has its listener removed and its reference dropped. These fields are not
    // null-checked, which holds because the constructor either sets all of them or throws.
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
    view2131297823.setOnClickListener(null);
    view2131297823 = null;
    view2131297824.setOnClickListener(null);
    view2131297824 = null;
    view2131297822.setOnClickListener(null);
    view2131297822 = null;
    view2131297825.setOnClickListener(null);
    view2131297825 = null;
    view2131297821.setOnClickListener(null);
    view2131297821 = null;
    view2131297826.setOnClickListener(null);
    view2131297826 = null;
    view2131297820.setOnClickListener(null);
    view2131297820 = null;
    view2131297819.setOnClickListener(null);
    view2131297819 = null;
    view2131297818.setOnClickListener(null);
    view2131297818 = null;
    view2131297827.setOnClickListener(null);
    view2131297827 = null;
    view2131297173.setOnClickListener(null);
    view2131297173 = null;
    view2131297309.setOnClickListener(null);
    view2131297309 = null;
  }
}
