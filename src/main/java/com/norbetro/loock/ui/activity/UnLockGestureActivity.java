/*
 * Verifies the user's saved gesture before letting a calling screen continue. Drawing events from
 * LockPatternView reach mChooseNewLockPatternListener. On a match it stores confirmation flags and
 * the current minute, sets a result code chosen by the "gestureId" extra, and closes. On a
 * mismatch it counts attempts and shows the tries left; after five counted failures it posts
 * attemptLockout, a 30 second countdown that disables input. Reaching zero retries also logs the
 * user out through the server, and the forgot link logs out and wipes the stored login info and
 * gesture. onResume sends the user to gesture setup when no pattern is saved.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.LoginUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.utils.gestureUtils.LockPatternView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Unlock screen gesture
 */
public class UnLockGestureActivity extends BaseActivity implements View.OnClickListener
{

    private static final String    TAG            = "UnlockGesturePasswordActivity";

    private LockPatternView        mLockPatternView;

    private TextView               mHeadTextView;

    private ImageView              mImage;

    /**
     * Counts wrong patterns of four or more cells; it is reset to zero only when the lockout
     * countdown finishes.
     */
    private int                    mFailedPatternAttemptsSinceLastTimeout     = 0;

    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer         mCountdownTimer                            = null;

    private Handler                mHandler                                   = new Handler();

    private Animation              mShakeAnim;

    private Toast                  mToast;

    private TextView               mTvForgetPwd;

    private DeviceBaseInfo         mDeviceInfo                                = null;

    private CustomTitlebar         mCtTitle;

    private ToastCommon            mToastCommon;

    /**
     * Posted two seconds after a wrong pattern to wipe it. The listener removes it when a new
     * drawing starts or the pattern is cleared, so a fresh attempt is not erased partway through.
     */
    private Runnable               mClearPatternRunnable                      = new Runnable()
                                                                              {
                                                                                  public void run()
                                                                                  {
                                                                                      mLockPatternView.clearPattern();
                                                                                  }
                                                                              };

    /**
     * Receives drawing events from mLockPatternView; onPatternDetected holds all the checking and
     * failure handling.
     */
    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener()
    {

        public void onPatternStart()
        {
            // Cancels any pending clear left from the previous wrong attempt, so it cannot wipe
            // the pattern the user has just begun.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared()
        {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern)
        {
            if (pattern == null)
                return;

            // check pattern
            if (LoockApplication.getInstance().getLockPatternUtils().checkPattern(pattern))
            {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                // Both flags are keyed by the user name plus a suffix. For example, user name
                // "abc" writes "abcsp_has_gesture_confirm", so each account on the device keeps
                // its own flags.
                LoginUtils.putBooleanSetting(getApplicationContext(), LoginUtils
                        .getUserName(getApplicationContext()) + "sp_has_gesture_confirm", true);
                LoginUtils.putBooleanSetting(getApplicationContext(), LoginUtils
                        .getUserName(getApplicationContext()) + "sp_jump_from_unlock", true);

                Intent intent;
                // Whole minutes since the epoch; for example, 7,200,000 ms gives 120. It is stored
                // as "memberscurtime" for each recognised caller below.
                int CurrentMinute = (int)(System.currentTimeMillis()/(1000*60));
                String activityFrom = getIntent().getStringExtra("gestureId");
                // The caller names itself in "gestureId": member, sendtemppwd, memberdetail,
                // setting and more map to result codes 1 to 5. Any other value sets no result and
                // records no time, but the screen still finishes.
                if(activityFrom.equals("member")) {
                    SPUtil.getInstance(UnLockGestureActivity.this).put("memberscurtime",CurrentMinute);
                    intent = new Intent();
                    setResult(1, intent);
                } else if(activityFrom.equals("sendtemppwd")){
                    SPUtil.getInstance(UnLockGestureActivity.this).put("memberscurtime",CurrentMinute);
                    intent = new Intent();
                    setResult(2, intent);
                } else if(activityFrom.equals("memberdetail")){
                    SPUtil.getInstance(UnLockGestureActivity.this).put("memberscurtime",CurrentMinute);
                    intent = new Intent();
                    setResult(3, intent);
                } else if(activityFrom.equals("setting")){
                    SPUtil.getInstance(UnLockGestureActivity.this).put("memberscurtime",CurrentMinute);
                    intent = new Intent();
                    setResult(4, intent);
                } else if(activityFrom.equals("more")){
                    SPUtil.getInstance(UnLockGestureActivity.this).put("memberscurtime",CurrentMinute);
                    intent = new Intent();
                    setResult(5, intent);
                }
                finish();
            }
            else
            {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Patterns shorter than four cells only get a toast and do not use up an attempt.
                if (pattern.size() >= 4)
                {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    // Five counted failures are allowed. After the first, retry is 4; after the
                    // fifth it is 0, which also triggers the logout hint while the header shows 0
                    // tries left.
                    int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                    if (retry >= 0)
                    {
                        if (retry == 0)
                            hintExitUserInputWrong();
                        mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
                        mHeadTextView.setTextColor(Color.RED);
                        mHeadTextView.startAnimation(mShakeAnim);
                    }
                }
                else
                {
                    showToast("输入长度不够，请重试");
                }

                // After the fifth failure the lockout is posted instead, which clears the pattern
                // and disables input.
                if (mFailedPatternAttemptsSinceLastTimeout < 5)
                {
                    // A wrong pattern stays on screen for 2000 ms before it is cleared.
                    mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                }
                else
                {
                    mHandler.post(attemptLockout);
                }
            }
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern)
        {

        }

        private void patternInProgress()
        {
        }

    };

    /**
     * Disables input for a 30 second countdown. Posted after the fifth failed attempt.
     */
    Runnable                       attemptLockout                             = new Runnable()
                                                                              {
                                                                                  @Override
                                                                                  public void run()
                                                                                  {
                                                                                      mLockPatternView.clearPattern();
                                                                                      mLockPatternView
                                                                                              .setEnabled(false);
                                                                                      // Runs 30001 ms with 1 s ticks, and onTick subtracts
                                                                                      // one from the whole seconds left. The first tick,
                                                                                      // at about 30001 ms, shows 29. A tick with under
                                                                                      // 2000 ms left gives 0, which restores the prompt in
                                                                                      // white.
                                                                                      mCountdownTimer = new CountDownTimer(
                                                                                              30001L,
                                                                                              1000)
                                                                                      {

                                                                                          @Override
                                                                                          public void onTick(
                                                                                                  long millisUntilFinished)
                                                                                          {
                                                                                              int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                                                                                              if (secondsRemaining > 0)
                                                                                              {
                                                                                                  mHeadTextView
                                                                                                          .setText(secondsRemaining
                                                                                                                  + " 秒后重试");
                                                                                              }
                                                                                              else
                                                                                              {
                                                                                                  mHeadTextView
                                                                                                          .setText("请绘制手势密码");
                                                                                                  mHeadTextView
                                                                                                          .setTextColor(Color.WHITE);
                                                                                              }
                                                                                          }

                                                                                          @Override
                                                                                          public void onFinish()
                                                                                          {
                                                                                              // Input and the failure count are restored only
                                                                                              // here, so the five attempts start fresh after each
                                                                                              // lockout.
                                                                                              mLockPatternView
                                                                                                      .setEnabled(true);
                                                                                              mFailedPatternAttemptsSinceLastTimeout = 0;
                                                                                          }
                                                                                      }.start();
                                                                                  }
                                                                              };


    private void showToast(CharSequence message)
    {
        // One Toast is reused, so quick successive messages replace its text instead of queuing
        // separate toasts.
        if (null == mToast)
        {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        else
        {
            mToast.setText(message);
        }
        mToast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(UnLockGestureActivity.this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_un_lock_gesture);

        mToastCommon = ToastCommon.createToastConfig();

        initView();
    }

    private void initView()
    {
        mCtTitle = (CustomTitlebar) findViewById(R.id.ct_resetactivity_titilebar);
        mImage = (ImageView) findViewById(R.id.iv_mysetting_image);
        mHeadTextView = (TextView) findViewById(R.id.tv_point);

        mCtTitle.setAction(new CustomTitlebar.TitleBarOnClickListener() {

            @Override
            public void performAction(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });

        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        // Attaches the checking listener; tactile feedback is enabled for the pattern view.
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        mTvForgetPwd = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
        mTvForgetPwd.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The forgot-password path logs out and clears the stored login and saved gesture.
                // The toast is shown at once, before the logout request answers.
                exitUserAndClearGesture();
                mToastCommon.ToastShow(
                        UnLockGestureActivity.this,
                        R.drawable.toast_style_yellow,
                        -1,
                        "系统需验证您的身份，请重新登录。");
            }
        });

        // Loaded once and replayed on the header for each counted failure.
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    private void setImage() {
        // A local head-image path saved under "headuri" takes priority over the avatar URL in the
        // logged-in user's info. When both are empty, the image view keeps what the layout gives
        // it.
        String headUri = (String) SPUtil.getInstance(this).get("headuri","");
        String headurl = GlobalParam.mUserInfo.getOriginal_avatar_url();
        if(!TextUtils.isEmpty(headUri)){
            // The local file is decoded from disk here, while the URL branch hands loading to the
            // image loader, which fetches it asynchronously.
            Bitmap mHeaderImage = FileUtils.getDiskBitmap(new File(headUri).getAbsolutePath());
            mImage.setImageBitmap(mHeaderImage);
        }else {
            if(!TextUtils.isEmpty(headurl)) {
                ImageLoader.getInstance().displayImage(headurl, mImage);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshed on each resume, so a head image changed on another screen shows on return.
        setImage();
        // Without a saved pattern there is nothing to verify, so the user is sent to
        // LockGestureActivity to create one and this screen closes.
        if (!LoockApplication.getInstance().getLockPatternUtils().savedPatternExists())
        {
            Intent i = new Intent(this, LockGestureActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops a running lockout countdown so its ticks do not touch the views of a destroyed
        // activity.
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {

            default:
                break;
        }
    }

    /**
     * 提示用户输错次数过多，需要重新登录
     */
    private void hintExitUserInputWrong()
    {
        // Called when the retries reach zero; logs out without clearing the saved gesture or login
        // info, unlike exitUserAndClearGesture.
        mToastCommon.ToastShow(
                UnLockGestureActivity.this,
                R.drawable.toast_style_yellow,
                -1,
                "输错次数过多，请重新登录。");
        // 用户登出
        exitUser();
    }

    /**
     * go to login activity
     */
    private void exitUser()
    {
        // 构建请求参数
        RequestParams params = HttpManager.getGeneralParam(mContext, HttpUrl.METHOD_LOGOUT);
        // The current access token identifies the session the server should end.
        params.put("AccessToken", GlobalParam.mUserInfo.getAccessToken());

        // 发起HTTP请求，执行用户登出操作
        GlobalParam.gHttpMethod.logout(params, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... params)
            {
                // On success the login screen starts, and both the main screen (through its static
                // instance, when set) and this one finish, leaving login on top.
                startActivity(new Intent(mContext, LoginActivity.class));
                if (MainActivity.instance != null)
                    MainActivity.instance.finish();
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                // Error and wrong responses both fall back to the expiry hint; this screen is not
                // closed in either case.
                DingUtils.hintReLogin(mContext, "您的登录已经过期，请重新登录");
            }

            @Override
            public void onWrong(int wrongCode, String errorMsg)
            {
                DingUtils.hintReLogin(mContext, "您的登录已经过期，请重新登录");
            }
        });
    }

    /**
     * log out, clear the saved login info and gesture, go to login activity
     */
    private void exitUserAndClearGesture()
    {
        // 构建请求参数
        RequestParams params = HttpManager.getGeneralParam(mContext, HttpUrl.METHOD_LOGOUT);
        // Uses the same logout request as exitUser; the difference is the local cleanup done on
        // every outcome.
        params.put("AccessToken", GlobalParam.mUserInfo.getAccessToken());

        // 发起HTTP请求，执行用户登出操作
        GlobalParam.gHttpMethod.logout(params, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... params)
            {
                startActivity(new Intent(mContext, LoginActivity.class));
                // Removing "loginInfo" and clearing the lock pattern means the user needs a fresh
                // login and a new gesture afterwards.
                SPUtil.getInstance(mContext).remove("loginInfo");
                LoockApplication.getInstance().getLockPatternUtils().clearLock();
                if (MainActivity.instance != null)
                    MainActivity.instance.finish();
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                // The stored login and gesture are cleared even when the server call fails, so the
                // local reset does not depend on the server's answer.
                SPUtil.getInstance(mContext).remove("loginInfo");
                LoockApplication.getInstance().getLockPatternUtils().clearLock();
                DingUtils.hintReLogin(mContext, "您的登录已经过期，请重新登录");
            }

            @Override
            public void onWrong(int wrongCode, String errorMsg)
            {
                SPUtil.getInstance(mContext).remove("loginInfo");
                LoockApplication.getInstance().getLockPatternUtils().clearLock();
                DingUtils.hintReLogin(mContext, "您的登录已经过期，请重新登录");
            }
        });
    }
}
