package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.WifiAdmin;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.utils.PxUtils;
import com.norbetro.loock.view.ToastCommon;

import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

/**
 * 选择网关使能使用的路由器
 */
public class SelectSensorWifiActivity extends AppCompatActivity {

    /**
     * Tag string used only for logging.
     */
    public static final String TAG = "SelectSensorWifiActivity";
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.tv_wifi_name)
    TextView tv_wifi_name;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.btn_next_step)
    Button btn_next_step;
    @BindView(R.id.rl_wifi_list)
    RelativeLayout rl_wifi_list;

    private WifiAdmin mWifiAdmin;
    private PopupWindow popupWindow;
    private double mCurLat;
    private double mCurLon;
    private String mCurUuid;
    private int mJumpFrom;
    private String address;

    private ToastCommon mToastCommon;
    private boolean mPupShowFlag = false;

    private String mCurSSID;
    private String mCurMac;
    private List<ScanResult>list;
    private ScanResult mCurScanResult;

    private static final int UI_MSG_UPLOAD_SUCCESS = 1;
    private static final int UI_MSG_UPLOAD_FAIL = 2;

    /**
     * Network callbacks post here so that toasts, dialogs and finish() run on the main thread.
     * Success returns "address" and the chosen "ssid" with RESULT_OK. Failure shows the server
     * message and closes the screen once OK is pressed.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_UPLOAD_SUCCESS:
                    mToastCommon.ToastShow(SelectSensorWifiActivity.this, R.drawable.toast_style, -1, "设置完成");
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("ssid", mCurSSID);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                case UI_MSG_UPLOAD_FAIL:
                    // The message object for UI_MSG_UPLOAD_FAIL is always the String passed to
                    // onWrong.
                    String message = (String) msg.obj;
                    DialogUtils dialogUtils = new DialogUtils(SelectSensorWifiActivity.this);
                    dialogUtils.setTitle(getString(R.string.title_hint));
                    dialogUtils.setContent(message);
                    dialogUtils.setOkBtnText(getString(R.string.ok));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils.show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sensor_wifi);
        ButterKnife.bind(this);
        // A missing extra gives 0. A longitude of 0 later causes the geo fields to be left out of
        // the upload.
        mCurLat = getIntent().getDoubleExtra("latitude",0);
        mCurLon = getIntent().getDoubleExtra("longitude",0);
        mCurUuid = getIntent().getStringExtra("extra_uuid");
        address = getIntent().getStringExtra("address");
        mJumpFrom = getIntent().getIntExtra("jump_from",0);
        mToastCommon = ToastCommon.createToastConfig();

        mWifiAdmin = new WifiAdmin(this);
        // Starts from the network the phone is connected to. mCurSSID and mCurMac are replaced
        // when the user picks an entry from the popup list.
        String ssid = mWifiAdmin.getSSID();
        tv_wifi_name.setText(ssid);
        mCurSSID = mWifiAdmin.getSSID();
        mCurMac  =mWifiAdmin.getBSSID();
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

    }

    @OnClick(R.id.rl_wifi_list)
    public void showWifiDialog(){
        showPopupWindow(rl_wifi_list);
    }

    @OnClick(R.id.btn_next_step)
    public void uploadGeoAndWifi(){
        // jump_from 1 takes the lock path, which makes two requests. Any other value, including a
        // missing extra (0), takes the sensor path.
        if(mJumpFrom == 1)
            uploadLockGeoAndWifi();
        else
            uploadSensorGeoAndWifi();
    }

    public void uploadSensorGeoAndWifi(){
        RequestParams   params = HttpManager.getGeneralParam(getApplicationContext(),HttpUrl.METHOD_MODIFY_SENSOR_UPLOAD_GEO_AND_WIFI);
        // Without general params nothing is sent and the screen gives no feedback.
        if(params == null) return;
        params.put("uuid", mCurUuid);
        // Coordinates, radius and address are sent together, and only when a longitude was
        // supplied. The radius is always the fixed value 300.
        if(mCurLon != 0) {
            params.put("lon", "" + mCurLon);
            params.put("lat", "" + mCurLat);
            params.put("radius", "300");
            params.put("address","" + address);
        }
        // mac and ssid are sent on every path, whether or not geo fields are included.
        params.put("mac",mCurMac);
        params.put("ssid",mCurSSID);
        GlobalParam.gHttpMethod.uploadSensorGeoAndWifi(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                mUIHandler.sendEmptyMessage(UI_MSG_UPLOAD_SUCCESS);
            }

            @Override
            public void onWrong(int errorType, String message) {
                Message msg = new Message();
                msg.what = UI_MSG_UPLOAD_FAIL;
                msg.obj = message;
                mUIHandler.sendMessage(msg);
            }

            // onError posts nothing, so the screen stays open with no message.
            @Override
            public void onError(int errorType, String message) {

            }
        });
    }

    public void uploadLockGeoAndWifi(){
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(),"/api/lock/v1/geo_info");
        if(params == null) return;
        params.put("uuid", mCurUuid);
        if(mCurLon != 0) {
            params.put("lon", "" + mCurLon);
            params.put("lat", "" + mCurLat);
            params.put("radius", "300");
            params.put("address","" + address);
        }
        params.put("mac",mCurMac);
        params.put("ssid",mCurSSID);
        GlobalParam.gHttpMethod.uploadLockGeoInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // For a lock, success is reported only after a second request sets auto-unlock
                // mode 3. Either request failing shows the same failure dialog.
                updateGeoAutounlock(3);
            }

            @Override
            public void onWrong(int errorType, String message) {
                Message msg = new Message();
                msg.what = UI_MSG_UPLOAD_FAIL;
                msg.obj = message;
                mUIHandler.sendMessage(msg);
            }

            @Override
            public void onError(int errorType, String message) {

            }
        });
    }

    /**
     * 设置锁的自动开锁模式
     * @param mode
     */
    private void updateGeoAutounlock(int mode) {
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), "/api/lock/v1/lock/geo_autounlock");
        if(params == null) return;
        params.put("uuid", mCurUuid);
        // The mode is sent as a decimal string, for example 3 becomes "3".
        params.put("auto_unlock", "" + mode);
        GlobalParam.gHttpMethod.uploadLockGeoAutoUnlock(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                mUIHandler.sendEmptyMessage(UI_MSG_UPLOAD_SUCCESS);
            }

            @Override
            public void onWrong(int errorType, String message) {
                Message msg = new Message();
                msg.what  = UI_MSG_UPLOAD_FAIL;
                msg.obj = message;
                mUIHandler.sendMessage(msg);
            }

            @Override
            public void onError(int errorType, String message) {

            }
        });
    }

    /**
     * The list is read straight after a scan is requested, so it holds whatever getWifiList_2_4G
     * returns at that moment. The same list field feeds both the adapter and the click handler, so
     * positions line up.
     */
    public void showPopupWindow(View anchor) {
        mPupShowFlag = true;
        mWifiAdmin.startScan();
        list = mWifiAdmin.getWifiList_2_4G();
        View view = LayoutInflater.from(this).inflate(R.layout.wifi_list, null);
        ListView lv_wifi_list = (ListView) view.findViewById(R.id.lv_wifilist);
        WifiListAdapter wifiListAdapter = new WifiListAdapter(this, list);
        lv_wifi_list.setAdapter(wifiListAdapter);
        lv_wifi_list.setDivider(null);
        lv_wifi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked entry's SSID and BSSID replace the values taken from the current
                // connection.
                mCurScanResult = list.get(position);
                mCurSSID = mCurScanResult.SSID;
                mCurMac = mCurScanResult.BSSID;
                tv_wifi_name.setText(mCurSSID);
                dispearPopWindow();
            }
        });
        // The popup is 350 dp tall and full width. The last argument makes it focusable so it can
        // take key and touch events.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dpToPx(350, this), true);
        // 这里一定要设置成true   不然popwindow不能响应dismiss
        popupWindow.setTouchable(true);
        // Returning false lets touches reach the popup itself, which allows a tap outside to
        // dismiss it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("wifipop", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.psts_background_tab));
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
    }

    /**
     * mPupShowFlag is cleared only when a popup has actually been created.
     */
    private void dispearPopWindow(){
        if(popupWindow != null){
            popupWindow.dismiss();
            mPupShowFlag = false;
        }
    }


    /**
     * Shows one SSID per row from the list it is given. It keeps the same list reference, so
     * getCount follows that list's size.
     */
    public class WifiListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<ScanResult> mList;

        public WifiListAdapter(Context context,List<ScanResult> list) {
            super();
            mInflater = LayoutInflater.from(context);
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the ScanResult. Code that needs the entry reads
            // the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so findViewById runs once per inflated row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wifi_list_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.mTvWifiName = (TextView) convertView.findViewById(R.id.tv_wifiname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTvWifiName.setText(mList.get(position).SSID);
            return convertView;
        }

        private class ViewHolder {
            public TextView mTvWifiName;
        }
    }


}
