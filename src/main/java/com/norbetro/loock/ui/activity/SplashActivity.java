/*
 * Runs the launch screen. It decides whether to show a cached start-up advertisement, then opens
 * StartupActivity when no login is stored or MainActivity when one is. onCreate sets up the
 * full-screen window, requests the advertisement list, prepares image options and calls
 * toMainActivity. That method parses the JSON cached under advertisement_info and, if the first ad
 * lies inside its time window, loads its image. A loaded image starts a four-tick countdown on
 * mUIHandler; the countdown ending, a skip click, a failed load or the lack of a usable ad all end
 * in enterMainActivity, while tapping the image opens the ad page instead. mIsEnterMainActivity
 * and the two counters are shared by the lifecycle callbacks, the image listener and the handler,
 * so a paused or already-left screen does not show the ad again.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.UserInfoBean;
import com.norbetro.loock.model.advertisementMode.AdvertisementInfo;
import com.norbetro.loock.model.advertisementMode.DeviceAdvertiseInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.PushUtils;
import com.norbetro.loock.view.CirclePercentView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.util.List;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    public static final int REQUESTCODE = 8;

    /**
     * Message codes for mUIHandler: MSG_REFRESH_TIME counts mTimeCount down, and
     * MSG_REFRESH_COUNT_DOWN_PROCESS drives the visible countdown ring.
     */
    private static final int MSG_REFRESH_TIME = 1;
    private static final int MSG_REFRESH_COUNT_DOWN_PROCESS = 2;

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.content)
    FrameLayout mContent;
    @BindView(R.id.iv_start_ad_icon)
    ImageView iv_start_ad_icon;
    @BindView(R.id.rl_start_ad_count_down)
    RelativeLayout rl_start_ad_count_down;
    @BindView(R.id.circle_ad_count_down_process)
    CirclePercentView circle_ad_count_down_process;
    @BindView(R.id.tv_ad_count_down_process)
    TextView tv_ad_count_down_process;

    /**
     * The ad chosen by toMainActivity. It stays null when nothing valid was cached, and enterAd
     * reads its first ad for the intent extras.
     */
    private DeviceAdvertiseInfo mDeviceAdvertiseInfo;

    /**
     * Remaining one-second handler ticks. onPause forces both to 0, which onResume takes as the
     * sign that the screen was left and routing must restart. mCountDown starts at 4, so the ring
     * shows 100, 75, 50 and 25 percent before the screen leaves.
     */
    private int mTimeCount = 2;
    private int mCountDown = 4;

    private DisplayImageOptions mDisplayImageOptions;
    private String adDir;
    private ToastCommon mToastCommon;

    /**
     * Set once the screen is leaving (enterMainActivity or onPause) so an image that finishes
     * loading late is not shown; onResume clears it.
     */
    private boolean mIsEnterMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this block runs first, even
        // before super.onCreate. Clearing the translucent flag and adding the
        // system-bar-background flag let setStatusBarColor below make the bar transparent over the
        // full-screen layout.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //布局内容全屏展示
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        // toMainActivity below does not take a result from this call; it reads the copy cached in
        // SPUtil under advertisement_info.
        HttpRequestUtils.getAdvertisementList(this, "", "");

        // Must come before toMainActivity, which passes mDisplayImageOptions to the image loader.
        initDisplayImageOptions();

        //跳转到主页面
        toMainActivity();



    }

    @Override
    protected void onResume() {

        super.onResume();
        // Cleared on every resume so that a fresh image load may show again.
        mIsEnterMainActivity = false;

        // Both counters start nonzero, so the first resume after onCreate skips this and
        // onCreate's call is the only one. After onPause has zeroed them, coming back re-runs the
        // routing; with mCountDown already 0, a reloaded ad leaves at the first handler tick
        // instead of counting down.
        if (mTimeCount == 0 && mCountDown == 0) {
            toMainActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zeroing the counters and setting the flag make onResume restart routing and keep the ad
        // from showing while hidden. Removing pending countdown ticks stops the handler from
        // leaving the screen while it is paused.
        mTimeCount = 0;
        mCountDown = 0;
        mIsEnterMainActivity = true;
        mUIHandler.removeMessages(MSG_REFRESH_COUNT_DOWN_PROCESS);
    }

    /**
     * Despite its name, this routes through the advertisement first: the image and its countdown
     * stay hidden and unclickable until an image has loaded. Every path that finds no usable ad
     * calls enterMainActivity straight away.
     */
    private void toMainActivity() {
        iv_start_ad_icon.setClickable(false);
        rl_start_ad_count_down.setVisibility(View.INVISIBLE);
        String advertisement_info = (String) SPUtil.getInstance(SplashActivity.this).get("advertisement_info", "");
        MyLogger.ddLog(TAG).e("toAdActivity3 advertisement_info:" + advertisement_info);
        if (!TextUtils.isEmpty(advertisement_info)) {
            try {
                // Two cached shapes are accepted. Text containing an "ads" key is read as a list
                // of DeviceAdvertiseInfo and the first entry is kept; otherwise it is read as a
                // plain list of AdvertisementInfo and wrapped in a new DeviceAdvertiseInfo. A
                // parse error is only logged, which leaves mDeviceAdvertiseInfo null so the next
                // check leaves for the main screen.
                if (advertisement_info.contains("\"ads\":")) {
                    List<DeviceAdvertiseInfo> deviceAdvertiseInfoList = GlobalParam.mGson.fromJson(advertisement_info, new TypeToken<List<DeviceAdvertiseInfo>>() {
                    }.getType());
                    if (deviceAdvertiseInfoList != null && deviceAdvertiseInfoList.size() > 0) {
                        mDeviceAdvertiseInfo = deviceAdvertiseInfoList.get(0);
                    }
                } else {
                    List<AdvertisementInfo> advertisementInfoList = GlobalParam.mGson.fromJson(advertisement_info, new TypeToken<List<AdvertisementInfo>>() {
                    }.getType());
                    if (advertisementInfoList != null && advertisementInfoList.size() > 0) {
                        DeviceAdvertiseInfo deviceAdvertiseInfo = new DeviceAdvertiseInfo();
                        deviceAdvertiseInfo.setAds(advertisementInfoList);
                        mDeviceAdvertiseInfo = deviceAdvertiseInfo;
                    }
                }
            } catch (Exception e) {
                MyLogger.ddLog(TAG).e("toAdActivity3 e:" + e);
            }
            if (mDeviceAdvertiseInfo != null) {
                // Times are compared in whole seconds. Only the first ad is considered, and it
                // must lie strictly inside its window: with effect 1000 and expire 2000, a current
                // time of 1500 shows it, while 1000 or 2000 does not. An empty file path also
                // skips it.
                long curTime = System.currentTimeMillis() / 1000;
                List<AdvertisementInfo> ads = mDeviceAdvertiseInfo.getAds();
                AdvertisementInfo advertisementInfo = (ads != null && !ads.isEmpty()) ? ads.get(0) : null;
                if (advertisementInfo != null && (curTime > advertisementInfo.getUnix_effect_time()) && curTime < advertisementInfo.getUnix_expire_time() && !TextUtils.isEmpty(advertisementInfo.getFile_path())) {
                    ImageLoader.getInstance().displayImage(advertisementInfo.getFile_path(), iv_start_ad_icon, mDisplayImageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            MyLogger.ddLog(TAG).e("toAdActivity3 onLoadingStarted");
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            MyLogger.ddLog(TAG).e("toAdActivity3 onLoadingFailed");
                            // A failed image load leaves at once instead of waiting for a
                            // countdown.
                            enterMainActivity();
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            MyLogger.ddLog(TAG).e("toAdActivity3 onLoadingComplete");
                            // Skipped if the screen already left or was paused while loading.
                            // Otherwise the image becomes tappable and the first countdown tick is
                            // sent at once.
                            if (!mIsEnterMainActivity && bitmap != null) {
                                iv_start_ad_icon.setVisibility(View.VISIBLE);
                                iv_start_ad_icon.setImageBitmap(bitmap);
                                iv_start_ad_icon.setClickable(true);
                                rl_start_ad_count_down.setVisibility(View.VISIBLE);
                                mUIHandler.sendEmptyMessage(MSG_REFRESH_COUNT_DOWN_PROCESS);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    enterMainActivity();
                }
            } else {
                enterMainActivity();
            }

        } else {
            enterMainActivity();
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so its messages run on the UI
     * thread and may touch views.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_TIME:
                    iv_start_ad_icon.setVisibility(View.GONE);
                    // With mTimeCount at 2, this branch posts two more one-second ticks, then
                    // leaves on the third message.
                    if (mTimeCount > 0) {
                        mTimeCount--;
                        mUIHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
                    } else {
                        enterMainActivity();
                    }
                    break;
                case MSG_REFRESH_COUNT_DOWN_PROCESS:
                    iv_start_ad_icon.setVisibility(View.VISIBLE);
                    // Trace from 4: the ring is set to 100 and a tick is posted a second later,
                    // then 75, 50 and 25. The fifth message finds 0, empties the ring and leaves,
                    // about four seconds after the image appeared.
                    if (mCountDown > 0) {
                        if (mCountDown == 4) {
                            circle_ad_count_down_process.setPercentAd(100);
                        } else if (mCountDown == 3) {
                            circle_ad_count_down_process.setPercentAd(75);
                        } else if (mCountDown == 2) {
                            circle_ad_count_down_process.setPercentAd(50);
                        } else if (mCountDown == 1) {
                            circle_ad_count_down_process.setPercentAd(25);
                        }
                        mCountDown--;
                        mUIHandler.sendEmptyMessageDelayed(MSG_REFRESH_COUNT_DOWN_PROCESS, 1000);
                    } else {
                        circle_ad_count_down_process.setCurPercentAd(0);
                        enterMainActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both the ring and its label skip the rest of the countdown.
     */
    @OnClick({R.id.circle_ad_count_down_process, R.id.tv_ad_count_down_process})
    public void skip() {
        enterMainActivity();
    }

    /**
     * Tapping the ad stops the countdown and opens AboutActivity with intent_type 9 and the first
     * ad's id, link, device type and serial number. The user info is restored from the stored
     * login first, so the next screen finds it in GlobalParam.
     */
    @OnClick(R.id.iv_start_ad_icon)
    public void enterAd() {
        MobclickAgent.onEvent(this, "kaipingtu");
        mUIHandler.removeMessages(MSG_REFRESH_COUNT_DOWN_PROCESS);
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("intent_type", 9);
        if (mDeviceAdvertiseInfo != null) {
            if (mDeviceAdvertiseInfo.getAds().get(0) != null) {
                intent.putExtra("image_id", mDeviceAdvertiseInfo.getAds().get(0).getId());
                intent.putExtra("buy_url", mDeviceAdvertiseInfo.getAds().get(0).getUrl());
                intent.putExtra("lock_model", mDeviceAdvertiseInfo.getDeviceType());
                intent.putExtra("sn", mDeviceAdvertiseInfo.getSn());
            }
        }

        String loginInfoJson = (String) SPUtil.getInstance(this).get("loginInfo", "");
        if (!TextUtils.isEmpty(loginInfoJson)) {
            GlobalParam.mUserInfo = GlobalParam.mGson.fromJson(loginInfoJson, UserInfoBean.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The shared exit to the next screen. The flag and the message removal stop a late image or a
     * pending countdown tick from routing a second time. With no stored login it opens
     * StartupActivity. Otherwise it starts push, restores mUserInfo from the stored JSON, starts
     * the avatar sync (which reads mUserInfo, so it must come after) and opens MainActivity.
     * finish() takes the splash off the back stack in both cases.
     */
    private void enterMainActivity() {
        mIsEnterMainActivity = true;
        mUIHandler.removeMessages(MSG_REFRESH_COUNT_DOWN_PROCESS);
        String loginInfoJson = (String) SPUtil.getInstance(this).get("loginInfo", "");
        if (TextUtils.isEmpty(loginInfoJson)) {
            startActivity(new Intent(this, StartupActivity.class));
            finish();
        } else {
            PushUtils.startPush(getApplicationContext());
            //解析存储的json
            GlobalParam.mUserInfo = GlobalParam.mGson.fromJson(loginInfoJson, UserInfoBean.class);
            //同步云端头像
            saveUserIcon();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * ---------------------- 广告栏功能 ----------------------
     **/
    private void initDisplayImageOptions() {
        // White placeholders cover loading, an empty path and failure, so no broken image is
        // drawn. Caching in memory and on disk lets a repeat launch reuse the same ad image, and
        // power-of-2 sampling shrinks large images while decoding.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                //设置图片在下载期间显示的图片
                .showImageOnLoading(R.color.white)
                //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.color.white)
                //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.color.white)
                //设置加载前是否重置View
                .resetViewBeforeLoading(true)
                //设置加载前的延迟时间
                .delayBeforeLoading(0)
                //设置图片是否缓存在内存中
                .cacheInMemory(true)
                //设置图片是否缓存在SD卡中
                .cacheOnDisk(true)
                //设置是否使用EXIF信息
                .considerExifParams(false)
                //设置图片是否解码为ARGB_8888，默认为ARGB_8888
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                //设置图片以如何的编码方式显示
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                //设置图片的显示方式
                .displayer(new SimpleBitmapDisplayer())
                //可以通过此方法设置自定义的ImageLoaderHandler，在这里处理的工作越少越好
                .handler(new Handler())
                .build();
    }
    /**
     * 保存用户头像，头像地址保存在本地
     */
    private void saveUserIcon(){
        // Fetches the member list with details and a timestamp. Errors and wrong replies are
        // ignored, which leaves any saved avatar as it is.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                List<MemberInfo> memberList = (List<MemberInfo>) result[0];
                MyLogger.ddLog("SplashActivity").i("UserIcon1:"+new Gson().toJson(memberList));
                if (memberList != null && memberList.size() > 0) {
                    for (MemberInfo info : memberList) {
                        // Only the member whose user id equals the logged-in phone number is
                        // handled. A non-empty avatar URL is saved to head.jpg under
                        // dingding/pictures on external storage, and an empty one clears the
                        // stored headuri.
                        if (GlobalParam.mUserInfo.getPhone().equals(info.getUserid())){
                            String fileDir = Environment.getExternalStorageDirectory().getPath() + "/dingding/pictures/";
                            String filePath = fileDir + "head.jpg";
                            if (info.getAvatar() != null && !TextUtils.isEmpty(info.getAvatar())) {
                                DingUtils.savePicture(info.getAvatar(), filePath);
                            } else {
                                com.norbetro.loock.utils.SPUtil.getInstance(SplashActivity.this).put("headuri", "");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onWrong(int errno, String error) {
            }
        });
    }

}
