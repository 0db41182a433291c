package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.WifiAdmin;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.utils.GeoUtils;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.MyLogger;

import java.util.List;

/**
 * 地理围栏设置页面
 */

public class SetLocationActivity extends BaseActivity {
    /**
     * Tag used for both the Android log and MyLogger output from this screen.
     */
    static final public String TAG = "SetLocationActivity";

    /**
     * Values of the "jump_from" extra; any value other than JUMP_FROM_LOCKSETTING, including the
     * default 0, takes the sensor upload path.
     */
    public static final int JUMP_FROM_LOCKSETTING = 1;
    public static final int JUMP_FROM_SENSORSETTING = 2;

    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.edit_address)
    EditText edit_address;
    @BindView(R.id.btn_search)
    Button btn_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.iv_locate)
    ImageView iv_locate;

    private BaiduMap mBaiduMap = null;
    private LocationClient mLocationClient = null;
    private MyLocationListener mMyLocationListener;
    /**
     * True until the first location fix recenters the map; locate() sets it again so the next fix
     * recenters once more.
     */
    private boolean isFirstIn = true;
    /**
     * A value of 0 in either coordinate counts as "no location yet" and blocks the confirm action
     * in the title bar.
     */
    private double curLat;
    private double curLng;
    /**
     * Last known address text, overwritten by location fixes, reverse geocoding and POI search,
     * whichever arrives last.
     */
    private String address = "";
    private String mCity = "";
    private ToastCommon mToastCommon;
    private PoiSearch mPoiSearch = null;
    private GeoCoder mSearch;
    private String mUuid;
    private boolean needSetWifi;
    private WifiAdmin mWifiAdmin;
    private int mJumpFrom;

    private static final int UI_MSG_UPLOAD_SUCCESS = 1;
    private static final int UI_MSG_UPLOAD_FAIL = 2;

    /**
     * Network callbacks post here so that toasts, dialogs and finish() run on the main thread.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case UI_MSG_UPLOAD_SUCCESS:
                    // On success the chosen address goes back to the caller as the "address"
                    // result extra.
                    mToastCommon.ToastShow(SetLocationActivity.this, R.drawable.toast_style, -1, "设置完成");
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    SetLocationActivity.this.setResult(RESULT_OK, intent);
                    SetLocationActivity.this.finish();
                    break;
                case UI_MSG_UPLOAD_FAIL:
                    // The error text comes from onWrong; the dialog closes this screen when
                    // confirmed.
                    String text = (String)msg.obj;

                    DialogUtils dialog = new DialogUtils(SetLocationActivity.this);

                    dialog.setTitle(getString(R.string.title_hint));

                    dialog.setContent(text);

                    dialog.setOkBtnText(getString(R.string.ok));

                    dialog.setOkListener(new DialogUtils.OKListener() {

                        @Override
                        public void onOKClicked() {
                            finish();
                        }

                    });

                    dialog.show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The map SDK must be initialized before setContentView inflates the MapView in the
        // layout.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_set_location);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();
        mWifiAdmin = new WifiAdmin(this);
        mUuid = getIntent().getStringExtra("extra_uuid");
        needSetWifi = getIntent().getBooleanExtra("needSetWifi", false);
        mJumpFrom = getIntent().getIntExtra("jump_from", 0);

        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        // Checks the raw double fields, so a real position exactly on the equator
                        // or prime meridian is also rejected.
                        if (curLng == 0 || curLat == 0) {
                            mToastCommon.ToastShow(SetLocationActivity.this, R.drawable.toast_style, -1, "定位信息无效");
                            break;
                        }

                        // Secondary Wi-Fi flow: the coordinates are passed on to the Wi-Fi
                        // selection screen instead of being uploaded here, and that screen's
                        // result is handled with request code 1000.
                        if (needSetWifi) { //副Wi-Fi流程
                            boolean isOpen = mWifiAdmin.isWifiOpen();
                            if (!isOpen) { //wifi没有打开
                                showOpenWifiDialog();
                            } else {
                                Intent intent = new Intent(SetLocationActivity.this, SelectSensorWifiActivity.class);
                                intent.putExtra("extra_uuid", mUuid);
                                intent.putExtra("latitude", curLat);
                                intent.putExtra("longitude", curLng);
                                intent.putExtra("address", address);
                                intent.putExtra("jump_from", mJumpFrom);
                                startActivityForResult(intent, 1000);
                            }
                        } else {
                            // Without the Wi-Fi step, the lock path uploads the position and then
                            // enables auto-unlock; every other origin uses the sensor endpoint.
                            if (mJumpFrom == JUMP_FROM_LOCKSETTING) {
                                uploadLockerGeo();
                            } else {
                                uploadSensorGeo();
                            }
                        }


                        break;
                    default:
                        break;
                }
            }
        });

        edit_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the search button unclickable and the clear icon hidden while the field is
                // empty, so search() never runs with an empty keyword from a click.
                if (TextUtils.isEmpty(s.toString())) {
                    btn_search.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_button_style_grey));
                    btn_search.setClickable(false);
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    btn_search.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_color));
                    btn_search.setClickable(true);
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();
        mBaiduMap = mMapView.getMap();
        // This runs on every resume, so each return to the screen creates a new PoiSearch,
        // LocationClient and map listener without releasing the previous ones.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        // 删除缩放控件
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 底图放大缩小
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel() - 6);
        mBaiduMap.setMapStatus(msu);
        InitLocation();
        initListener();
    }

    /**
     * 初始化定位相关代码
     */
    private void InitLocation()
    {
        mLocationClient = new LocationClient(getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // The result is in bd09ll, the same system the map uses, so it can be shown and centered
        // directly.
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        // A 5000 ms scan interval asks for repeated fixes, but the listener stops the client after
        // the first one, so each start() gives a single fix.
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        // 注册位置监听器
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);

        mLocationClient.start();
    }

    private void initListener()
    {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener()
        {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus)
            {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus)
            {
                // 地图状态变化中
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus)
            {
                // Fires after every finished pan or zoom, including the animation triggered by a
                // location fix or search result, so the final values come from the map center.
                updateMapState(mapStatus);
            }
        });
    }

    /**
     * 更新地图状态显示面板
     *
     * @param status
     */
    private void updateMapState(MapStatus status)
    {
        LatLng mCenterLatLng = status.target; // 获取地图的中心点坐标

        // The map center is converted from Baidu coordinates before being stored, as are the
        // positions from the location listener and POI search.
        LatLng convertLatLng = GeoUtils.bd2gps(mCenterLatLng);

        curLat = convertLatLng.latitude;
        curLng = convertLatLng.longitude;

        Log.e(TAG, "lat:" + curLat + "lng:" + curLng);

        // A new GeoCoder is created for each map move and never destroyed. The listener is
        // attached after the request is sent.
        GeoCoder geoCoder = GeoCoder.newInstance();
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(mCenterLatLng);
        geoCoder.reverseGeoCode(option);

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The reverse geocode looks up the unconverted map center, so the address matches
                // the visible map point.
                address = result.getAddress();
                tv_location.setText(address);
            }
        });
    }

    @OnClick(R.id.btn_search)
    public void search() {
        String key = edit_address.getText().toString();
        // The city from the last location fix is passed to the city search; the keyword comes
        // straight from the edit field.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(mCity)
                .keyword(key)
                .pageNum(0));
    }

    @OnClick(R.id.iv_clear)
    public void clear() {
        edit_address.setText("");
    }

    @OnClick(R.id.iv_locate)
    public void locate() {
        // Restarts the one-shot location client; with isFirstIn reset, the next fix moves the map
        // back to the device's position.
        mLocationClient.start();
        isFirstIn = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.d(TAG, "onPause");
        mMapView.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        mMapView.onDestroy();
        // mSearch is never assigned in this class, so this branch has no effect unless another
        // path sets it.
        if(mSearch!=null) {
            mSearch.destroy();
        }
        // Unregisters and stops only if InitLocation ran, because it creates the listener and the
        // client together.
        if (mMyLocationListener!=null) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);//注销掉监听
            mLocationClient.stop(); //停止定位服务
        }
    }

    // 百度地图的位置信息监听器
    public class MyLocationListener implements BDLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            MyLogger.ddLog(TAG).e("location return");
            // My-location display is turned on at the first fix, not at startup.
            mBaiduMap.setMyLocationEnabled(true);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);

            address = location.getAddrStr();
            // getAddrStr() is shown unchecked; its content depends on setIsNeedAddress(true) in
            // InitLocation.
            tv_location.setText(location.getAddrStr());

            LatLng latLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            LatLng gpsLatLng = GeoUtils.bd2gps(latLng);

            curLat = gpsLatLng.latitude;
            curLng = gpsLatLng.longitude;

            if (!TextUtils.isEmpty(location.getCity())) {
                mCity = location.getCity();
            }

            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);

            // Only the first fix after start or a locate() press recenters the map, so later fixes
            // do not pull the view away from a spot the user chose.
            if (isFirstIn) {
                if (mBaiduMap != null)
                    mBaiduMap.animateMapStatus(msu);

                isFirstIn = false;
            }

            // Stops after one fix, which makes each start() a single request despite the scan
            // interval.
            mLocationClient.stop();
        }
    }

    /**
     * 上传传感器地理位置和副Wi-Fi信息
     */
    private void uploadSensorGeo() {
        RequestParams generalParam = HttpManager.getGeneralParam(getApplicationContext(), HttpUrl.METHOD_MODIFY_SENSOR_UPLOAD_GEO_AND_WIFI);
        // A null parameter set ends the upload silently, with no message to the user.
        if (generalParam == null) {
            return;
        }

        generalParam.put("uuid", mUuid);
        generalParam.put("lon", "" + curLng);
        generalParam.put("lat", "" + curLat);
        // The geofence radius is sent as the fixed string "300"; its unit is defined by the
        // server.
        generalParam.put("radius", "300");
        generalParam.put("address", address);

        GlobalParam.gHttpMethod.uploadSensorGeoAndWifi(this, generalParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                mUIHandler.sendEmptyMessage(UI_MSG_UPLOAD_SUCCESS);
            }

            // onError is left empty, so this kind of failure leaves the user on the screen with no
            // feedback.
            @Override
            public void onError(int errorCode, String errorString) {

            }

            @Override
            public void onWrong(int errorCode, String errorString) {
                Message msg = new Message();
                msg.what = UI_MSG_UPLOAD_FAIL;
                msg.obj = errorString;
                mUIHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 上传门锁地理位置，成功后开启地理位置自动开锁
     */
    private void uploadLockerGeo() {
        RequestParams generalParam = HttpManager.getGeneralParam(getApplicationContext(), "/api/lock/v1/geo_info");
        if (generalParam == null) {
            return;
        }

        generalParam.put("uuid", mUuid);
        generalParam.put("lon", "" + curLng);
        generalParam.put("lat", "" + curLat);
        generalParam.put("radius", "300");
        generalParam.put("address", address);

        GlobalParam.gHttpMethod.uploadLockGeoInfo(this, generalParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The upload and auto-unlock are sequential: success is reported only after the
                // second request succeeds, and 3 is the value sent as auto_unlock.
                updateGeoAutounlock(3);
            }

            @Override
            public void onError(int errorCode, String errorString) {

            }

            @Override
            public void onWrong(int errorCode, String errorString) {
                Message msg = new Message();
                msg.what = UI_MSG_UPLOAD_FAIL;
                msg.obj = errorString;
                mUIHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 设置地理位置自动开锁
     * @param autoUnlock
     */
    private void updateGeoAutounlock(int autoUnlock) {
        RequestParams generalParam = HttpManager.getGeneralParam(getApplicationContext(), "/api/lock/v1/lock/geo_autounlock");
        if (generalParam == null) {
            return;
        }

        generalParam.put("uuid", mUuid);
        generalParam.put("auto_unlock", "" + autoUnlock);

        GlobalParam.gHttpMethod.uploadLockGeoAutoUnlock(this, generalParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                mUIHandler.sendEmptyMessage(UI_MSG_UPLOAD_SUCCESS);
            }

            @Override
            public void onError(int errorCode, String errorString) {

            }

            @Override
            public void onWrong(int errorCode, String errorString) {
                Message msg = new Message();
                msg.what = UI_MSG_UPLOAD_FAIL;
                msg.obj = errorString;
                mUIHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Not attached to any GeoCoder in this class, so these callbacks do not run from the code
     * here.
     */
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {

            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            //获取地理编码结果
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(result.getLocation());
            mBaiduMap.animateMapStatus(msu);
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            //获取反向地理编码结果
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(result.getLocation());
            mBaiduMap.animateMapStatus(msu);
        }
    };

    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result){
            //获取POI检索结果
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                mToastCommon.ToastShow(SetLocationActivity.this, R.drawable.toast_style, -1, "未找到结果");;
                return;
            }

            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> list = result.getAllPoi();
                // Takes only the first POI and assumes the list is non-empty when there is no
                // error.
                address = list.get(0).address;
                LatLng latLng = list.get(0).location;
                LatLng gpsLatLng = GeoUtils.bd2gps(latLng);

                curLat = gpsLatLng.latitude;
                curLng = gpsLatLng.longitude;

                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(msu);
            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){
                // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                mToastCommon.ToastShow(SetLocationActivity.this, R.drawable.toast_style, -1, "检索词有岐义");
            }
        }
        public void onGetPoiDetailResult(PoiDetailResult result){
            //获取Place详情页检索结果
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * 提醒打开手机Wi-Fi对话框
     */
    void showOpenWifiDialog() {
        String text = getString(R.string.hint_open_wifi);

        DialogUtils dialog = new DialogUtils(this);

        dialog.setTitle(getString(R.string.title_hint));

        dialog.setContent(text);

        dialog.setOkBtnText("确定");

        dialog.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {
                // Asks to turn Wi-Fi on and opens the selection screen right away, without waiting
                // for Wi-Fi to be up.
                mWifiAdmin.openWifi();

                Intent intent = new Intent(SetLocationActivity.this, SelectSensorWifiActivity.class);
                intent.putExtra("extra_uuid", mUuid);
                intent.putExtra("latitude", curLat);
                intent.putExtra("longitude", curLng);
                intent.putExtra("address", address);
                intent.putExtra("jump_from", mJumpFrom);
                startActivityForResult(intent, 1000);
            }

        });

        dialog.setCancelBtnText("取消");

        dialog.setCancelListener(new DialogUtils.CancelListener() {

            @Override
            public void onCancelClicked() {

            }

        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Passes the address and ssid from the Wi-Fi screen back up one level. There is no
            // break, so control falls through to default, which does nothing.
            case 1000: {
                if (resultCode == RESULT_OK){
                    // data is dereferenced without a null check, so a RESULT_OK with no Intent
                    // would throw here.
                    String address = data.getStringExtra("address");
                    String ssid = data.getStringExtra("ssid");
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("ssid", ssid);
                    SetLocationActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }

            }
            default:
                break;
        }
    }
}
