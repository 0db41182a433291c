/*
 * Prepares a user to pair a lock. It picks an illustration from the lock type passed in the
 * launching intent. Its next-step button only moves on when the device's location service is on.
 * When location is off, a dialog offers to open the system location settings under a request code
 * that onActivityResult recognises. When it is on, the device id received at launch is passed to
 * MatchLockActivity and this screen closes.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.ydbleapi.manager.YDBleManager;

import net.qiujuer.genius.ui.widget.Button;

public class TouchLightActivity extends BaseActivity {

    @BindView(R.id.titlebar)        CustomTitlebar titlebar;

    @BindView(R.id.iv_lock)         ImageView      iv_lock;

    private Button                  mBtnNextStep;             // 下一步按钮

    /**
     * 锁类型关键字
     */
    private String                  mLockType;

    /**
     * 锁唯一标识
     */
    private String                  mUuid;

    /**
     * Request code for the system location settings screen; onActivityResult compares against it
     * to tell that return apart from any other result.
     */
    private static final int        REQUEST_CODE_LOCATION_SETTINGS     = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(TouchLightActivity.this, getResources()
                .getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_lock_touch_light);

        ButterKnife.bind(this);

        // Device id from the launching intent, kept only to be passed on unchanged to the matching
        // screen.
        mUuid = getIntent().getStringExtra("device_id");

        mLockType = getIntent().getStringExtra("bind_locker_type");
        // LOCKTYPE2 and LOCKTYPE2S are compared ignoring case; any other type value falls back to
        // the lock_type_f2 image.
        if (mLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2))
        {
            iv_lock.setImageResource(R.mipmap.lock_type_f3);
        }
        else if(mLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2S))
        {
            iv_lock.setImageResource(R.mipmap.lock_type_t1_pro);
        }
        else
        {
            iv_lock.setImageResource(R.mipmap.lock_type_f2);
        }

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {

            @Override
            public void performAction(View v) {
                // Only the left title icon has an action; it closes the screen without moving on.
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });

        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
        mBtnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on each tap rather than once at start, so after turning location on in
                // settings and returning, the next tap proceeds.
                boolean bLocationEnable = DingUtils.isLocationEnable(TouchLightActivity.this);
                if (! bLocationEnable)
                {
                    showGpsDialog();
                }
                else
                {
                    Intent intent = new Intent(TouchLightActivity.this, MatchLockActivity.class);
                    intent.putExtra("device_id", mUuid);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from the matching
                    // screen does not return here.
                    finish();
                }
            }
        });
    }

    /**
     * 设置位置信息
     */
    private void setLocationService() {
        Intent locationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Returning from location settings re-runs the check; moving on still waits for the next
        // tap on the button, which checks again.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS)
        {
            DingUtils.isLocationEnable(TouchLightActivity.this);
        }
        else
        {
            // Any other request code is handed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示gps的弹窗
     */
    private void showGpsDialog()
    {
        DialogUtils dialog = new DialogUtils(TouchLightActivity.this);
        dialog.setTitle("权限申请");
        dialog.setContent("该功能需要打开您的定位服务");
        dialog.setOkBtnText("打开");
        dialog.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {
                setLocationService();
            }
        });

        dialog.setCancelBtnText("取消");
        // The cancel listener has no action, so the user stays on this screen and can tap next
        // again.
        dialog.setCancelListener(new DialogUtils.CancelListener() {

            @Override
            public void onCancelClicked() {

            }
        });
        dialog.show();
    }
}
