/*
 * Keeps the two rows in step with whether a pattern is saved, re-reading that state in every
 * onResume so changes made on other screens show up. Setting a first pattern opens
 * LockGestureActivity directly. Changing or clearing first runs UnLockGestureActivity for a
 * result, and the request code picks which action follows a confirmed result.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.StatusBarCompat;

/**
 * 手势密码 (from the profile screen): set the app gesture password, or change or clear it after the
 * current one is confirmed on UnLockGestureActivity ("setting" answers result code 4).
 */
public class GestureActivity extends BaseActivity {

    /**
     * These request codes tell onActivityResult whether a confirmed gesture leads to setting a new
     * pattern or to clearing the current one.
     */
    private static final int REQUEST_CHANGE_GESTURE = 1;
    private static final int REQUEST_CLEAR_GESTURE = 2;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_gesture_set)
    TextView tv_gesture_set;
    @BindView(R.id.rl_gesture_clear)
    RelativeLayout rl_gesture_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_gesture);
        ButterKnife.bind(this);

        // The title is set in code rather than by the layout.
        titlebar.setTilte("手势密码");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so the label and clear row are
        // correct after returning from LockGestureActivity or after a clear.
        boolean saved = LoockApplication.getInstance().getLockPatternUtils().savedPatternExists();
        tv_gesture_set.setText(saved ? "修改手势密码" : "设置手势密码");
        // GONE removes the clear row and its space when there is no pattern to clear.
        rl_gesture_clear.setVisibility(saved ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.rl_gesture_set)
    public void onSetGestureClicked() {
        // Checked at tap time: with a saved pattern the user must confirm it first, and without
        // one a new pattern is set straight away.
        if (LoockApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
            confirmGesture(REQUEST_CHANGE_GESTURE);
        } else {
            startActivity(new Intent(this, LockGestureActivity.class));
        }
    }

    @OnClick(R.id.rl_gesture_clear)
    public void onClearGestureClicked() {
        // The clear row is shown only while a pattern exists, so this path always asks for the
        // current gesture first.
        confirmGesture(REQUEST_CLEAR_GESTURE);
    }

    private void confirmGesture(int requestCode) {
        Intent intent = new Intent(this, UnLockGestureActivity.class);
        intent.putExtra("gestureId", "setting");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed gesture (result 4) goes on; back leaves everything as it was.
        if (resultCode != 4)
            return;
        if (requestCode == REQUEST_CHANGE_GESTURE) {
            // A new pattern is drawn only after the old one has been confirmed.
            startActivity(new Intent(this, LockGestureActivity.class));
        } else if (requestCode == REQUEST_CLEAR_GESTURE) {
            LoockApplication.getInstance().getLockPatternUtils().clearLock();
            // onResume, which follows this call, shows the rows for "no gesture".
            ydShowToast(0, "手势密码已关闭");
        }
    }
}
