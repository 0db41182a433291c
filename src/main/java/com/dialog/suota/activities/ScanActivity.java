package com.dialog.suota.activities;

import android.app.Activity;

/**
 * SUOTA 固件升级扫描页(Dialog Semiconductor 示例), 只经 Intent 启动
 */
public class ScanActivity extends Activity {
}
