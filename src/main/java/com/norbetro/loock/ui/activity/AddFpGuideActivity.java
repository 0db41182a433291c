/*
 * Guides the user before fingerprint enrollment. onCreate reads the lock, user and caller details
 * from the launching intent, and each onResume picks lock and hand images for the lock model and
 * slides the hand image toward the screen centre. The start button fetches device info from the
 * server; on success it may play a voice prompt, depending on the lock's media version and model,
 * and then passes the same intent details to the next enrollment screen. Leaving by the title
 * bar's left icon or by the back key stores the add_fp_activity_is_close flag as true.
 */
package com.norbetro.loock.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.AnimUtil;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.PxUtils;
import com.norbetro.loock.utils.SPUtil;

import net.qiujuer.genius.ui.widget.Button;

/**
 * 添加指纹引导页
 */

public class AddFpGuideActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.iv_hand)
    ImageView iv_hand;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    @BindView(R.id.btn_start_add)
    Button btn_start_add;
    private String mParent;
    /**
     * Screen width in pixels, filled by initMeasure just before startAnim uses it as the hand's
     * starting x.
     */
    private float mScreenWidth;
    private float mHandX;
    private String mUuid;
    private String mUserId;
    private String mUserName;
    private int is_danger;
    private String mLockModel; // 锁型号
    private String mSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fp_guide);
        ButterKnife.bind(this);
        mUuid = getIntent().getStringExtra("device_id");
        mUserId = getIntent().getStringExtra("user_id");
        mUserName = getIntent().getStringExtra("user_name");
        mParent = getIntent().getStringExtra("parent");
        is_danger = getIntent().getIntExtra("is_danger", 0);
        mLockModel = getIntent().getStringExtra("lock_model"); // 锁型号
        mSn = getIntent().getStringExtra("sn");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        // This is the same flag the back key sets in onKeyDown, so both ways out
                        // of the page record the close.
                        SPUtil.getInstance(AddFpGuideActivity.this).put("add_fp_activity_is_close", true);
                        AddFpGuideActivity.this.finish();
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Requests the lock's info by uuid. Only a non-null LockInfo in the success callback continues
     * to statrAdd; errors and wrong responses just show a toast and leave the user on this page.
     */
    public void getDeviceInfo() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getDeviceInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                LockInfo lockInfo = ((LockInfo) obj[0]);
                if (lockInfo != null) {
                    String mediaVersion = lockInfo.getHardwareInfo().getVersions().getMedia_version();

                    // When no media version is reported, the prompt plays for every model except
                    // TFPL801.
                    if (TextUtils.isEmpty(mediaVersion)) {
                        if (!TextUtils.equals(mLockModel, "TFPL801")) {
                            MediaPlayer.create(mContext, R.raw.fingerprint_prompt).start();
                        }
                    } else {
                        long mediaVersionValue = Long.parseLong(mediaVersion.replace(".", ""));
                        if (mediaVersionValue < 1340) {
                            if (!TextUtils.equals(mLockModel, "TFPL801")) {
                                MediaPlayer.create(mContext, R.raw.fingerprint_prompt).start();
                            }
                        }
                    }
                    // Navigation happens whether or not the prompt played, because
                    // MediaPlayer.start does not block.
                    statrAdd();
                }
            }

            @Override
            public void onError(int error, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, error, errMsg);
            }

            @Override
            public void onWrong(int errorNo, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, errorNo, errMsg);
            }
        });
    }

    /**
     * Bound to the start button. It only triggers the device-info request; navigation waits for
     * that request's callback.
     */
    @OnClick(R.id.btn_start_add)
    public void startAdd() {
        getDeviceInfo();
    }

    /**
     * The PrivacyManager mark for this serial number picks the target. When it is true, the user
     * goes to AddFpActivity and this guide closes; otherwise CollectionFpActivity opens and the
     * guide stays on the back stack.
     */
    private void statrAdd() {
        boolean isChickenYuanEnter = PrivacyManager.getInstance().getMark(mContext, "11", mSn, "11");
        Intent intent = new Intent(AddFpGuideActivity.this, AddFpActivity.class);
        if (!isChickenYuanEnter) {
            intent.setClass(this, CollectionFpActivity.class);
        }
        // Passes on every detail read in onCreate. The lock model travels under the key model
        // here, not lock_model.
        intent.putExtra("device_id", mUuid);
        intent.putExtra("user_id", mUserId);
        intent.putExtra("user_name", mUserName);
        intent.putExtra("sn", mSn);
        intent.putExtra("model", mLockModel);
        intent.putExtra("is_danger", is_danger);
        intent.putExtra("parent", mParent);
        intent.putExtra("is_start_add", true); // 不管什么情况，都直接跳转添加指纹页面
        startActivity(intent);
        if (isChickenYuanEnter) {
            finish();
        }
    }

    /**
     * Slides the view back to its current position from 160dp to the right and 130dp below it. The
     * move runs once over one second, accelerating, and keeps the end position.
     */
    public void setTranlateAnimation(Context context, View view) {
        TranslateAnimation animation = new TranslateAnimation(
                view.getX() + PxUtils.dpToPx(160, context), view.getX(),
                view.getY() + PxUtils.dpToPx(130, context), view.getY());//平移动画
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatCount(0);//设置重复次数
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        view.setAnimation(animation);
        animation.startNow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SPUtil.getInstance(this).put("add_fp_activity_is_close", true);
                break;
            default:
                break;
        }
        // Returning the superclass result keeps normal back handling, so the activity still
        // finishes after the flag is stored.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Models not listed here keep the images set in the layout. The animation runs on every
        // resume either way.
        if (TextUtils.equals(mLockModel, "DSL-C09")) {
            iv_lock.setBackgroundResource(R.mipmap.lock_add_fp_guide_f3p);
            iv_hand.setBackgroundResource(R.mipmap.iv_hand_full);
        } else if (TextUtils.equals(mLockModel, "TFPL801")) {
            iv_lock.setBackgroundResource(R.mipmap.lock_add_fp_guide_chevy);
            iv_hand.setBackgroundResource(R.mipmap.iv_hand_full);
        } else if (TextUtils.equals(mLockModel, "PFPL802")) {
            iv_lock.setBackgroundResource(R.mipmap.lock_add_fp_guide_f4);
            iv_hand.setBackgroundResource(R.mipmap.iv_hand_full_f4);
        } else if (TextUtils.equals(mLockModel, "PFPL803")) {
            iv_lock.setBackgroundResource(R.mipmap.lock_add_fp_guide_p3);
            iv_hand.setBackgroundResource(R.mipmap.iv_hand_full_f4);
        } else if (TextUtils.equals(mLockModel, "PFPL905")) {
            iv_lock.setBackgroundResource(R.mipmap.lock_add_fp_guide_tesla);
            iv_hand.setBackgroundResource(R.mipmap.iv_lock_full_tesla);
        }
        startAnim();
    }

    /**
     * Runs two 1000 ms animators together: one moves the hand's x position, the other shrinks its
     * bottom margin so the hand moves down.
     */
    public void startAnim() {
        iv_hand.setMinimumHeight(iv_lock.getMeasuredHeight());
        iv_hand.invalidate();
        initMeasure();
        // The hand starts at the right screen edge and ends 35 px left of the centre. On a 1080 px
        // wide screen, for example, it moves from 1080 to 505.
        float endX = mScreenWidth / 2 - 35;
        ValueAnimator mHandXAnim = AnimUtil.getValueAnimatorOfFloat(new float[]{mScreenWidth, endX}, 1000, 0, -1, 4, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                iv_hand.setX((float) animation.getAnimatedValue());
            }
        });
        mHandXAnim.start();
        // The same LayoutParams object is changed and reapplied on each frame, because a new
        // bottomMargin only takes effect through setLayoutParams.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_hand.getLayoutParams();
        // Animates from the margin the layout currently holds down to 0.
        ValueAnimator mHandYAnim = AnimUtil.getValueAnimatorOfInt(new int[]{params.bottomMargin, 0}, 1000, 0, -1, 4, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MyLogger.ddLog("bottomMargin").i(((int) animation.getAnimatedValue()) + "");
                params.bottomMargin = (int) animation.getAnimatedValue();
                iv_hand.setLayoutParams(params);
            }

        });
        mHandYAnim.start();
    }

    public void initMeasure() {
        // Uses the default display's width in pixels, through the older Display.getWidth call.
        mScreenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
}
