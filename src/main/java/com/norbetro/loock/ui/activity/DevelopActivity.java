/*
 * Lets the user reset stored ad counters and timestamps and switch the ad timing constants between
 * two presets. Three buttons each write one SPUtil key and confirm with a toast. A toggle row
 * flips the stored test_ad_times flag between 0 and 1, and showTestAdTimesDes then applies the
 * matching values to the static Constants fields.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.norbetro.loock.R;
import com.norbetro.loock.common.Constants;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.SettingView;

public class DevelopActivity extends BaseActivity {

    private SettingView settingViewTestAdTimes;
    /**
     * Mirrors the stored test_ad_times flag: 1 selects the short preset, any other value selects
     * the normal one.
     */
    private int testAdTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);

        CustomTitlebar titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });

        findViewById(R.id.clear_ad_times).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtil.getInstance(DevelopActivity.this).put("third_advertisement_times_24_hours", 0);

                mToastCommon.ToastShow(DevelopActivity.this, R.drawable.toast_style, -1, "当日广告次数已清0");
            }
        });

        findViewById(R.id.setAdTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backdates the timestamp by exactly one day: 24*3600*1000 = 86,400,000 ms, which
                // fits in an int before it is subtracted from the long clock value.
                SPUtil.getInstance(DevelopActivity.this).put("third_advertisement_splash_timestamp", System.currentTimeMillis()-24*3600*1000);

                mToastCommon.ToastShow(DevelopActivity.this, R.drawable.toast_style, -1, "开屏广告时间已设置为一天前");
            }
        });

        findViewById(R.id.setBannerAdTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtil.getInstance(DevelopActivity.this).put("third_banner_advertisement_timestamp", System.currentTimeMillis()-24*3600*1000);

                mToastCommon.ToastShow(DevelopActivity.this, R.drawable.toast_style, -1, "banner广告时间已设置为一天前");
            }
        });

        settingViewTestAdTimes = findViewById(R.id.testAdTimes);
        // Reads 0 when the key was never written, which selects the 5min/30min preset below.
        testAdTimes = (int) SPUtil.getInstance(this).get("test_ad_times", 0);
        settingViewTestAdTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any stored value other than 1, including 0, toggles to 1, and 1 toggles back to
                // 0.
                if (testAdTimes == 1) {
                    testAdTimes = 0;
                } else {
                    testAdTimes = 1;
                }
                SPUtil.getInstance(DevelopActivity.this).put("test_ad_times", testAdTimes);
                showTestAdTimesDes();
            }
        });

        // Runs on every creation, so the static Constants match the stored flag as soon as the
        // screen opens, not only after a tap.
        showTestAdTimesDes();
    }

    /**
     * Updates the row label and sets the two static Constants in milliseconds. With flag 1,
     * TIME_WINDOW becomes 60,000 and AD_SHOW_INTERVAL 300,000; otherwise they become 300,000 and
     * 1,800,000. These values live in static fields, not in preferences.
     */
    private void showTestAdTimesDes() {
        if (testAdTimes == 1) {
            settingViewTestAdTimes.updateView("1min/5min");
            Constants.TIME_WINDOW = 60 * 1000;
            Constants.AD_SHOW_INTERVAL = 5 * 60 * 1000;
        } else {
            settingViewTestAdTimes.updateView("5min/30min");
            Constants.TIME_WINDOW = 60 * 5 * 1000;
            Constants.AD_SHOW_INTERVAL = 30 * 60 * 1000;
        }
    }
}
