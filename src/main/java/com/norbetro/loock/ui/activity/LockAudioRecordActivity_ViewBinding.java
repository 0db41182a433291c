/*
 * Wires the recording activity's views and handlers. The constructor looks up each view by id in
 * the source tree, casts it to its field type, stores it on the activity, and attaches listeners
 * that forward to complete(), onTouch() and replaySound(). The three views that carry listeners
 * are also kept in private fields so unbind() can detach those listeners later. unbind() nulls
 * every injected field and may run only once per binding.
 */
package com.norbetro.loock.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.view.wave.HorizontalScaleView;
import com.norbetro.loock.view.wave.WaveView;

/**
 * Binds the voice-recording screen: the record button's touch handler, replay and complete clicks, and the wave views.
 */
public class LockAudioRecordActivity_ViewBinding implements Unbinder {
  private LockAudioRecordActivity target;

  /**
   * Kept only so unbind() can remove the click listener. iv_recordView and iv_replayView are kept
   * for the same reason.
   */
  private View iv_completeView;

  private View iv_recordView;

  private View iv_replayView;

  public LockAudioRecordActivity_ViewBinding(LockAudioRecordActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LockAudioRecordActivity_ViewBinding(final LockAudioRecordActivity target, View source) {
    // Each Utils lookup below throws IllegalStateException, naming the field from the quoted
    // description, if the id is absent or the view is not of the requested class. The layout must
    // therefore contain every id used here.
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.rl_play_gather = Utils.findRequiredViewAsType(source, R.id.rl_play_gather, "field 'rl_play_gather'", RelativeLayout.class);
    target.rl_record_gather = Utils.findRequiredViewAsType(source, R.id.rl_record_gather, "field 'rl_record_gather'", RelativeLayout.class);
    target.rl_complete_gather = Utils.findRequiredViewAsType(source, R.id.rl_complete_gather, "field 'rl_complete_gather'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_complete, "field 'iv_complete' and method 'complete'");
    target.iv_complete = Utils.castView(view, R.id.iv_complete, "field 'iv_complete'", ImageView.class);
    iv_completeView = view;
    // A debounced listener drops a click that arrives before the main thread has handled the
    // previous debounced click, so a quick double tap calls complete() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'iv_record' and method 'onTouch'");
    target.iv_record = Utils.castView(view, R.id.iv_record, "field 'iv_record'", ImageView.class);
    iv_recordView = view;
    // A plain touch listener with no debouncing: every MotionEvent goes to target.onTouch, and its
    // boolean is handed back to the framework as whether the event was consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_replay, "field 'iv_replay' and method 'replaySound'");
    target.iv_replay = Utils.castView(view, R.id.iv_replay, "field 'iv_replay'", ImageView.class);
    iv_replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replaySound();
      }
    });
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tv_play'", TextView.class);
    target.tv_record_complete = Utils.findRequiredViewAsType(source, R.id.tv_record_complete, "field 'tv_record_complete'", TextView.class);
    target.tv_record_start = Utils.findRequiredViewAsType(source, R.id.tv_record_start, "field 'tv_record_start'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.horizontalScaleView = Utils.findRequiredViewAsType(source, R.id.horizontal_scale_view, "field 'horizontalScaleView'", HorizontalScaleView.class);
  }

  @Override
  public void unbind() {
    LockAudioRecordActivity target = this.target;
    // Clearing target before anything else makes a second unbind() call throw instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.rl_play_gather = null;
    target.rl_record_gather = null;
    target.rl_complete_gather = null;
    target.iv_complete = null;
    target.iv_record = null;
    target.iv_replay = null;
    target.tv_play = null;
    target.tv_record_complete = null;
    target.tv_record_start = null;
    target.tv_time = null;
    target.waveView = null;
    target.horizontalScaleView = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity, which they
    // captured through target.
    iv_completeView.setOnClickListener(null);
    iv_completeView = null;
    iv_recordView.setOnTouchListener(null);
    iv_recordView = null;
    iv_replayView.setOnClickListener(null);
    iv_replayView = null;
  }
}
