/*
 * Binds the views of CatCameraDetailActivity's layout into the activity's fields and attaches
 * click and touch handlers that forward to the activity's methods, then undoes all of it in
 * unbind. The constructor looks up each view under the given root and casts it to the field's
 * type. A missing view or a wrong type makes construction fail before the activity gets a partly
 * bound state. Every view that receives a listener is also kept in a field of this class, so
 * unbind can detach the listeners, which all capture the activity. unbind must follow construction
 * and may run only once; a second call throws.
 */
package com.norbetro.loock.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomPtrFrameLayout;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

/**
 * Holds the bound activity plus one reference per view that carries a listener; the listener-free
 * views are reachable only through the activity's own fields.
 */
public class CatCameraDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses the null value to detect a repeated
     * call.
     */
    private CatCameraDetailActivity target;
    /**
     * The twelve fields from here on each keep one view that got a click listener (three of them
     * also a touch listener), so unbind can clear those listeners without searching the layout
     * again.
     */
    private View view7f09054a;
    private View view7f090264;
    private View view7f0900d0;
    private View view7f090237;
    private View view7f090239;
    private View view7f0902da;
    private View view7f0902db;
    private View view7f090295;
    private View view7f0902bd;
    private View view7f090240;
    private View view7f090233;
    private View view7f0907f9;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs, or every required lookup fails.
     */
    public CatCameraDetailActivity_ViewBinding(CatCameraDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is stored first because unbind relies on it. Every other statement assigns one
     * activity field or attaches one listener, in layout order; nothing reads the fields back
     * here.
     */
    public CatCameraDetailActivity_ViewBinding(final CatCameraDetailActivity target, View source) {
        this.target = target;
        // ButterKnife's findRequiredViewAsType throws IllegalStateException, with the quoted
        // description in the message, when the id is absent under source or the view is not of the
        // given class.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.fl_video_container = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'fl_video_container'", FrameLayout.class);
        // Views that also get a handler are looked up untyped first and then cast. The untyped
        // reference is kept for the listener and for unbind, and the description names both the
        // field and the method for the error message.
        View view = Utils.findRequiredView(source, R.id.rl_video_view, "field 'rl_video_view' and method 'onVideoViewClicked'");
        target.rl_video_view = Utils.castView(view, R.id.rl_video_view, "field 'rl_video_view'", RelativeLayout.class);
        this.view7f09054a = view;
        // ButterKnife's debouncing listener collapses rapid repeat taps, so the target method runs
        // once per burst rather than once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoViewClicked();
            }
        });
        target.rl_live_video_info = Utils.findRequiredViewAsType(source, R.id.rl_live_video_info, "field 'rl_live_video_info'", RelativeLayout.class);
        target.rl_live_video_infos = Utils.findRequiredViewAsType(source, R.id.rl_live_video_infos, "field 'rl_live_video_infos'", RelativeLayout.class);
        target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
        target.pgb_low_battery = Utils.findRequiredViewAsType(source, R.id.pgb_low_battery, "field 'pgb_low_battery'", ProgressBar.class);
        target.pgb_secondary_battery = Utils.findRequiredViewAsType(source, R.id.pgb_secondary_battery, "field 'pgb_secondary_battery'", ProgressBar.class);
        target.pgb_high_battery = Utils.findRequiredViewAsType(source, R.id.pgb_high_battery, "field 'pgb_high_battery'", ProgressBar.class);
        target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
        target.tv_video_bitrate = Utils.findRequiredViewAsType(source, R.id.tv_video_bitrate, "field 'tv_video_bitrate'", TextView.class);
        target.iv_video_logo = Utils.findRequiredViewAsType(source, R.id.iv_video_logo, "field 'iv_video_logo'", ImageView.class);
        // Same two-step pattern: the play button is stored both on the activity and in this class
        // so its click listener can be cleared later.
        View view2 = Utils.findRequiredView(source, R.id.iv_live_play_btn, "field 'iv_live_play_btn' and method 'onPlayVideoClicked2'");
        target.iv_live_play_btn = Utils.castView(view2, R.id.iv_live_play_btn, "field 'iv_live_play_btn'", ImageView.class);
        this.view7f090264 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayVideoClicked2();
            }
        });
        target.ll_connect_error = Utils.findRequiredViewAsType(source, R.id.ll_connect_error, "field 'll_connect_error'", LinearLayout.class);
        target.iv_warning_prompt = Utils.findRequiredViewAsType(source, R.id.iv_warning_prompt, "field 'iv_warning_prompt'", ImageView.class);
        // The warning action button is typed as the Genius UI Button imported above, not the
        // framework Button, so the layout must use that widget or the cast fails.
        View view3 = Utils.findRequiredView(source, R.id.btn_warning_action, "field 'btn_warning_action' and method 'onWarningActionBtnClicked'");
        target.btn_warning_action = Utils.castView(view3, R.id.btn_warning_action, "field 'btn_warning_action'", Button.class);
        this.view7f0900d0 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWarningActionBtnClicked();
            }
        });
        target.rl_full_screen_control_bar = Utils.findRequiredViewAsType(source, R.id.rl_full_screen_control_bar, "field 'rl_full_screen_control_bar'", RelativeLayout.class);
        target.iv_full_screen_talk_btn = Utils.findRequiredViewAsType(source, R.id.iv_full_screen_talk_btn, "field 'iv_full_screen_talk_btn'", ImageView.class);
        // The full-screen record button gets both a click handler and a touch handler, and unbind
        // has to clear both.
        View view4 = Utils.findRequiredView(source, R.id.iv_full_screen_record_btn, "field 'iv_full_screen_record_btn', method 'onFullScreenRecordBtnClicked', and method 'onFullScreenRecordTouch'");
        target.iv_full_screen_record_btn = Utils.castView(view4, R.id.iv_full_screen_record_btn, "field 'iv_full_screen_record_btn'", ImageView.class);
        this.view7f090237 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenRecordBtnClicked();
            }
        });
        // Whatever onFullScreenRecordTouch returns is passed straight back to the view system. If
        // it returns true, the event is consumed and the view's own click handling does not run,
        // so the click listener above fires only for gestures where the touch handler returns
        // false.
        view4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onFullScreenRecordTouch(event);
            }
        });
        // Same click-plus-touch pairing as the record button, here for the full-screen screenshot
        // button.
        View view5 = Utils.findRequiredView(source, R.id.iv_full_screen_screenshot_btn, "field 'iv_full_screen_screenshot_btn', method 'onFullScreenScreenshot', and method 'onFullScreenShotTouch'");
        target.iv_full_screen_screenshot_btn = Utils.castView(view5, R.id.iv_full_screen_screenshot_btn, "field 'iv_full_screen_screenshot_btn'", ImageView.class);
        this.view7f090239 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenScreenshot();
            }
        });
        // As with the record button, a true result from onFullScreenShotTouch suppresses
        // onFullScreenScreenshot for that gesture.
        view5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onFullScreenShotTouch(event);
            }
        });
        target.rl_definition_btn = Utils.findRequiredViewAsType(source, R.id.rl_definition_btn, "field 'rl_definition_btn'", RelativeLayout.class);
        target.iv_definition_btn = Utils.findRequiredViewAsType(source, R.id.iv_definition_btn, "field 'iv_definition_btn'", ImageView.class);
        // iv_voice_btn and iv_voice_full_btn both call onAudioBtnClicked with no argument, so the
        // activity cannot tell from this call which of the two was tapped.
        View view6 = Utils.findRequiredView(source, R.id.iv_voice_btn, "field 'iv_voice_btn' and method 'onAudioBtnClicked'");
        target.iv_voice_btn = Utils.castView(view6, R.id.iv_voice_btn, "field 'iv_voice_btn'", ImageView.class);
        this.view7f0902da = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAudioBtnClicked();
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.iv_voice_full_btn, "field 'iv_voice_full_btn' and method 'onAudioBtnClicked'");
        target.iv_voice_full_btn = Utils.castView(view7, R.id.iv_voice_full_btn, "field 'iv_voice_full_btn'", ImageView.class);
        this.view7f0902db = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAudioBtnClicked();
            }
        });
        // The record button in the normal layout calls onRecordClicked and has no touch listener,
        // unlike its full-screen counterpart.
        View view8 = Utils.findRequiredView(source, R.id.iv_record_btn, "field 'iv_record_btn' and method 'onRecordClicked'");
        target.iv_record_btn = Utils.castView(view8, R.id.iv_record_btn, "field 'iv_record_btn'", ImageView.class);
        this.view7f090295 = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecordClicked();
            }
        });
        // Neither iv_talk_btn nor iv_full_screen_talk_btn gets a listener here, so any talk
        // interaction must be attached by the activity itself.
        target.iv_talk_btn = Utils.findRequiredViewAsType(source, R.id.iv_talk_btn, "field 'iv_talk_btn'", ImageView.class);
        View view9 = Utils.findRequiredView(source, R.id.iv_screenshot_btn, "field 'iv_screenshot_btn' and method 'onScreenshotClicked'");
        target.iv_screenshot_btn = Utils.castView(view9, R.id.iv_screenshot_btn, "field 'iv_screenshot_btn'", ImageView.class);
        this.view7f0902bd = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScreenshotClicked();
            }
        });
        target.ll_HD_full = Utils.findRequiredViewAsType(source, R.id.ll_HD_full, "field 'll_HD_full'", LinearLayout.class);
        target.rl_history = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rl_history'", RelativeLayout.class);
        target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
        target.recycler_cat_camera_history = Utils.findRequiredViewAsType(source, R.id.recycler_cat_camera_history, "field 'recycler_cat_camera_history'", RecyclerView.class);
        // The field is pullToRefresh while the layout id is ptr; the error description names the
        // field, not the id.
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'pullToRefresh'", CustomPtrFrameLayout.class);
        target.tv_history_date = Utils.findRequiredViewAsType(source, R.id.tv_history_date, "field 'tv_history_date'", TextView.class);
        target.tv_protected_time = Utils.findRequiredViewAsType(source, R.id.tv_protected_time, "field 'tv_protected_time'", TextView.class);
        target.ll_promption = Utils.findRequiredViewAsType(source, R.id.ll_promption, "field 'll_promption'", LinearLayout.class);
        target.iv_loading_type = Utils.findRequiredViewAsType(source, R.id.iv_loading_type, "field 'iv_loading_type'", ImageView.class);
        target.iv_loading_rotate = Utils.findRequiredViewAsType(source, R.id.iv_loading_rotate, "field 'iv_loading_rotate'", ImageView.class);
        target.tv_loading_msg = Utils.findRequiredViewAsType(source, R.id.tv_loading_msg, "field 'tv_loading_msg'", TextView.class);
        target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
        // Bound through plain findRequiredView with no cast, so the activity field is typed as a
        // generic View.
        target.view_take_photo_anim = Utils.findRequiredView(source, R.id.view_take_photo_anim, "field 'view_take_photo_anim'");
        target.pull_to_refresh_image = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_image, "field 'pull_to_refresh_image'", ImageView.class);
        // The half-screen button also gets click plus touch. The touch handler's return value
        // decides whether onVideoBackClicked can run for the same gesture.
        View view10 = Utils.findRequiredView(source, R.id.iv_half_screen_btn, "field 'iv_half_screen_btn', method 'onVideoBackClicked', and method 'onVideoBackTouch'");
        target.iv_half_screen_btn = Utils.castView(view10, R.id.iv_half_screen_btn, "field 'iv_half_screen_btn'", ImageView.class);
        this.view7f090240 = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoBackClicked();
            }
        });
        view10.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onVideoBackTouch(event);
            }
        });
        target.ll_landscape_record = Utils.findRequiredViewAsType(source, R.id.ll_landscape_record, "field 'll_landscape_record'", LinearLayout.class);
        target.iv_landscape_record = Utils.findRequiredViewAsType(source, R.id.iv_landscape_record, "field 'iv_landscape_record'", ImageView.class);
        target.tv_landscape_record = Utils.findRequiredViewAsType(source, R.id.tv_landscape_record, "field 'tv_landscape_record'", TextView.class);
        target.fl_battery = Utils.findRequiredViewAsType(source, R.id.fl_battery, "field 'fl_battery'", FrameLayout.class);
        target.iv_camera_split = Utils.findRequiredViewAsType(source, R.id.iv_camera_split, "field 'iv_camera_split'", ImageView.class);
        target.rl_camera_split = Utils.findRequiredViewAsType(source, R.id.rl_camera_split, "field 'rl_camera_split'", RelativeLayout.class);
        // iv_full_screen and view_history are bound only to methods. The activity has no field for
        // them, and this class's reference is the only one kept.
        View view11 = Utils.findRequiredView(source, R.id.iv_full_screen, "method 'onFullScreenClicked'");
        this.view7f090233 = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenClicked();
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.view_history, "method 'onHistoryClicked'");
        this.view7f0907f9 = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHistoryClicked();
            }
        });
    }

    /**
     * Clears the activity's view fields and detaches every listener, so the activity stops
     * referring to its layout and the layout stops referring to the activity.
     */
    @Override
    public void unbind() {
        CatCameraDetailActivity target = this.target;
        // A second call, or a call after the bindings were cleared, fails loudly instead of
        // silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the activity's fields, so the binding counts as cleared even if
        // a later line throws.
        this.target = null;
        // Each activity field set in the constructor is nulled here. A field added to the
        // constructor also needs a line here, or it keeps its view after unbind.
        target.titlebar = null;
        target.tv_right = null;
        target.iv_right = null;
        target.fl_video_container = null;
        target.rl_video_view = null;
        target.rl_live_video_info = null;
        target.rl_live_video_infos = null;
        target.iv_battery = null;
        target.pgb_low_battery = null;
        target.pgb_secondary_battery = null;
        target.pgb_high_battery = null;
        target.tv_battery = null;
        target.tv_video_bitrate = null;
        target.iv_video_logo = null;
        target.iv_live_play_btn = null;
        target.ll_connect_error = null;
        target.iv_warning_prompt = null;
        target.btn_warning_action = null;
        target.rl_full_screen_control_bar = null;
        target.iv_full_screen_talk_btn = null;
        target.iv_full_screen_record_btn = null;
        target.iv_full_screen_screenshot_btn = null;
        target.rl_definition_btn = null;
        target.iv_definition_btn = null;
        target.iv_voice_btn = null;
        target.iv_voice_full_btn = null;
        target.iv_record_btn = null;
        target.iv_talk_btn = null;
        target.iv_screenshot_btn = null;
        target.ll_HD_full = null;
        target.rl_history = null;
        target.textView6 = null;
        target.recycler_cat_camera_history = null;
        target.pullToRefresh = null;
        target.tv_history_date = null;
        target.tv_protected_time = null;
        target.ll_promption = null;
        target.iv_loading_type = null;
        target.iv_loading_rotate = null;
        target.tv_loading_msg = null;
        target.ll_loading = null;
        target.view_take_photo_anim = null;
        target.pull_to_refresh_image = null;
        target.iv_half_screen_btn = null;
        target.ll_landscape_record = null;
        target.iv_landscape_record = null;
        target.tv_landscape_record = null;
        target.fl_battery = null;
        target.iv_camera_split = null;
        target.rl_camera_split = null;
        // Listeners are removed before the reference is dropped, because each anonymous listener
        // captures the activity and would otherwise keep it reachable through the view.
        this.view7f09054a.setOnClickListener(null);
        this.view7f09054a = null;
        this.view7f090264.setOnClickListener(null);
        this.view7f090264 = null;
        this.view7f0900d0.setOnClickListener(null);
        this.view7f0900d0 = null;
        // The three views that got both listeners have both cleared; clearing only the click
        // listener would leave the touch handler calling into the activity.
        this.view7f090237.setOnClickListener(null);
        this.view7f090237.setOnTouchListener(null);
        this.view7f090237 = null;
        this.view7f090239.setOnClickListener(null);
        this.view7f090239.setOnTouchListener(null);
        this.view7f090239 = null;
        this.view7f0902da.setOnClickListener(null);
        this.view7f0902da = null;
        this.view7f0902db.setOnClickListener(null);
        this.view7f0902db = null;
        this.view7f090295.setOnClickListener(null);
        this.view7f090295 = null;
        this.view7f0902bd.setOnClickListener(null);
        this.view7f0902bd = null;
        this.view7f090240.setOnClickListener(null);
        this.view7f090240.setOnTouchListener(null);
        this.view7f090240 = null;
        // The two method-only views are cleared like the rest, since this class holds their only
        // binding reference.
        this.view7f090233.setOnClickListener(null);
        this.view7f090233 = null;
        this.view7f0907f9.setOnClickListener(null);
        this.view7f0907f9 = null;
    }
}
