/*
 * Shows the first step of binding a gateway, then hands off to a QR-scanning camera screen once
 * camera permission is held. The "jump_from" extra chooses between a sensor flow and a lock flow.
 * The sensor flow hides the title bar's right button and tags the camera launch with
 * JUMP_FROM_ADD_SENSOR. The lock flow sets a title from "bind_locker_type" and offers to skip the
 * gateway. Tapping next either starts the camera at once or shows a permission dialog whose OK
 * asks for the permission, and onRequestPermissionsResult then repeats the same launch when it is
 * granted, so no second tap is needed.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.norbetro.loock.Manager.AppManager;
import com.norbetro.loock.R;
import com.norbetro.loock.constants.DingConstants;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import net.qiujuer.genius.ui.widget.Button;

public class AddCenterStep1Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddCenterStep1Activity.class.getSimpleName();
    /**
     * Only permission results carrying this code are acted on in onRequestPermissionsResult; any
     * other code falls through to the empty default branch.
     */
    public static final int REQUESTCODE = 8;
    private Button mBtnNextStep;
    /**
     * Read from the "jump_from" extra, defaulting to 0 when absent, and compared against
     * ChooseCenterActivity.JUMP_FROM_ADD_SENSOR to pick the sensor or lock flow.
     */
    private int mJumpFrom;
    /**
     * Lock type from the "bind_locker_type" extra, forwarded unchanged to whichever screen is
     * opened next.
     */
    private String mBindLockType;

    private CustomTitlebar titlebar;
    private ImageView mIvCenter;
    /**
     * Latest created instance, set in onCreate and exposed statically so code outside this
     * activity can reach it; nothing in this class clears it.
     */
    public static Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_center_step1);
        //加入到Activity管理器中，用来管理Activity
        AppManager.getAppManager().addActivity(this);
        // Both extras must be read before initUI, which branches on them to set the title and the
        // right button.
        mBindLockType = getIntent().getStringExtra("bind_locker_type");
        mJumpFrom = getIntent().getIntExtra("jump_from", 0);
        instance = this;
        initUI();
    }

    void initUI(){
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        jumpToAddLock();
                        break;
                }
            }
        });

        // Hiding the right button here means jumpToAddLock can only be reached in the lock flow.
        if(mJumpFrom == ChooseCenterActivity.JUMP_FROM_ADD_SENSOR){
            titlebar.setShow_right_button(false);
            titlebar.setTilte("添加门窗传感器");
        } else {
            // A lock type matching none of these constants leaves the title the layout supplies.
            if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE1S)) {
                titlebar.setTilte("添加Number");
            } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2)) {
                titlebar.setTilte("添加Touch");
            } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2S)) {
                titlebar.setTilte("添加T1 Pro");
            } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2P)) {
                titlebar.setTilte("添加Touch2 Pro");
            } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPECHEVY)) {
                titlebar.setTilte("添加Touch2");
            } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPEF4)) {
                titlebar.setTilte("添加P1");
            } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPEP3)) {
                titlebar.setTilte("添加P3");
            }
        }

        mIvCenter = (ImageView) findViewById(R.id.iv_center);

        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
        mBtnNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next_step) {   // 下一步进行二维码扫描
            // Permission is checked on every tap; without it only the explanation dialog appears,
            // and nothing launches until the permission result arrives.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 申请相机权限
                requestCameraPermissions(new View(this));
            } else {
                // Both branches open the same camera screen with the same lock type and differ
                // only in jump_from: JUMP_FROM_ADD_SENSOR for the sensor flow, JUMP_FROM_ADD_LOCK
                // for any other value.
                if(mJumpFrom == ChooseCenterActivity.JUMP_FROM_ADD_SENSOR){
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_SENSOR);
                    intent.putExtra("bind_locker_type", mBindLockType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
                    intent.putExtra("bind_locker_type", mBindLockType);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Asks the user to confirm skipping the gateway. The OK button, labelled to continue binding,
     * has an empty listener and starts nothing. Only the cancel button, labelled to skip anyway,
     * opens AddLockStep2Activity with JUMP_FROM_NO_CENTER_ADD and the current lock type.
     */
    private void jumpToAddLock(){
        DialogUtils dialogUtils = new DialogUtils(AddCenterStep1Activity.this);
        dialogUtils.setTitle("确定跳过绑定网关步骤？");
        dialogUtils.setContent("没有通信网关，您将无法远程获知门锁的实时动态，也无法远程管理指纹和密码");
        dialogUtils.setOkBtnText("继续绑定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

            }
        });
        dialogUtils.setCancelBtnText("仍旧跳过");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                Intent intent = new Intent(AddCenterStep1Activity.this, AddLockStep2Activity.class);
                intent.putExtra("jump_from", DingConstants.JUMP_FROM_NO_CENTER_ADD);
                intent.putExtra("bind_locker_type", mBindLockType);
                startActivity(intent);
            }
        });
        dialogUtils.show();
    }

    /**
     * Explains why the camera is needed before the system prompt appears; the real request is made
     * only when the user presses OK, through PermissionHelper.checkPermission with the camera
     * permission alone.
     */
    protected void requestCameraPermissions(View view) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle(getString(R.string.camera_permission_request_title));
        dialogUtils.setContent(getString(R.string.camera_permission_request_content));
        dialogUtils.setOkBtnText(getString(R.string.known));
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                PermissionHelper.checkPermission(AddCenterStep1Activity.this, new String[]{Manifest.permission.CAMERA});
            }
        });
        dialogUtils.setOnKeyListener(true);
        dialogUtils.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUESTCODE: //权限申请后返回的值
                // grantResults is empty when the request is interrupted, so its length is checked
                // before index 0; only the first entry matters because a single permission is
                // requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MyLogger.ddLog(TAG).e("同意了授权");
                    // Repeats the launch from onClick so that granting moves straight on to
                    // scanning.
                    if(mJumpFrom == ChooseCenterActivity.JUMP_FROM_ADD_SENSOR){
                        Intent intent = new Intent(this, CameraActivity.class);
                        intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_SENSOR);
                        intent.putExtra("bind_locker_type", mBindLockType);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, CameraActivity.class);
                        intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
                        intent.putExtra("bind_locker_type", mBindLockType);
                        startActivity(intent);
                    }
                } else {
                    // On denial, a toast directs the user to the system settings and the activity
                    // stays open.
                    MyLogger.ddLog(TAG).e("拒绝了授权");
                    ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
                }
                break;
            default:
                break;
        }

    }
}
