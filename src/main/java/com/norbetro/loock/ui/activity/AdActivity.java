/*
 * Shows a full-screen image loaded from a fixed URL while a one-second Handler loop fills a
 * countdown ring in four steps, then leaves for the next screen. Each exit goes through
 * toMainActivity or enterAd, and both first remove the pending ring message so the loop cannot
 * navigate a second time. toMainActivity picks the destination from the saved login JSON. With
 * none it goes to the startup screen; otherwise the JSON becomes the shared GlobalParam.mUserInfo,
 * and a member request is fired to store the user's avatar before the main screen opens. Tapping
 * the image instead opens the tryout screen.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.UserInfoBean;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.view.CirclePercentView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.SPUtil;

import java.util.List;

public class AdActivity extends BaseActivity {

    @BindView(R.id.iv_ad_img)
    ImageView iv_ad_img;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.ad_skip_btn)
    TextView ad_skip_btn;

    @BindView(R.id.circle_ad_count_down_process)
    CirclePercentView circle_ad_count_down_process;

    @BindView(R.id.tv_ad_count_down_process)
    TextView tv_ad_count_down_process;

    /**
     * Seconds left for the MSG_REFRESH_TIME branch, shown in tv_time as text such as "4s" and
     * decremented after each display.
     */
    private int count = 4;

    private static final int MSG_REFRESH_TIME = 1;

    private static final int MSG_REFRESH_COUNT_DOWN_PROCESS = 2;
    /**
     * Steps left for the ring: the MSG_REFRESH_COUNT_DOWN_PROCESS branch maps 4, 3, 2 and 1 to 25,
     * 50, 75 and 100 percent. The first message shows a quarter-filled ring, and the fifth, about
     * four seconds after onCreate, navigates away.
     */
    private int mCountDown = 4;
    private String mAdImageUrl = "http://img.vendor.example/gw_phone.png";

    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();
        showAdImage();

        // Starts the ring loop at once; each handled message schedules the next one a second
        // later.
        mUIHandler.sendEmptyMessage(MSG_REFRESH_COUNT_DOWN_PROCESS);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending message so a delayed countdown step cannot call toMainActivity or
        // touch views after the activity is gone.
        mUIHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showAdImage() {
        // While loading, the view shows white; a failed load or an empty URL shows the splash
        // drawable instead. The image is cached in memory and on disk, and a corner radius of 0
        // draws it unrounded.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.color.white)
                .showImageOnFail(R.mipmap.splash).showImageForEmptyUri(R.mipmap.splash).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
        ImageLoader.getInstance().displayImage(mAdImageUrl, iv_ad_img, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load ends the ad at once instead of waiting for the countdown.
                toMainActivity();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iv_ad_img.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load is handled like a failure and leaves the ad immediately.
                toMainActivity();
            }
        });
    }

    /**
     * The skip button and both countdown views all end the ad the same way.
     */
    @OnClick({R.id.ad_skip_btn, R.id.circle_ad_count_down_process, R.id.tv_ad_count_down_process})
    public void skip() {
        toMainActivity();
    }

    @OnClick(R.id.iv_ad_img)
    public void enterAd() {
        // Stops the ring first so its final step cannot open the main screen on top of the tryout
        // screen.
        mUIHandler.removeMessages(MSG_REFRESH_COUNT_DOWN_PROCESS);

        Intent intent = new Intent(AdActivity.this, LoockTryoutActivity.class);
        intent.putExtra("tryout_intent_type", 2);
        startActivity(intent);
        // Finishing removes the ad from the back stack, so Back from the tryout screen does not
        // return here.
        finish();
    }

    public void toMainActivity() {
        mUIHandler.removeMessages(MSG_REFRESH_COUNT_DOWN_PROCESS);
        // The stored value defaults to an empty string, so a missing or blank login entry takes
        // the startup branch.
        String loginInfo = (String)SPUtil.getInstance(this).get("loginInfo", "");

        if (TextUtils.isEmpty(loginInfo)) {
            startActivity(new Intent(AdActivity.this, StartupActivity.class));
            finish();
        } else {
            // Replaces the shared user object with one parsed from the saved JSON; saveUserIcon's
            // callback reads its phone, so this assignment must come first.
            GlobalParam.mUserInfo = GlobalParam.mGson.fromJson(loginInfo, UserInfoBean.class);

            // Only fires the request; its result arrives later through the callback, possibly
            // after this activity has finished.
            saveUserIcon();
            startActivity(new Intent(AdActivity.this, MainActivity.class));
            finish();
        }
    }

    private void saveUserIcon(){

        // Starts from the common parameters for the get-members method, then adds the current time
        // in milliseconds and detail=1.
        RequestParams requestParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);

        requestParams.put("timestamp", System.currentTimeMillis());
        requestParams.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, requestParams, new HttpInterface.GeneralCallback() {


            @Override
            public void onSuccess(Object... result) {
                // The first result is taken as the member list; a null or empty list skips the
                // loop.
                List<MemberInfo> members = (List<MemberInfo>)result[0];
                Log.i("UserIcon1", new Gson().toJson(members));
                if (members != null && members.size() > 0) {

                    for (MemberInfo memberInfo : members){
                        // A member matches when its userid equals the logged-in user's phone;
                        // every match is processed, not just the first.
                        if(GlobalParam.mUserInfo.getPhone().equals(memberInfo.getUserid())){

                            String picPath = Environment.getExternalStorageDirectory().getPath()+"/dingding/pictures";
                            String picFileName = picPath+"head.jpg";
                            // A missing avatar clears the stored "headuri" preference. Otherwise
                            // the avatar URL is handed to DingUtils.savePicture with a file name
                            // under the external storage directory.
                            if(memberInfo.getAvatar() == null || TextUtils.isEmpty(memberInfo.getAvatar())){
                                com.norbetro.loock.utils.SPUtil.getInstance(AdActivity.this).put("headuri","");
                            }else{
                                DingUtils.savePicture(memberInfo.getAvatar(), picFileName);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                // Failures only show a toast; navigation has already been started by
                // toMainActivity.
                DingUtils.showErrorAndWrongToastCommon(AdActivity.this, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int errorCode, final String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(AdActivity.this, errorCode, errorMsg);
            }
        });
    }

    /**
     * Runs on the thread that created the activity; both countdown branches reschedule themselves,
     * and toMainActivity, enterAd or onDestroy remove the ring message.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_TIME:
                    // Shows the remaining seconds, then decrements. Starting from 4, the text
                    // reads 4s, 3s, 2s and 1s, and the fifth message navigates.
                    if (count > 0) {
                        tv_time.setText(count + "s");
                        count--;
                        mUIHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
                    } else {
                        toMainActivity();
                    }
                    break;
                case MSG_REFRESH_COUNT_DOWN_PROCESS:
                    if (mCountDown > 0) {
                        if (mCountDown == 4) {
                            circle_ad_count_down_process.setPercentAd(25);
                        } else if (mCountDown == 3) {
                            circle_ad_count_down_process.setPercentAd(50);
                        } else if (mCountDown == 2) {
                            circle_ad_count_down_process.setPercentAd(75);
                        } else if (mCountDown == 1) {
                            circle_ad_count_down_process.setPercentAd(100);
                        }
                        mCountDown--;
                        mUIHandler.sendEmptyMessageDelayed(MSG_REFRESH_COUNT_DOWN_PROCESS, 1000);
                    } else {
                        // Reached on the fifth message, when mCountDown is 0: the ring is set to
                        // fully drawn and the screen is left.
                        circle_ad_count_down_process.setCurPercentAd(100);
                        toMainActivity();
                    }
                    break;
            }
        }
    };
}
