/*
 * Reads the device object and a model name from the intent and picks one of two lock pictures by
 * that model. On the complete button it forwards the same device object to LockDetailActivity and
 * closes. The back arrow closes the page without opening the detail.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.utils.StatusBarCompat;

/**
 * End of the add-lock flow for the DSL-C09 and PFPL905 models (AddLockStep2Activity starts it
 * above MainActivity): tells the user the lock is added, then opens the lock detail page.
 */
public class ActivityAddLockEnd extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;

    /**
     * Whatever the caller put under "deviceobj", null included, is passed on unchanged; nothing
     * here reads its fields.
     */
    private DeviceBaseInfo mDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_lock_end);
        ButterKnife.bind(this);

        mDeviceInfo = (DeviceBaseInfo) getIntent().getSerializableExtra("deviceobj");
        String model = getIntent().getStringExtra("model");

        titlebar.setTilte("添加成功");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        // The same lock pictures the fingerprint guide shows for these two models.
        if (TextUtils.equals(model, "PFPL905")) {
            iv_lock.setBackgroundResource(R.mipmap.lock_add_fp_guide_tesla);
        } else {
            // Reached for any model other than "PFPL905", including a missing one, since
            // TextUtils.equals treats null as unequal to a string.
            iv_lock.setBackgroundResource(R.mipmap.lock_add_fp_guide_f3p);
        }
    }

    // 完成: open the new lock, with MainActivity still below it.
    @OnClick(R.id.btn_complete)
    public void onCompleteClicked() {
        Intent intent = new Intent(this, LockDetailActivity.class);
        intent.putExtra("deviceobj", mDeviceInfo);
        startActivity(intent);
        // Finishing right after the start leaves this page out of the back stack, so back from the
        // detail page skips it.
        finish();
    }
}
