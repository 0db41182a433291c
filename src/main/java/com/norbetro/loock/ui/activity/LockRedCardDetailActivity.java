/*
 * Shows the detail screen for a locker device and protects the way into LockRedCardMoreActivity
 * with the gesture pattern. onCreate binds the title bar and sets up its back and right buttons.
 * It then reads the "deviceobj" extra and, for locker devices, keeps the LockInfo, uuid and serial
 * number. The right button opens the more screen directly when the minute value stored under
 * "memberscurtime" is at most one minute old. Otherwise it sends the user to unlock the saved
 * pattern (request 1) or to create one (request 202). onActivityResult opens the more screen when
 * request 1 returns 4.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;

public class LockRedCardDetailActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    /**
     * Comes from the launching intent; mLockInfo, mUuid and mLockSn are filled only when the
     * device type is a locker, and otherwise stay null.
     */
    private DeviceBaseInfo mDeviceInfo = null;
    private LockInfo mLockInfo;
    private String mUuid;
    private String mLockSn;
    private DialogUtils   mPrivacyDialog;
    private int curTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this,getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_lock_redcard_detai);
        ButterKnife.bind(this);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.iv_right:
                        // Dividing milliseconds by 60000 gives whole minutes since the epoch, cast
                        // to int; for example 120000 ms gives 2.
                        curTime = (int) (System.currentTimeMillis()/(long)(60 * 1000));
                        int memberDate=(int)SPUtil.getInstance(LockRedCardDetailActivity.this).get("memberscurtime",0);//会员更多界面的进入时间
                        int timediff=curTime-memberDate;
                        // Example: stored 1000 and now 1001 give a diff of 1, which skips the
                        // pattern check, while now 1002 gives 2, which asks for it. A stored value
                        // of 0 always forces the check, and a negative diff also passes.
                        if(memberDate !=0 && timediff <=1 ){
                            Intent intent = new Intent(LockRedCardDetailActivity.this, LockRedCardMoreActivity.class);
                            intent.putExtra("deviceobj", mDeviceInfo);
                            intent.putExtra("uuid", mUuid);
                            startActivity(intent);
                        }else {
                            // Unlocks an existing pattern or creates one; onActivityResult acts
                            // only on request code 1.
                            if (LoockApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
                                Intent intent = new Intent();
                                intent.setClass(LockRedCardDetailActivity.this, UnLockGestureActivity.class);
                                intent.putExtra("gestureId", "setting");
                                startActivityForResult(intent, 1);
                            } else {
                                Intent intent = new Intent(LockRedCardDetailActivity.this, LockGestureActivity.class);
                                startActivityForResult(intent, 202);
                            }
                        }
                        break;
                }
            }
        });

        Intent intent = getIntent();
        // The intent must carry "deviceobj", because getDeviceType is called on the result without
        // a null check.
        mDeviceInfo = (DeviceBaseInfo) intent.getSerializableExtra("deviceobj");
        if (mDeviceInfo.getDeviceType().equals(DeviceType.DEVICE_TYPE_LOCKER)) {//红卡
            mLockInfo = (LockInfo) mDeviceInfo.getDeviceObj();
            mUuid = mLockInfo.getUuid();
            // The serial number is read only when hardware info is present; otherwise mLockSn
            // stays null.
            if (mLockInfo.getHardwareInfo() != null){
                mLockSn =  mLockInfo.getHardwareInfo().getSn();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gesture screen answers 4 for "setting" once the pattern is right; backing out opens nothing.
        if (requestCode == 1 && resultCode == 4){
            //条纹密码确认   会员更多界面
            Intent intent=new Intent(LockRedCardDetailActivity.this,LockRedCardMoreActivity.class);
            // Uses the same extras as the direct path in performAction, so both routes open the
            // more screen with identical data.
            intent.putExtra("deviceobj", mDeviceInfo);
            intent.putExtra("uuid", mUuid);
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 申请安全与隐私条款
     * */
    private void showPrivacyPolicies() {
        // Returns early so that a call made while the dialog is already showing does not stack a
        // second dialog.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()){
            return;
        }
        String model = "TFPL911";
        // The terms text is cached in SPUtil under "clause_fp" plus the model; when it is missing
        // or empty, the bundled string resource is used instead.
        String tempStr = (String) SPUtil.getInstance(this).get("clause_fp" + model, "");
        String textContent = "";
        if (TextUtils.isEmpty(tempStr)) {
            textContent = getString(R.string.representation_warranties);
        }else {
            textContent = tempStr;
        }
        mPrivacyDialog = new DialogUtils(LockRedCardDetailActivity.this);
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(textContent);
        mPrivacyDialog.setCancelBtnText("不同意");
        // Declining finishes this activity; the OK listener below has an empty body.
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                finish();
            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

            }
        });
        // Both links call enterHtmlPage with the same "11" and model arguments and differ only in
        // the 1 or 2 argument.
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {

                HttpRequestUtils.enterHtmlPage(LockRedCardDetailActivity.this, 1, "11", model);

            }
        });
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {

                HttpRequestUtils.enterHtmlPage(LockRedCardDetailActivity.this, 2, "11", model);

            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);
    }
}
