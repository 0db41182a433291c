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
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a sensor's warranty period, first from the intent and then again from the server reply.
 */
public class SensorGuaranteeActivity extends BaseActivity {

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

  private SensorInfo mSensorInfo = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

    setContentView(R.layout.activity_guarantee);
    ButterKnife.bind(this);

    initView();
  }

  private void initView() {
    this.titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
      @Override
      public void performAction(View view) {
        switch (view.getId()) {
          case R.id.iv_left:
            finish();
            break;
          default:
            break;
        }
      }
    });

    // The intent must carry a "sensorInfo" extra; without it setGuaranteeInfo and the request fail
    // on null.
    mSensorInfo = (SensorInfo) getIntent().getSerializableExtra("sensorInfo");

    // Shows the passed-in data at once so the screen is not empty while the server request runs.
    setGuaranteeInfo(mSensorInfo);

    requestSensorGuaranteeInfoFromServer();
  }

  private void setGuaranteeInfo(SensorInfo sensorInfo) {
    tv_name.setText(sensorInfo.getName());
    tv_start_time.setText(getDate(sensorInfo.getBegin()));
    tv_end_time.setText(getDate(sensorInfo.getEnd()));
    // The interval is shown as a count of years.
    tv_time_length.setText(sensorInfo.getInterval() + "年");
    tv_rest.setText(getDay(sensorInfo.getEnd()));
  }

  /**
   * Timestamps are epoch milliseconds as text; an empty or null string gives "", and non-numeric
   * text throws NumberFormatException.
   */
  public static String getDate(String timestamp) {
    if (TextUtils.isEmpty(timestamp)) return "";
    // Uses the device's default time zone, so the same timestamp can show a different date
    // elsewhere.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    long lt = new Long(timestamp);
    Date date = new Date(lt);
    return sdf.format(date);
  }

  /**
   * Returns whole days left until the end timestamp, rounded down; a past end shows 0 days instead
   * of a negative number.
   */
  private String getDay(String endTimestamp) {
    if (TextUtils.isEmpty(endTimestamp)) return "";
    long now = System.currentTimeMillis();
    long remainingMillis = new Long(endTimestamp.trim()) - now;
    if (remainingMillis < 0) remainingMillis = 0;
    // One day is 86,400,000 ms, so 1.5 days left (129,600,000 ms) shows as 1 day.
    long remainingDays = remainingMillis / (1000L * 60 * 60 * 24);
    return remainingDays + "天";
  }

  /**
   * 获取质保信息（传感器质保到期时间等信息）
   */
  private void requestSensorGuaranteeInfoFromServer(){
    RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_GUARANTEE_INFO);
    params.put("uuid",mSensorInfo.getUuid());
    params.put("timestamp", System.currentTimeMillis());
    GlobalParam.gHttpMethod.getSensorGuaranteeInfo(this, params, new HttpInterface.GeneralCallback() {
      @Override
      public void onSuccess(Object... args) {
        // A null reply keeps the values already shown from the intent.
        SensorInfo sensorInfo = (SensorInfo) args[0];
        if(sensorInfo != null){
          setGuaranteeInfo(sensorInfo);
        }
      }

      @Override
      public void onError(int errorCode, String errorMsg) {
        DingUtils.showErrorAndWrongToastCommon(mContext,errorCode,errorMsg);
      }

      @Override
      public void onWrong(int wrongCode, String description) {
        DingUtils.showErrorAndWrongToastCommon(mContext,wrongCode,description);
      }
    });
  }
}
