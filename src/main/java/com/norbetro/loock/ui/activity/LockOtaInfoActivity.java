/*
 * Shows a lock's firmware update screen: it reads the lock and optional update details from the
 * launching intent, asks the server for the lock's device info and then its update info, and sets
 * one progress-bar button to "up to date", "download" or "upgrade". Server callbacks reach the
 * views through mUIHandler messages. mNeedOta, mFileOtaInfo and mOtaFile carry state between
 * callbacks and clicks. Each time, the code checks whether the package is present by looking for a
 * zip named after the update path in a fixed external-storage folder. Tapping the button either
 * downloads that zip or opens LockOtaProgressActivity with its path.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.FileUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.MyProgressBarView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.OTA_meta_info;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.ota.FileOtaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 信息界面
 */
public class LockOtaInfoActivity extends BaseActivity {
    public static final String TAG = "LockOtaInfoActivity";
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.custom_pgb)
    MyProgressBarView custom_pgb;
    @BindView(R.id.tv_new_content)
    TextView tv_new_content;

    /**
     * Values for Message.what posted to mUIHandler; the handler's switch matches on these codes.
     */
    private static final int UI_REFRESH_CUR_LOCK_VERSION = 4096;
    private static final int UI_REFRESH_NEW_LOCK_VERSION = 4097;
    private static final int UI_REFRESH_UPDATE_DESCRIPTION = 4098;
    private static final int UI_REFRESH_UPDATE_PROGRESS = 4099;
    private static final int MSG_CONNECT_TIMEOUT = 1001;

    private ToastCommon mToastCommon;
    private boolean isContinueOTA;

    private LockInfo mLockInfo;

    /**
     * Set true in initView when the intent carries update details, then overwritten by the
     * server's flag in getOtaInfo.
     */
    private boolean mNeedOta; // 是否需要OTA的标志位
    private FileOtaInfo mFileOtaInfo; // OTA文件信息，里面有文件path,url等信息

    private List<OTA_meta_info> mMetaInfoList = new ArrayList<>(); // 记录各个OTA包的info
    /**
     * Stays null while a download runs; once the finished file arrives, later progress callbacks
     * no longer repaint the bar.
     */
    private File mOtaFile = null; // 记录下载完成的OTA文件

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, so these
     * view updates run there rather than on the network callback's thread.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (LockOtaInfoActivity.this == null) {
                return;
            }

            // Drops messages that arrive after the user has left, so late server replies do not
            // touch a closing screen.
            if (LockOtaInfoActivity.this.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case UI_REFRESH_CUR_LOCK_VERSION:
                    String curVersion = (String) msg.obj;
                    break;
                case UI_REFRESH_NEW_LOCK_VERSION:
                    String newVersion = (String) msg.obj;
                    break;
                case UI_REFRESH_UPDATE_DESCRIPTION:
                    String description = (String) msg.obj;
                    tv_new_content.setText(description);
                    break;
                // The cast unboxes a Float, so a sender must put a Float in obj; an Integer or
                // Double would throw ClassCastException.
                case UI_REFRESH_UPDATE_PROGRESS:
                    float percentage = (float) msg.obj;
                    setPercentage(percentage);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_lock_ota);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        // The launcher must supply this extra, because its uuid is read on the next line and by
        // every server request.
        mLockInfo = (LockInfo) getIntent().getSerializableExtra("lockinfo");
        // Points the BLE manager at this lock's uuid and stops any running scan before the screen
        // is shown.
        YDBleManager.getInstance().initialize4C(this, mLockInfo.getUuid());
        YDBleManager.getInstance().stopScanTask();
        YDBleManager.getInstance().isBluetoothEnabled();
        // Optional; when present, initView shows its description and button state before any
        // server reply arrives.
        mFileOtaInfo = (FileOtaInfo) getIntent().getSerializableExtra("fileOtaInfo");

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
        initView();
        requestReadWriteExternalStoragePermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    public void initView() {

        // onResume makes the same call, so a fresh start sends this request twice; every reply
        // ends in getOtaInfo, which sets the button state again.
        getDeviceInfoFromServer();
        if(mFileOtaInfo != null) { // 如果传入的路由有ota文件
            mNeedOta = true; // 那么就是需要OTA的
            // The button state at this point depends only on the intent data and whether the zip
            // already exists locally.
            tv_new_content.setText(mFileOtaInfo.getChange_info().getDescription());
            judgeNeedOtaAndOtaFileExist();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the settings page or the upgrade
        // screen, so the button follows the server's latest answer.
        getDeviceInfoFromServer();

    }

    /**
     * First step of the chain: device info copies the hardware info into mLockInfo and then calls
     * getOtaInfo. If params is null or the request fails, nothing further happens and the button
     * keeps its current state.
     */
    private void getDeviceInfoFromServer() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        if (params == null) {
            return;
        }
        params.put("uuid", mLockInfo.getUuid());
        GlobalParam.gHttpMethod.getDeviceInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                LockInfo lockInfo = (LockInfo) result[0];
                if (lockInfo != null) {
                    mLockInfo.setHardwareInfo(lockInfo.getHardwareInfo());
                    Message msg = new Message();
                    msg.what = UI_REFRESH_CUR_LOCK_VERSION;
                    msg.obj = lockInfo.getHardwareInfo().getVersions().getApp_version();
                    mUIHandler.sendMessage(msg);
                }
                // Called on every successful reply, even when it carries no LockInfo.
                getOtaInfo();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onWrong(int errorno, String strMsg) {
            }
        });
    }

    /**
     * 获取Lock的OTA信息，主要是根据硬件版本来获取目前最新的程序信息。
     * 此后的UI都根据这个来。
     */
    public void getOtaInfo() {
        GlobalParam.gHttpMethod.getLockOtaInfo(this, mLockInfo.getUuid(), new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                // result[0] is an int flag where 1 means an update exists. For example, flag 0
                // sets mNeedOta false, and judgeNeedOtaAndOtaFileExist then shows "已经是最新版本了".
                mNeedOta = (int)result[0] == 1;
                FileOtaInfo fileOtaInfo = (FileOtaInfo)result[1]; // 获取结果中的文件Info

                // Replaces the details from the intent, even when no update is needed, so later
                // path and URL lookups use the server's answer.
                mFileOtaInfo = fileOtaInfo;

                // The description is only posted when an update exists; otherwise the text view
                // keeps whatever it showed before.
                if(mNeedOta) { // 如果需要OTA
                    Message msg = new Message();
                    msg.what = UI_REFRESH_UPDATE_DESCRIPTION;
                    msg.obj = fileOtaInfo.getChange_info().getDescription();
                    mUIHandler.sendMessage(msg);
                }

                judgeNeedOtaAndOtaFileExist();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onWrong(int errorno, String strMsg) {

            }
        });
    }

    /**
     * 根据ota文件信息下载OTA压缩包
     *
     * @param fileOtaInfo 文件ota信息
     */
    public void getOtaFile(FileOtaInfo fileOtaInfo) {
        // Clearing this lets progress callbacks repaint the bar again. The file name comes from
        // mFileOtaInfo's path and the URL from the argument. The only caller passes mFileOtaInfo,
        // so both come from the same object. Example: path "a/b/fw_1" gives "fw_1.zip".
        mOtaFile = null;
        String path = mFileOtaInfo.getPath();
        String strs[] = path.split("/");
        int length = strs.length;
        String endName = strs[length - 1];
        endName += ".zip";
        GlobalParam.gHttpMethod.downloadFile(this, fileOtaInfo.getUrl(), endName, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The callback tells progress from completion by result size: two ints are
                // downloaded and total bytes, and a single value is the finished File. Example:
                // 512 of 2048 gives 512*100/2048 = 25.0.
                if (result.length == 2) {
                    int downLoadLen = (int) result[0];
                    int totalLen = (int) result[1];

                    float percentage = downLoadLen * 100.0f / totalLen;
                    if (mOtaFile == null) {
                        setPercentage(percentage);
                    }

                } else {
                    mOtaFile = (File) result[0];
                    // The re-check uses getOtaPackage, which looks up the fixed folder by name
                    // rather than using mOtaFile. The button switches to "立即升级" only if the zip is
                    // found there.
                    judgeNeedOtaAndOtaFileExist();
                }
            }

            @Override
            public void onError(int code, String error) {
                MyLogger.ddLog(TAG).i("code " + code + " error:" + error);
                mToastCommon.ToastShow(LockOtaInfoActivity.this, R.drawable.toast_style_red, -1, error);
            }

            @Override
            public void onWrong(int errorno, String strMsg) {
                mToastCommon.ToastShow(LockOtaInfoActivity.this, R.drawable.toast_style_red, -1, "request wrong:" + errorno);
            }
        });
    }


    /**
     * Returns the local update zip, or null when no update details are known or the file is
     * absent. The name is built the same way as in getOtaFile, and the two must stay in step or a
     * downloaded package is never found. A path with no "/" is used whole.
     */
    public File getOtaPackage() {
        if (mFileOtaInfo == null) {
            return null;
        }

        String path = mFileOtaInfo.getPath();
        String strs[] = path.split("/");
        int length = strs.length;
        String endName = strs[length - 1];
        endName += ".zip";


        String filePath = FileUtil.getSDcardPath(this) + "/loock_ota_origin/" + endName;
        File otaFile = new File(filePath);
        if (FileUtil.isExist(otaFile)) {
            return otaFile;
        } else {
            return null;
        }
    }

    /**
     * 设置下载进度
     *
     * @param percentage 下载百分比
     */
    public void setPercentage(float percentage) {
        // Every update forces the DOWNLOADING state, so the first progress report takes the bar
        // out of STANDBY.
        custom_pgb.setState(MyProgressBarView.DOWNLOADING);
        custom_pgb.setPercentage(percentage);
    }


    /**
     * 判断是否需要OTA和OTA文件是否存在
     */
    public void judgeNeedOtaAndOtaFileExist() {
        // Chooses one of three looks: an update with its file present shows a filled yellow
        // "立即升级"; an update with no file shows an outlined "立即下载"; no update shows a grey,
        // finished-looking bar.
        File otaFile = getOtaPackage();
        if (mNeedOta) {
            if (otaFile != null) { // 有更新并且已经下载了
                custom_pgb.setState(MyProgressBarView.SUCCESS);
                custom_pgb.setTxtInDone("立即升级", getResources().getColor(R.color.white));
                custom_pgb.setBgBorderAndInnerBg(getResources().getColor(R.color.loock_yellow), getResources().getColor(R.color.loock_yellow));
            } else {//有更新，但是未下载。
                custom_pgb.setState(MyProgressBarView.STANDBY);
                custom_pgb.setTxtInUnStart("立即下载", getResources().getColor(R.color.loock_yellow));
                custom_pgb.setBgBorderAndInnerBg(getResources().getColor(R.color.loock_yellow), getResources().getColor(R.color.white));
            }
        } else {
            custom_pgb.setState(MyProgressBarView.SUCCESS);
            custom_pgb.setTxtInDone("已经是最新版本了", getResources().getColor(R.color.grey_400));
            custom_pgb.setBgBorderAndInnerBg(getResources().getColor(R.color.grey_300), getResources().getColor(R.color.grey_300));
        }
    }

    /**
     * 点击进度条的时候。
     */
    @OnClick(R.id.custom_pgb)
    public void clickOnCustomPgb() {
        // The file check is repeated at click time, so a package downloaded since the last refresh
        // is picked up. When no update is needed the click does nothing.
        File otaFile = getOtaPackage();
        if (mNeedOta) {
            if (otaFile != null) { // 有更新并且已经下载了
                Intent intent = new Intent();
                intent.putExtra("lockinfo", mLockInfo);
                // The progress screen receives the lock and the zip's absolute path.
                intent.putExtra("otaZipFilePath", otaFile.getAbsolutePath());
                intent.setClass(this, LockOtaProgressActivity.class);
                startActivity(intent);
            } else {//有更新，但是未下载。
                getOtaFile(mFileOtaInfo);
            }
        }
    }

    @OnClick(R.id.rl_cur_version)
    public void clickOnCurVersionIntroduction() {
        Intent intent = new Intent(this, AboutLockActivity.class);
        intent.putExtra("lockinfo", mLockInfo);
        // onActivityResult closes this screen when AboutLockActivity returns with result code 1000
        // for this request code.
        startActivityForResult(intent, 1000);
    }

    @OnClick(R.id.rl_new_version)
    public void clickOnNewVersionIntroduction() {

    }

    @OnClick(R.id.rl_new_content)
    public void clickOnNewContent(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == 1000) {
            finish();
        }
    }

    /**
     * 请求读写SD卡权限
     */
    private void requestReadWriteExternalStoragePermission() {
        // Runs only if either storage permission is missing. The first time, it asks directly and
        // stores a flag, so later calls take the other branch.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // A missing key reads as true, which means "first request".
            boolean firstRequestAllPermission = (Boolean) SPUtil.getInstance(this).get("firstRequestAllPermission", true);
            if (firstRequestAllPermission) {
                SPUtil.getInstance(this).put("firstRequestAllPermission", false);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // After the first request, if the system offers no rationale for either
                // permission, the user is sent to the app's system settings page through a dialog.
                // Otherwise the permissions are requested again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    DialogUtils dialogUtils = new DialogUtils(this);
                    dialogUtils.setTitle(getString(R.string.title_hint));
                    dialogUtils.setContent(getString(R.string.hint_alert_set_permission));
                    dialogUtils.setOkBtnText(getString(R.string.set));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });
                    dialogUtils.setCancelBtnText(getString(R.string.lockpattern_continue_button_text));
                    // The cancel listener is empty, so continuing leaves the permissions
                    // unchanged.
                    dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                        @Override
                        public void onCancelClicked() {
                        }
                    });
                    dialogUtils.setOnKeyListener(true);
                    dialogUtils.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            }
        }
    }
}
