/*
 * Shows the cat eye's current Wi-Fi name, IP and MAC from the intent and offers to change the
 * network. The change button opens CatCameraResetHintActivity for a result with a
 * bindCatCameraType. When that flow returns RESULT_OK this page closes; otherwise it stays.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * 猫眼连接方式：显示当前 Wi-Fi、IP、MAC，更换 Wi-Fi 走复位提示页和配网
 */
public class CatCameraChangeWifiActivity extends BaseActivity {
    /**
     * Distinct code used only to recognise the reset page's result in onActivityResult.
     */
    private static final int REQUEST_RESET_WIFI = 3002;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_wifi_name)
    TextView tv_wifi_name;
    @BindView(R.id.tv_ip)
    TextView tv_ip;
    @BindView(R.id.tv_mac)
    TextView tv_mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_change_wifi);
        ButterKnife.bind(this);

        titlebar.setTilte("连接方式");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        // The three values come straight from extras; a missing one shows as empty text.
        tv_wifi_name.setText(getIntent().getStringExtra("get_service_wifi_name"));
        tv_ip.setText(getIntent().getStringExtra("get_service_ip_name"));
        tv_mac.setText(getIntent().getStringExtra("get_service_mac_name"));
    }

    @OnClick(R.id.btn_change_wifi)
    public void onChangeWifiClicked() {
        Intent intent = new Intent(this, CatCameraResetHintActivity.class);
        // Defaults to 1 here, unlike the 0 default in the add flow, so a caller that passes no
        // type gets the change-Wi-Fi path.
        intent.putExtra("bindCatCameraType", getIntent().getIntExtra("bindCatCameraType", 1));
        startActivityForResult(intent, REQUEST_RESET_WIFI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed change keeps this page open with the old values.
        if (requestCode == REQUEST_RESET_WIFI && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
