package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.Manager.ThirdAdManager;
import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;

import java.util.Map;

/**
 * Startup screen: shows the privacy dialog on first run or until the user agrees, and offers login
 * and register buttons.
 */
@SuppressWarnings("unused")
public class StartupActivity extends BaseActivity {
    private static final String TAG = StartupActivity.class.getName();

    /**
     * Set in onCreate and never cleared here, so it keeps pointing at this activity after it
     * finishes.
     */
    public static StartupActivity instance;

    //与权限申请相关的常量
    private static final int REQUESTCODE = 8;

    private String lastestVer = "";
    private DialogUtils dialogUtils;
    private DialogUtils mPrivacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_startup);
        ButterKnife.bind(this);
        // Assigned before checkPrivacy so code reached from the privacy flow can already see this
        // activity.
        instance = this;
        checkPrivacy();

        //请求广告开关配置信息
        ThirdAdManager.getInstance().fetchAdSwitchConfig(new ThirdAdManager.AdSwitchCallback() {
            @Override
            public void onSuccess(boolean open) {
            }

            @Override
            public void onFailure(int retry) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_to_login)
    public void onToLoginClicked() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_to_register)
    public void onToRegisterClicked() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    // 隐私协议 开始
    private void checkPrivacy() {
        // Defaults to true, so on a fresh install the dialog shows; it is only cleared by pressing
        // agree.
        boolean showPrivacy = (boolean) SPUtil.getInstance(this).get("privacy_policies", true);
        if (showPrivacy) {
            PPInfo ppInfo = PrivacyManager.getInstance().getGlobalLocalPPInfo(this);
            showPrivacyPolicies(ppInfo);
        }
        //检查隐私协议
        PrivacyManager.getInstance().checkAppPrivacy(this, "01", "", "not_update", "", new PrivacyManager.Callback() {
            @Override
            public void onResult(String state, PPInfo ppInfo) {

            }

            @Override
            public void onWrong() {

            }
        });

    }

    private void showPrivacyPolicies(final PPInfo ppInfo) {
        // Guards against stacking a second privacy dialog while one is already visible.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            return;
        }
        mPrivacyDialog = new DialogUtils(this);
        mPrivacyDialog.setTitle("声明与条款");
        // ppInfo must not be null: its fields are read here and again when either link is tapped.
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        mPrivacyDialog.setCancelBtnText("退出");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                // Declining keeps the flag true so the dialog shows again on the next launch.
                SPUtil.getInstance(StartupActivity.this).put("privacy_policies", true);
                finish();
            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // Push registration waits for consent and happens only from this button.
                LoockApplication.getInstance().registerALiPush();//注册推送
                //上传隐私协议状态
                PrivacyManager.getInstance().markDown(StartupActivity.this, "01", "", "not_update", false, "");
                SPUtil.getInstance(StartupActivity.this).put("upload_pp", true);
                // Cleared last, after the consent is marked and upload_pp is set, so the dialog is
                // not shown on later launches.
                SPUtil.getInstance(StartupActivity.this).put("privacy_policies", false);
            }
        });

        //设置用户协议点击事件
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // The file name is built from agreeName plus ".pdf"; a null agreeName gives
                // "null.pdf".
                HttpRequestUtils.toHtmlPage(StartupActivity.this, ppInfo.agreementHtmlUrl,
                        ppInfo.agreementPdfUrl, ppInfo.agreeName + ".pdf", "用户协议");
            }
        });

        //设置隐私政策点击事件
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(StartupActivity.this, ppInfo.privacyHtmlUrl,
                        ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf", "隐私政策");
            }
        });

        mPrivacyDialog.showPrivacyPolicies(true);
    }
    // 隐私协议 结束

    /**
     * 请求相关权限
     */
    private void requestAllPermission() {
        String[] permissionList = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        PermissionHelper.checkPermission(this, permissionList);
    }

    /**
     * 申请权限
     */
    private void requestAllPerm() {
        // Defaults to true, so the very first call always goes straight to the system request.
        boolean isFirstRequestAllPermission = (boolean) SPUtil.getInstance(this).get("firstRequestAllPermission", true);
        if (isFirstRequestAllPermission) {
            // Stored before asking, so even if the request is dismissed later calls take the
            // rationale branch.
            SPUtil.getInstance(this).put("firstRequestAllPermission", false);

            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUESTCODE);
        } else {
            // After an earlier request, no rationale for both means the user chose not to be asked
            // again, so only the settings page can grant them.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                DialogUtils utils = new DialogUtils(StartupActivity.this);
                utils.setTitle(getString(R.string.title_hint));
                utils.setContent(getString(R.string.hint_alert_set_permission));
                utils.setOkBtnText(getString(R.string.set));
                utils.setOkListener(new DialogUtils.OKListener() {
                    @Override
                    public void onOKClicked() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" scheme opens this app's own details page in system
                        // settings.
                        intent.setData(Uri.parse("package:" + StartupActivity.this.getPackageName()));
                        startActivity(intent);
                    }
                });
                utils.setCancelBtnText(getString(R.string.lockpattern_continue_button_text));
                utils.setCancelListener(new DialogUtils.CancelListener() {
                    @Override
                    public void onCancelClicked() {

                    }
                });
                utils.setOnKeyListener(true);
                utils.show();
            } else {
                // The user denied before but may still be asked, so the system prompt is shown
                // again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUESTCODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionHelper.OnPermissionHandleOverListener() {
            @Override
            public void onHandleOver(boolean isAllGranted, Map<String, Integer> permissionMap) {

            }
        });
        switch (requestCode) {
            case REQUESTCODE:
                boolean permissionFlag = true;
                // Stops at the first denial; one refused permission is enough to show the hint.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionFlag = false;
                        break;
                    }
                }

                // An empty result array means the request was cancelled, which is treated as a
                // denial.
                if (grantResults.length <= 0 || !permissionFlag) {
                    Toast.makeText(this, getString(R.string.hint_alert_set_permission), Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
