/*
 * Fills the warranty screen twice: at once from the LockInfo in the intent, then again when the
 * warranty request returns a SensorInfo. Both paths go through setGuaranteeInfo, so the two
 * sources are formatted the same way. Dates pass through SensorGuaranteeActivity.getDate, the
 * length gets a year suffix, and the days left come from the end timestamp. A failed request
 * leaves the intent values on screen and shows an error toast.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;

/**
 * A lock's warranty period ("lockinfo" from LockSettingActivity / LockRedCardMoreActivity): shown
 * from the intent first, then from the device warranty route, as SensorGuaranteeActivity does.
 */
public class GuaranteeActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_time_length)
    TextView tv_time_length;
    @BindView(R.id.tv_rest)
    TextView tv_rest;

    /**
     * Set once from the intent in onCreate. Its uuid keys the server request.
     */
    private LockInfo mLockInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_guarantee);
        ButterKnife.bind(this);

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        // Precondition: the caller puts a LockInfo under "lockinfo". It is read right away without
        // a null check.
        mLockInfo = (LockInfo) getIntent().getSerializableExtra("lockinfo");
        tv_name.setText(mLockInfo.getName());
        // The intent values are shown first, so the screen is filled before the network replies.
        setGuaranteeInfo(mLockInfo.getBegin(), mLockInfo.getEnd(), mLockInfo.getInterval());
        requestGuaranteeInfoFromServer();
    }

    private void setGuaranteeInfo(String begin, String end, String interval) {
        tv_start_time.setText(SensorGuaranteeActivity.getDate(begin));
        tv_end_time.setText(SensorGuaranteeActivity.getDate(end));
        // An empty interval shows nothing rather than a bare suffix. For example, "3" shows "3年".
        tv_time_length.setText(TextUtils.isEmpty(interval) ? "" : interval + "年");
        tv_rest.setText(getDay(end));
    }

    /**
     * Whole days left until the end timestamp; a past end shows 0 days.
     */
    private String getDay(String endTimestamp) {
        if (TextUtils.isEmpty(endTimestamp)) return "";
        // The end value is parsed as epoch milliseconds, and trim allows surrounding spaces.
        long day = new Long(endTimestamp.trim()) - System.currentTimeMillis();
        if (day < 0) day = 0;
        // Integer division floors to whole days. For example, 164160000 ms left (1.9 days) shows
        // "1天".
        return day / (1000L * 60 * 60 * 24) + "天";
    }

    /**
     * 获取质保信息: the device warranty route serves every device by uuid; its reply carries
     * begin / end / interval, read here through the sensor-warranty call.
     */
    private void requestGuaranteeInfoFromServer() {
        // The base parameters come from HttpManager for the warranty method; uuid and a fresh
        // timestamp are added on top.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_GUARANTEE_INFO);
        params.put("uuid", mLockInfo.getUuid());
        params.put("timestamp", System.currentTimeMillis());
        GlobalParam.gHttpMethod.getSensorGuaranteeInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // A null info leaves the values from the intent in place.
                SensorInfo info = (SensorInfo) args[0];
                if (info != null) {
                    setGuaranteeInfo(info.getBegin(), info.getEnd(), info.getInterval());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors only show a toast. The values from the intent stay on screen, and no
                // retry is made.
                DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int wrongCode, String description) {
                // Handled the same way as onError: a toast with the server's description.
                DingUtils.showErrorAndWrongToastCommon(mContext, wrongCode, description);
            }
        });
    }
}
