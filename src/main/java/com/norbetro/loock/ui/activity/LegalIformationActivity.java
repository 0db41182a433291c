/*
 * Shows the legal-information screen for one device or for the app. It offers links to the user
 * agreement and the privacy policy, two personal-information list screens, and two switches for
 * third-party banner and splash ads that are stored through SPUtil. It also has a
 * cancel-authorization entry. onCreate copies the device uuid, sn, model, role, policy type and
 * name from the launching intent into fields that the click handlers and unbind helpers read
 * later. The unbind helpers pick a request by policy type. On success they clear that device's
 * privacy mark, show a toast and return to MainActivity.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.cyberplayer.core.PPCSManager;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CommonBottomDialog;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every click handler depends on the intent extras already copied in onCreate, so this screen
 * expects to be started with them.
 */
public class LegalIformationActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.toggleButtonBanner)
    ToggleButton toggleButtonBanner;

    @BindView(R.id.toggleButtonSplash)
    ToggleButton toggleButtonSplash;

    @BindView(R.id.tv_cancel_authorization)
    TextView tv_cancel_authorization;

    private ToastCommon mToastCommon;
    /**
     * Filled from the launching intent in onCreate, and null when that extra is absent.
     */
    private String mDeviceUuid;
    private String mDeviceModel;

    private String mDeviceSn;
    /**
     * Defaults to 0 when the extra is missing. Only role 1 keeps the cancel-authorization entry
     * visible, unless the type is "01".
     */
    private int mDeviceRole;
    /**
     * The empty initial value is replaced in onCreate by getStringExtra, which returns null if
     * "device_name" was not sent.
     */
    private String mDeviceName = "";

    /**
     * Compared with "01", "10", "11", "30" and "40" to choose the entry label, the logout page
     * extras and which unbind request to send. Any other value, null included, matches none of
     * these branches.
     */
    private String mPrivacyPolicyType;
    /**
     * Read from the "privacy_policy_unbind" extra, default false, each time unbindLockPopupWnd
     * runs. It only selects which warning text the popup shows.
     */
    private boolean mShowUnbindFirstStep = false;

    /**
     * Kept as a field so showCancelAuthorization can see whether its last dialog is still on
     * screen and not open a second one.
     */
    private DialogUtils mCancelAuthorizationDialog;
    private String mVideoPath;
    /**
     * A single worker thread, so device sync tasks run off the main thread one after another and
     * never overlap on PPCSManager.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(1);
    private String mDevPassword;
    /**
     * Passed unchanged as the second argument of PPCSManager.connect.
     */
    private String mPPCSParam = "EBGDEJBJKEJLGHJBEDHJFAENGFNCHCNKHKFFBODBALJMLGKCDDAFDDPBGLKFIJLLAINCKJDHPLNEBACKIC";

    /**
     * Created without a Looper argument, so it binds to the thread building the activity, the main
     * thread. The worker in sendSyncCmdToDevice posts its error toasts through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_legal_information);
        // Must follow setContentView: the @BindView fields are looked up in the inflated layout
        // and stay null before this call.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        mDeviceUuid = getIntent().getStringExtra("privacy_policy_uuid");
        mDeviceSn = getIntent().getStringExtra("privacy_policy_sn");
        mDeviceModel = getIntent().getStringExtra("privacy_policy_model");
        mDeviceRole = getIntent().getIntExtra("privacy_policy_role", 0);
        mPrivacyPolicyType = getIntent().getStringExtra("privacy_policy_type");
        mDeviceName = getIntent().getStringExtra("device_name");

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left title icon does anything; taps on any other title bar view are
                // ignored.
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });

        // Hides the entry for every role except 1.
        if (mDeviceRole != 1) {
            tv_cancel_authorization.setVisibility(View.GONE);
        }

        // Runs after the role check on purpose: for type "01" it relabels the entry and forces it
        // visible again, even when the role check just hid it.
        if(TextUtils.equals(mPrivacyPolicyType, "01")) {
            tv_cancel_authorization.setText("申请注销示例智能服务");
            tv_cancel_authorization.setVisibility(View.VISIBLE);

        }

        // The stored value comes back as Object and is cast to Boolean. The default true means
        // both ad switches start on when nothing has been saved yet.
        boolean bannerLocalSetting = (Boolean)SPUtil.getInstance(LegalIformationActivity.this).get("third_banner_ad_local_setting", true);
        boolean splashLocalSetting = (Boolean)SPUtil.getInstance(LegalIformationActivity.this).get("third_splash_ad_local_setting", true);
        if(bannerLocalSetting) {
            toggleButtonBanner.setToggleOn();
        } else {
            toggleButtonBanner.setToggleOff();
        }

        if(splashLocalSetting) {
            toggleButtonSplash.setToggleOn();
        } else {
            toggleButtonSplash.setToggleOff();
        }

        // Each change is written back under the same key that onCreate reads, so the next visit
        // shows the last chosen state.
        toggleButtonBanner.setOnToggleChanged(on -> {
            SPUtil.getInstance(LegalIformationActivity.this).put("third_banner_ad_local_setting", on);
        });

        toggleButtonSplash.setOnToggleChanged(on -> {
            SPUtil.getInstance(LegalIformationActivity.this).put("third_splash_ad_local_setting", on);
        });




    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Asks PrivacyManager for the policy info matching this type and sn; a null model is sent as
     * "not_update". On a result it opens the agreement HTML and PDF URLs, naming the PDF agreeName
     * + ".pdf". On failure it only shows a network error toast.
     */
    @OnClick(R.id.tv_userAgreem)
    public void enterUserAgreement() {
        // 添加隐私政策检测
        PrivacyManager.getInstance().checkAppPrivacy(this, mPrivacyPolicyType, mDeviceSn,
                mDeviceModel == null ? "not_update": mDeviceModel, "",
                new PrivacyManager.Callback() {
                    @Override
                    public void onResult(String result, PPInfo pp) {
                        HttpRequestUtils.toHtmlPage(LegalIformationActivity.this, pp.agreementHtmlUrl,
                                pp.agreementPdfUrl, pp.agreeName + ".pdf", "用户协议");
                    }

                    @Override
                    public void onWrong() {
                        ydShowToast(1, "网络错误，请检查网络");
                    }
                });
    }

    /**
     * Same lookup as enterUserAgreement, but it opens the privacy URLs and names the PDF priName +
     * ".pdf".
     */
    @OnClick(R.id.tv_privacyPolicies)
    public void enterPrivacyPolicies() {
        PrivacyManager.getInstance().checkAppPrivacy(this, mPrivacyPolicyType, mDeviceSn,
                mDeviceModel == null ? "not_update": mDeviceModel, "",
                new PrivacyManager.Callback() {
                    @Override
                    public void onResult(String result, PPInfo pp) {
                        HttpRequestUtils.toHtmlPage(LegalIformationActivity.this, pp.privacyHtmlUrl,
                                pp.privacyPdfUrl, pp.priName + ".pdf", "隐私政策");
                    }

                    @Override
                    public void onWrong() {
                        ydShowToast(1, "网络错误，请检查网络");
                    }
                });
    }

    /**
     * Both info-list entries open AboutPersonalInfoActivity; only "intent_info_type" differs, 1
     * here and 2 in enterInfoList.
     */
    @OnClick(R.id.tv_infoShareList)
    public void enterInfoShareList() {
        Intent intent = new Intent(LegalIformationActivity.this, AboutPersonalInfoActivity.class);
        intent.putExtra("intent_info_type", 1);
        startActivity(intent);
    }

    @OnClick(R.id.tv_infoList)
    public void enterInfoList() {
        Intent intent = new Intent(LegalIformationActivity.this, AboutPersonalInfoActivity.class);
        intent.putExtra("intent_info_type", 2);
        startActivity(intent);
    }

    /**
     * Opens LogoutServerActivity in one of two ways. Example: type "10" with role 1 sends
     * logoutPage "2" plus uuid, sn, model, type and name. Type "01" with role 1 takes the else
     * branch and sends only logoutPage "1". Because the entry is hidden for roles other than 1
     * unless the type is "01", a click normally reaches the else branch only with type "01".
     */
    @OnClick(R.id.tv_cancel_authorization)
    public void cancelAuthorization() {
        /*
         * 根据隐私政策类型跳转到不同页面
         */
        if (!TextUtils.equals(mPrivacyPolicyType, "01") && mDeviceRole == 1) {
            Intent intent = new Intent(LegalIformationActivity.this, LogoutServerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("logoutPage", "2");
            bundle.putString("privacy_policy_uuid", mDeviceUuid);
            bundle.putString("privacy_policy_sn", mDeviceSn);
            bundle.putString("privacy_policy_model", mDeviceModel);
            bundle.putString("privacy_policy_type", mPrivacyPolicyType);
            bundle.putString("device_name", mDeviceName);
            intent.putExtras(bundle);
            startActivity(intent);


        } else {
            Intent intent = new Intent(LegalIformationActivity.this, LogoutServerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("logoutPage", "1");
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Returns at once while an earlier dialog is still showing. Otherwise it builds a new dialog
     * from the cancel_authorization string and two fixed lines. OK runs unDevice; the cancel
     * listener adds no work of its own.
     */
    private void showCancelAuthorization() {
        if(mCancelAuthorizationDialog != null && mCancelAuthorizationDialog.isShowing()) {
            return;
        }

        String cancelReason = getString(R.string.cancel_authorization);
        mCancelAuthorizationDialog = new DialogUtils(this);
        mCancelAuthorizationDialog.setTitle("确认撤销同意吗？");
        mCancelAuthorizationDialog.addContent(cancelReason);
        mCancelAuthorizationDialog.addContent("上述数据在撤销同意后均不可恢复。");
        mCancelAuthorizationDialog.addContent("如要重新使用设备，需再次绑定设备并重新同意。");
        mCancelAuthorizationDialog.setCancelBtnText("取消");
        mCancelAuthorizationDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {

            }
        });
        mCancelAuthorizationDialog.setOkBtnText("确认撤销同意");
        mCancelAuthorizationDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                unDevice();
            }
        });

        mCancelAuthorizationDialog.showLogout();
    }

    /**
     * Picks the unbind request by policy type. "10" and "11" both go to unbindLock, "30" goes to
     * unbindSensor, and "40" goes to the door-mirror path. Any other type, or null, sends nothing.
     */
    private void unDevice() {
        if (TextUtils.equals(mPrivacyPolicyType, "10")) {
            unbindLock();
        } else if (TextUtils.equals(mPrivacyPolicyType, "11")) {
            unbindLock();
        } else if (TextUtils.equals(mPrivacyPolicyType, "40")) {
            // For "40" both calls run only when the network is connected; offline, the user just
            // sees a red toast and nothing is sent.
            if (NetUtils.isConnected(mContext)) {
                HttpRequestUtils.stopUploadVideo(mContext, mDeviceUuid);
                unbindDoorMirror();
            } else {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络断开，请检查网络");
            }
        } else if (TextUtils.equals(mPrivacyPolicyType, "30")) {
            unbindSensor();
        }

    }

    /**
     * The two branches differ only in warning text. Both confirm buttons lead to unbindLock, and
     * cancel and the second action do nothing.
     */
    private void unbindLockPopupWnd() {
        mShowUnbindFirstStep = getIntent().getBooleanExtra("privacy_policy_unbind", false);

        // 底部弹出框提示解绑
        BottomPopupWnd deleteDeviceWnd = new BottomPopupWnd(this);

        if(mShowUnbindFirstStep) {
            deleteDeviceWnd.showWnd(
                    "删除前，请确认您的门锁没有处于反锁中状态，以免门锁被删除后无法开锁。与门锁连接蓝牙后可以查看当前反锁状态。如果要彻底清除门锁内的指纹和密码,请在删除后长按门锁背面的重置键重置设备",
                    "确认解绑", "", new BottomPopupWnd.actionListener() {
                        @Override
                        public void onActionClicked() {
                            unbindLock();
                        }
                        @Override
                        public void onCancelClicked() {
                        }
                        @Override
                        public void onSecondActionClicked() {
                        }
                    });
        } else {
            deleteDeviceWnd.showWnd("解绑后，您将不能在APP中管理当前门锁。如果要彻底清除门锁内的指纹和密码,请在删除后长按门锁背面的重置键重置设备",
                    "确认解绑", "", new BottomPopupWnd.actionListener() {
                        @Override
                        public void onActionClicked() {
                            unbindLock();
                        }
                        @Override
                        public void onCancelClicked() {
                        }
                        @Override
                        public void onSecondActionClicked() {
                        }
                    });
        }

    }

    /**
     * Builds the shared request params for the lock unbind path and adds the device uuid. On
     * success it clears the mark, shows the submitted toast and goes to MainActivity. On error or
     * wrong it shows a toast and the screen stays.
     */
    private void unbindLock() {
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), "/api/lock/v1/operations/unbind_device");
        // A null params object ends the call silently: no request is sent and no toast is shown.
        if(params == null){
            return;
        }
        params.put("uuid", mDeviceUuid);

        GlobalParam.gHttpMethod.unBindLock(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... arg) {
                // 解绑成功
                PrivacyManager.getInstance().clearMarkSingleDevice(LegalIformationActivity.this,
                        TextUtils.equals(mDeviceModel, "DSL-C04") ? "10" : "11", mDeviceSn, mDeviceModel);
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "你已对当前设备成功提交撤销同意申请，我们将尽快处理你的申请");


                // This activity is finished after MainActivity is started, so going back does not
                // return here.
                Intent intent = new Intent(LegalIformationActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(LegalIformationActivity.this, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(LegalIformationActivity.this, errorCode, errorMsg);
            }
        });
    }

    /**
     * The confirm button repeats the "40" branch of unDevice: stop upload, then unbind, only when
     * online.
     */
    private void unBindCatCameraDialog() {
        CommonBottomDialog commonDialog = new CommonBottomDialog.Builder(true)
                .setTips ("为了保护您的个人隐私，猫眼解绑后，将会为您自动清除卡内录像等所有数据")
                .setCancel("取消", new CommonBottomDialog.BottomDialogClickListener() {
                    @Override
                    public void click(CommonBottomDialog dialog) {
                    }
                })
                .setConfirm("删除", new CommonBottomDialog.BottomDialogClickListener() {
                    @Override
                    public void click(CommonBottomDialog dialog) {
                        if (NetUtils.isConnected(mContext)) {
                            HttpRequestUtils.stopUploadVideo(mContext, mDeviceUuid);
                            unbindDoorMirror();
                        } else {
                            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络断开，请检查网络");
                        }
                    }
                })
                .build(mContext);
        commonDialog.show();
    }

    /**
     * Sends the logged-in user's phone and the device uuid. On success it clears mark "40" and
     * removes this camera from the locally stored list. It then restarts MainActivity as the only
     * activity in a fresh task.
     */
    private void unbindDoorMirror() {
        GlobalParam.gHttpMethod.unBindDoorMirror(this, GlobalParam.mUserInfo.getPhone(), mDeviceUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... arg) {
                PrivacyManager.getInstance().clearMarkSingleDevice(LegalIformationActivity.this,"40", mDeviceSn, mDeviceModel);
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "你已对当前设备成功提交撤销同意申请，我们将尽快处理你的申请");
                // 从本地猫眼列表中移除当前设备
                ArrayList<CatCameraInfo> cameraInfoArrayList = DeviceInfoManager.getInstance(mContext).getCatCameras();
                // Removes only the first entry whose uuid matches and breaks at once, so the list
                // is never walked again after the index shift. The list, changed or not, is then
                // written back.
                if (cameraInfoArrayList.size() > 0) {
                    for (int i = 0; i < cameraInfoArrayList.size(); i++) {
                        if (cameraInfoArrayList.get(i).getUuid().equals(mDeviceUuid)) {
                            cameraInfoArrayList.remove(i);
                            break;
                        }
                    }
                }
                DeviceInfoManager.getInstance(mContext).replaceCatCameraList(cameraInfoArrayList);
                Intent intent = new Intent(LegalIformationActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity already in the task,
                // so back from MainActivity cannot reach this or earlier device screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); /// 退出其他的页面
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(LegalIformationActivity.this, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(LegalIformationActivity.this, errorCode, errorMsg);
            }
        });
    }

    /**
     * Reads the camera password and the "videoPath" extra on the calling thread. On the worker
     * thread it then runs connect, login as "admin" and devSync in that order. Each step must
     * succeed before the next starts, and any negative return stops the sequence.
     */
    private void sendSyncCmdToDevice() {
        mDevPassword = DingUtils.getCatCameraDevicePW(mContext, mDeviceUuid);
        mVideoPath = getIntent().getStringExtra("videoPath");

        mExecutor.execute(new Runnable() {

            // Disconnects on the worker thread, then posts the toast to the main thread through
            // mHandler, since a toast needs the UI thread.
            private void handleError(final String errMsg) {
                PPCSManager.disconnect();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DingUtils.showErrorAndWrongToastCommon(LegalIformationActivity.this,
                                -1, errMsg);
                    }
                });
            }

            @Override
            public void run() {
                int ret;
                //连接设备
                ret = PPCSManager.connect(mVideoPath, mPPCSParam, 10000);
                if (ret < 0) {
                    handleError("连接猫眼设备失败！");
                    return;
                }
                //登陆设备
                ret = PPCSManager.login("admin", mDevPassword, mDeviceUuid);
                if (ret < 0) {
                    handleError("登陆猫眼设备失败！");
                    return;
                }
                //同步设备
                ret = PPCSManager.devSync();
                if (ret < 0) {
                    handleError("同步猫眼设备失败，请稍后重试！");
                    return;
                }

                // Every path ends disconnected: the three failure paths through handleError, and
                // success here.
                PPCSManager.disconnect();
            }
        });
    }

    /**
     * OK calls unbindSensor. No cancel listener is set, so cancel only closes the dialog as
     * DialogUtils does by default.
     */
    private void unbindSensorDialog() {
        DialogUtils unbindDialog = new DialogUtils(this);
        unbindDialog.setTitle("你确定要删除当前门磁吗？");
        unbindDialog.setCancelBtnText("取消");
        unbindDialog.setOkBtnText("确定");
        unbindDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                unbindSensor();
            }
        });
        unbindDialog.show();
    }

    /**
     * Works like unbindLock but uses the sensor unbind path and clears mark "30". On error or
     * wrong it only writes a log line, and the screen stays with no toast.
     */
    private void unbindSensor() {
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), "/api/dds/v1/operations/unbind_device");
        if(params == null){
            return;
        }
        params.put("uuid", mDeviceUuid);

        GlobalParam.gHttpMethod.unBindSensor(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... arg) {
                // 解绑成功
                Log.i("unBindSensor", "onSuccess");
                PrivacyManager.getInstance().clearMarkSingleDevice(LegalIformationActivity.this,"30", mDeviceSn, mDeviceModel);
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "你已对当前设备成功提交撤销同意申请，我们将尽快处理你的申请");

                Intent intent = new Intent(LegalIformationActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i("unBindSensor", "onError");
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                Log.i("unBindSensor", "onWrong");
            }
        });
    }
}
