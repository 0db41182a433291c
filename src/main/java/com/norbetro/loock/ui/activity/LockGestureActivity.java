/*
 * Runs a two-step pattern entry. The listener on the pattern view records the first drawing as a
 * string and asks for it again. On a matching second drawing it saves the cell list through the
 * application's LockPatternUtils and finishes. Short patterns and mismatches go through showWrong,
 * which shows red hint text, puts the view in Wrong mode and schedules mClearPatternRunnable; the
 * listener's start and clear callbacks cancel that pending clear. mFirstPattern is the only state
 * carried from one drawing to the next.
 */
package com.norbetro.loock.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.utils.gestureUtils.LockPatternUtils;
import com.norbetro.loock.utils.gestureUtils.LockPatternView;

import java.util.List;

/**
 * Sets the app gesture password: the pattern is drawn twice and saved when both match. Result code
 * 1 tells the caller (LockDetail, LockRedCardDetail, CatCameraSettings, GestureActivity, ...) that
 * a gesture is now set, so it can go on with the action that asked for it.
 */
public class LockGestureActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_point)
    TextView tv_point;
    @BindView(R.id.gesturepwd_create_lockview)
    LockPatternView mLockPatternView;

    /**
     * The first drawing, or null while the first one is awaited.
     */
    private String mFirstPattern = null;

    /**
     * Posted by showWrong with a one-second delay, so the rejected pattern stays visible before
     * the grid resets.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {
        public void onPatternStart() {
            // Cancels a pending clear, so a new drawing started within that one-second window is
            // not wiped mid-stroke.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;
            // Example: a drawing through 3 cells is rejected here without touching mFirstPattern,
            // so after a valid first drawing the user is still on the confirming step.
            if (pattern.size() < 4) {
                showWrong("至少连接4个点，请重新绘制");
                return;
            }
            // The two drawings are compared as the strings patternToString produces, so equality
            // of that encoding decides the match.
            String drawn = LockPatternUtils.patternToString(pattern);
            if (mFirstPattern == null) {
                mFirstPattern = drawn;
                tv_point.setText("请再次绘制手势密码");
                // Resets the colour to white, since an earlier showWrong may have left it red.
                tv_point.setTextColor(Color.WHITE);
                // Cleared at once rather than through the delayed runnable, so the grid is empty
                // for the confirming drawing.
                mLockPatternView.clearPattern();
            } else if (mFirstPattern.equals(drawn)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                // The cell list is saved, not the string, through the single LockPatternUtils held
                // by the application.
                LoockApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
                ydShowToast(0, "手势密码设置成功");
                // Result code 1 is set only on this path. Leaving through the back icon or system
                // back gives the caller RESULT_CANCELED.
                setResult(1);
                finish();
            } else {
                // A mismatch starts over from the first drawing.
                mFirstPattern = null;
                showWrong("与上次绘制不一致，请重新绘制");
            }
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_lock_gesture);
        // bind must follow setContentView, because the binding looks views up in the window's
        // decor view.
        ButterKnife.bind(this);

        titlebar.setTilte("设置手势密码");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        tv_point.setText("请绘制手势密码，至少连接4个点");
        // Must follow ButterKnife.bind, which assigns mLockPatternView. Until this listener is
        // attached, drawings are not handled.
        mLockPatternView.setOnPatternListener(mPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
    }

    private void showWrong(String hint) {
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        tv_point.setText(hint);
        tv_point.setTextColor(Color.RED);
        // Runs on the view's handler after 1000 ms unless onPatternStart or onPatternCleared
        // removes it first.
        mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
    }
}
