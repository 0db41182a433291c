/*
 * Shows the "more" screen for a locker device, with rows for device info, quality guarantee, legal
 * information and unbinding. initView reads "uuid" and "deviceobj" from the intent, keeps the
 * LockInfo, and shows its nickname. The click handlers pass the LockInfo, uuid and serial number
 * on to other screens. Unbinding makes two server calls in a row: after the popup is confirmed, a
 * logout-status check runs, and only when that status is not "1" does unbindLock ask the server to
 * remove the lock and then return to MainActivity.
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

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

public class LockRedCardMoreActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.rl_device_name)
    RelativeLayout rl_device_name;
    @BindView(R.id.tv_lock_name)
    TextView tv_lock_name;
    @BindView(R.id.rl_device_detail)
    RelativeLayout rl_device_detail;
    @BindView(R.id.tv_unbind)
    TextView tv_unbind;
    /**
     * mLockInfo is set only for locker devices; enterLegalInformationClicked and unBind call its
     * methods directly, so they rely on the device being a locker.
     */
    private DeviceBaseInfo mDeviceInfo = null;
    private LockInfo mLockInfo;
    private String mUuid;
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this,getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_lock_redcard_more);
        ButterKnife.bind(this);
        // initView writes to bound views, so it must run after ButterKnife.bind.
        initView();
    }

    @OnClick(R.id.rl_quality_guarantee)
    public void onQualityGuaranteeClicked(){
        Intent intent = new Intent(LockRedCardMoreActivity.this, GuaranteeActivity.class);
        // mLockInfo is passed on as it is and may be null if the device was not a locker.
        intent.putExtra("lockinfo", mLockInfo);
        startActivity(intent);
    }

    private void initView() {
        // The uuid comes from the extra that LockRedCardDetailActivity filled from
        // LockInfo.getUuid.
        mUuid = getIntent().getStringExtra("uuid");
        mToastCommon = ToastCommon.createToastConfig();

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });

        Intent intent = getIntent();
        mDeviceInfo = (DeviceBaseInfo) intent.getSerializableExtra("deviceobj");
        if (mDeviceInfo.getDeviceType().equals(DeviceType.DEVICE_TYPE_LOCKER)) {//红卡
            mLockInfo = (LockInfo) mDeviceInfo.getDeviceObj();
            // The name row is filled only when settings exist; otherwise the text from the layout
            // stays.
            if (mLockInfo != null && mLockInfo.getSettings() != null) {
                tv_lock_name.setText(mLockInfo.getSettings().getNickname());
            }
        }
    }

    @OnClick(R.id.rl_device_detail)
    public void DeviceInfo() {
        Intent intent = new Intent(LockRedCardMoreActivity.this, LockRedCardAboutActivity.class);
        intent.putExtra("lockinfo", mLockInfo);
        intent.putExtra("uuid", mUuid);
        startActivity(intent);
    }

    @OnClick(R.id.rl_legal_information)
    public void enterLegalInformationClicked(){
        Intent intent = new Intent(this, LegalIformationActivity.class);

        intent.putExtra("privacy_policy_uuid", mUuid);
        // Takes the nickname from LockInfo.getNickname, which is a different getter from the
        // settings nickname shown on the name row.
        intent.putExtra("device_name", mLockInfo.getNickname());
        intent.putExtra("privacy_policy_model", "TFPL911");
        // The serial number extra is added only when hardware info exists, so the receiving screen
        // must handle it being absent.
        if (mLockInfo.getHardwareInfo() != null){
            intent.putExtra("privacy_policy_sn", mLockInfo.getHardwareInfo().getSn());
        }
        intent.putExtra("privacy_policy_role", 1);
        intent.putExtra("privacy_policy_type", "11");

        startActivity(intent);
    }

    @OnClick(R.id.tv_unbind)
    public void unBind() {
        new BottomPopupWnd(this).showWnd("解绑后，您将不能在APP中管理当前门锁。如果您要彻底清除门锁内的指纹和密码，请在解绑后长按门锁背面的重置键重置当前门锁", "确认解绑", "", new BottomPopupWnd.actionListener() {
            @Override
            public void onActionClicked() {
                // Needs hardware info to be present, since getSn is called on it without a check;
                // the server status is fetched first and decides whether the unbind request runs
                // at all.
                HttpRequestUtils.getLogoutServerStatus(LockRedCardMoreActivity.this, 3, mLockInfo.getHardwareInfo().getSn(), new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // result[0] is cast to String; "1" means consent to the privacy policy was
                        // already withdrawn, so only a notice is shown and no unbind request is
                        // sent.
                        if (((String) result[0]).equals("1")) {
                            logoutServerStatusDialog("您已申请撤销对当前设备隐私政策的同意，无需再解绑该设备。");
                        } else {
                            unbindLock();
                        }
                    }

                    @Override
                    public void onError(int errcode, String msg) {
                        // On either failure only the message is shown as a toast, and no unbind is
                        // attempted.
                        ydShowToast(1, msg);
                    }

                    @Override
                    public void onWrong(int errcode, String msg) {
                        ydShowToast(1, msg);
                    }
                });
            }

            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onSecondActionClicked() {

            }
        });
    }

    private void unbindLock() {
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), "register_check");
        // When no general params can be built, the method returns without a request or any message
        // to the user.
        if (params == null) {
            return;
        }
        // String concatenation turns a null mUuid into the text "null" instead of throwing.
        params.put("uuid", "" + mUuid);
        GlobalParam.gHttpMethod.unBindLock(LockRedCardMoreActivity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {

                mToastCommon.ToastShow(LockRedCardMoreActivity.this, R.drawable.toast_style, -1, "解除成功");
                // After a successful unbind, the app goes to MainActivity and closes this screen.
                Intent intent = new Intent(LockRedCardMoreActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errcode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(LockRedCardMoreActivity.this, errcode, msg);
            }

            @Override
            public void onWrong(int errcode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(LockRedCardMoreActivity.this, errcode, msg);
            }
        });
    }

    /**
     * 撤销对当前门锁隐私政策的对话框
     * */
    private void logoutServerStatusDialog(String content) {
        // Declared final so the OK listener can dismiss this same dialog instance.
        final DialogUtils dialogUtils = new DialogUtils(LockRedCardMoreActivity.this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent(content);
        dialogUtils.setOkBtnText("我知道了");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                dialogUtils.disMiss();
            }
        });
        dialogUtils.show();
    }

}
