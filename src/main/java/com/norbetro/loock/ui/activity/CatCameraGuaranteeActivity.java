/*
 * Screen that shows the warranty of a cat camera device passed in the launching intent as a
 * serialized CatCameraInfo. onCreate binds the layout, and initView then wires the back button and
 * requests warranty data using the device's uuid and sn. On success the time and duration fields
 * are filled from a CatQualityInfo. On error code 15305 the warranty scroll view is swapped for
 * the no-warranty panel. The helpers turn millisecond timestamps held as strings into display
 * text.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CatQualityInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CatCameraGuaranteeActivity extends BaseActivity {
    private CatCameraInfo mCatInfo;
    private ToastCommon mToastCommon;
    @BindView(R.id.ll_not_quality_guarantee)
    LinearLayout ll_not_quality_guarantee;
    @BindView(R.id.sl_quality_guarantee)
    ScrollView sl_quality_guarantee;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_rest)
    TextView tv_rest;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_time_length)
    TextView tv_time_length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in a fixed order: the layout must be set before ButterKnife.bind looks up
        // the annotated views, and bind must finish before initView uses titlebar and the text
        // views.
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_guarantee);
        ButterKnife.bind(this);
        this.mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        // Only a tap on iv_left finishes the screen; taps on any other title bar view are ignored
        // here.
        this.titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    CatCameraGuaranteeActivity.this.finish();
                }
            }
        });
        // The intent extra "catInfo" must hold a CatCameraInfo, since its uuid and sn go straight
        // into the request below.
        this.mCatInfo = (CatCameraInfo) getIntent().getSerializableExtra("catInfo");
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/ddm/v1/get_device_warranty");
        requestParams.put("uuid", this.mCatInfo.getUuid());
        requestParams.put("sn", this.mCatInfo.getSn());
        // The callback runs later, so the views it touches are already bound. Both failure paths
        // show the same toast and react only to code 15305.
        GlobalParam.gHttpMethod.getCatCameraGuaranteeInfo(this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                // params[0] is cast without a check. A null result leaves the layout as inflated,
                // with no name or dates filled in.
                CatQualityInfo catQualityInfo = (CatQualityInfo) params[0];
                if (catQualityInfo != null) {
                    CatCameraGuaranteeActivity.this.tv_name.setText("鹿客智能猫眼-Cat");
                    CatCameraGuaranteeActivity.this.setGuaranteeInfo(catQualityInfo);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraGuaranteeActivity.this, errorCode, message);
                // For 15305 the warranty details are hidden and the "no warranty" panel is shown;
                // any other code only shows the toast.
                if (errorCode == 15305) {
                    CatCameraGuaranteeActivity.this.sl_quality_guarantee.setVisibility(View.GONE);
                    CatCameraGuaranteeActivity.this.ll_not_quality_guarantee.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onWrong(int errorCode, String message) {
                // Same handling as onError: a toast for any code, and the panel swap only for
                // 15305.
                DingUtils.showErrorAndWrongToastCommon(CatCameraGuaranteeActivity.this, errorCode, message);
                if (errorCode == 15305) {
                    CatCameraGuaranteeActivity.this.sl_quality_guarantee.setVisibility(View.GONE);
                    CatCameraGuaranteeActivity.this.ll_not_quality_guarantee.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Start and end dates go through getDate. The warranty length and remaining days are shown as
     * returned, each followed by a month or day unit suffix.
     */
    private void setGuaranteeInfo(CatQualityInfo catQualityInfo) {
        this.tv_start_time.setText(getDate(catQualityInfo.getBind_time()));
        this.tv_end_time.setText(getDate(catQualityInfo.getExipre_time()));
        this.tv_time_length.setText(catQualityInfo.getWarranty() + "个月");
        this.tv_rest.setText(catQualityInfo.getLast_days() + "天");
    }

    /**
     * An empty or null string gives an empty result. Otherwise the value is read as epoch
     * milliseconds and formatted with a year-month-day pattern in the device's default time zone.
     */
    public static String getDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        // The string is not trimmed here, unlike in getDay, so surrounding spaces or non-digits
        // make the Long constructor throw NumberFormatException.
        long lcc_time = new Long(time).longValue();
        return formatter.format(new Date(lcc_time));
    }

    /**
     * Returns the whole days remaining until the given epoch-millisecond time, followed by a day
     * suffix. Example: a time 216000000 ms ahead gives 216000000 / 86400000 = 2, because integer
     * division drops the half day.
     */
    private String getDay(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long lcc_time = new Long(time.trim()).longValue();
        long dif_time = lcc_time - System.currentTimeMillis();
        // Times already past are clamped to zero, so the result never goes negative and shows as 0
        // days.
        if (dif_time < 0) {
            dif_time = 0;
        }
        // milliseconds per day
        long day = dif_time / 86400000L;
        return day + "天";
    }

    /**
     * Builds a notice dialog whose body includes the service phone number from resources. Tapping
     * the body opens a dialer with that number, and the OK listener adds no behaviour of its own.
     */
    private void showHasNotWorkOrderDialog() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("检测到当前设备没有工单信息，请联系商家尽快为您提交，否则将影响您的质保服务。客服电话：" + getResources().getString(R.string.client_service_phone));
        dialogUtils.setOkBtnText("我知道了");
        dialogUtils.setContentListener(new DialogUtils.ContentListener() {
            @Override
            public void onContentClicked() {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does
                // not place the call by itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + CatCameraGuaranteeActivity.this.getResources().getString(R.string.client_service_phone)));
                CatCameraGuaranteeActivity.this.startActivity(intent);
            }
        });
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        dialogUtils.show();
    }
}
