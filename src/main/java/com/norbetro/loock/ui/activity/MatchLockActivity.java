/*
 * Runs the lock configuration step through YDBleManager for the device id passed in the intent,
 * and shows its progress and result. onCreate starts a spinning image and the match call. The
 * callback only posts messages to mUIHandler, which updates the text and image. A delayed failure
 * message acts as a 10-second timeout that success or a config error cancels, and both result
 * screens finish the activity. The hasConnect flag keeps disconnect notices back until a
 * connection has been reported.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

public class MatchLockActivity extends BaseActivity {
    /**
     * 显示门锁已连接
     */
    private static final int UI_MSG_SHOW_CONNECT_SUCCESS = 0;
    /**
     * 配置成功
     */
    private static final int UI_MSG_SHOW_MATCH_SUCCESS = 1;
    /**
     * 配置失败
     */
    private static final int UI_MSG_SHOW_MATCH_FAIL = 2;
    /**
     * 显示连接断开
     */
    private static final int UI_MSG_SHOW_CONNECT_FAIL = 3;
    CustomTitlebar titlebar;


    private TextView mTvProcess;
    private ImageView iv_loading;
    private String    uuid;
    private YDBleManager mYDBleManager;
    private LockInfo     mLockInfo;
    /**
     * Set once progress code 5020 arrives. A later connect failure is shown only when this is
     * true, so failures before that point stay silent.
     */
    private boolean      hasConnect = false;
    private ToastCommon  mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_connect_lock);
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        titlebar.setTilte("配置门锁");
        mToastCommon = ToastCommon.createToastConfig();
        // Device id from the launching intent. It keys the lock info lookup, the manager
        // initialisation and the match call, and it is null if the extra is absent.
        uuid = getIntent().getStringExtra("device_id");
        mYDBleManager = YDBleManager.getInstance();
        mLockInfo = DeviceInfoManager.getInstance(this).getLockerInfo(uuid);
        // Initialised for this id before startMatchLock is called.
        mYDBleManager.initialize4C(this, uuid);
        mTvProcess = (TextView) findViewById(R.id.tv_process);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        startConnectingAnim();
        mYDBleManager.startMatchLock(MatchLockActivity.this, uuid, new YDBleCallback.GeneralCallback() {
            @Override
            public void onProgress(int progress, String message) {
                if (progress == 5020) {//已连接，之后的断连才提示
                    hasConnect = true;
                }
            }

            @Override
            public void onSuccess(Object... objects) {
                // Success is posted first and then the pending timeout is removed. Removing it
                // stops a late failure toast and a second finish() after success.
                mUIHandler.sendEmptyMessage(UI_MSG_SHOW_MATCH_SUCCESS);
                mUIHandler.removeMessages(UI_MSG_SHOW_MATCH_FAIL);
            }

            @Override
            public void onError(int errorCode, String message) {
                switch (errorCode) {
                    case Constants.YD_BLE_ERROR_CONFIG_FAILED: {
                        // Drops the 10-second timeout first, so a config error produces one
                        // failure message instead of two.
                        mUIHandler.removeMessages(UI_MSG_SHOW_MATCH_FAIL);
                        mUIHandler.sendEmptyMessage(UI_MSG_SHOW_MATCH_FAIL);
                    }
                    break;
                    case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED: {
                        if (hasConnect) {
                            mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CONNECT_FAIL);
                        }
                    }
                    break;
                }
            }
        });
        // Timeout: if neither success nor a config error cancels it within 10 * 1000 ms, the
        // failure image and toast appear and the activity finishes.
        mUIHandler.sendEmptyMessageDelayed(UI_MSG_SHOW_MATCH_FAIL, 10 * 1000);
    }

    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and touches
     * views on that thread wherever the BLE callbacks post from.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_SHOW_CONNECT_SUCCESS: {
                    mTvProcess.setText("门锁已连接");
                }
                break;
                case UI_MSG_SHOW_CONNECT_FAIL: {
                    mTvProcess.setText("连接已断开");
                    iv_loading.clearAnimation();
                    iv_loading.setImageResource(R.mipmap.loading_fail);
                }
                break;
                case UI_MSG_SHOW_MATCH_SUCCESS: {
                    showMatchSuccess();
                    mToastCommon.ToastShow(MatchLockActivity.this, R.drawable.toast_style, -1, "配置成功");
                }
                break;
                case UI_MSG_SHOW_MATCH_FAIL: {
                    showMatchFail();
                    mToastCommon.ToastShow(MatchLockActivity.this, R.drawable.toast_style_red, -1, "配置失败，请重试");
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Spins iv_loading with R.anim.rotate and a linear interpolator for constant speed. Each
     * result screen clears the animation.
     */
    void startConnectingAnim() {
        Animation operatingAnim = AnimationUtils.loadAnimation(MatchLockActivity.this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            iv_loading.startAnimation(operatingAnim);
        }
    }

    void showMatchSuccess() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);
        mTvProcess.setText("APP解锁设置成功");
        // The result image and text are set just before finish(), so they show only briefly, while
        // the toast posted after this call carries the result past the screen's close.
        finish();
    }

    void showMatchFail() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_fail);
        mTvProcess.setText("APP解锁设置失败");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared manager's scan task when the screen goes away.
        mYDBleManager.stopScanTask();
    }
}
