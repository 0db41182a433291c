/*
 * Keeps the phone's last known location from the Baidu location SDK and uses it, together with
 * Wi-Fi scan results, to decide for each stored sensor whether the user is at home, then uploads
 * changed at-home flags to the server. Callers queue a Runnable through checkHomeFlag or
 * checkHomeForNotify and start location requests. Each location fix stores the coordinates and
 * radius, starts every queued task on its own thread and then empties the queue. The tasks call
 * doCheckHomeFlag, which compares each sensor's router MAC with the visible BSSIDs and its stored
 * geo point with the current position, changes flags and passes the changed sensors to
 * handleAtHomeChange. Both the check and the upload error path read and write sensor flags under
 * the LbsManager class lock.
 */
package com.norbetro.loock.Manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.service.CheckHomeService;
import com.norbetro.loock.utils.GeoUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LbsManager {
    private static final String TAG = "LbsManager";
    private Context mContext;
    private static LbsManager sInstance;
    private DingWifiManager mWifiManager;
    private DeviceInfoManager mDataManager;
    /**
     * Coordinates stay 0.0 until the first fix; every distance check first passes them through
     * GeoUtils.locationValid.
     */
    private double mLongitude = 0.0;
    private double mLatitude = 0.0;
    private String mAddress;
    /**
     * Accuracy radius in metres from the latest fix, 1000 until one arrives; leave-home detection
     * needs it below 2100.
     */
    private double mLastRadius = 1000;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * Counts checks in which a sensor flagged home or unknown failed the leave-home test; it is
     * reset after a leave match or on reaching 30.
     */
    private int mLeaveHomeCheckCnt = 0;
    /**
     * Tasks waiting for the next location fix; the queueing methods and the listener both
     * synchronize on this list.
     */
    private List<Runnable> mPendingTask = new ArrayList<>();
    private List<String> mListGsmInfo = new ArrayList<>();

    /**
     * Both managers are fetched before initial(), because initial() starts the first location
     * request during construction.
     */
    private LbsManager(Context context) {
        mContext = context.getApplicationContext();
        mDataManager = DeviceInfoManager.getInstance(context);
        mWifiManager = DingWifiManager.getInstance(context);
        initial();
    }

    @SuppressWarnings("deprecation")
    public static LbsManager getInstance(Context ctx) {
        if (sInstance == null) {
            if (ctx == null) {
                return null;
            }
            sInstance = new LbsManager(ctx);
        }

        return sInstance;
    }

    /**
     * Initialize data
     */
    private void initial() {
        // The SDK must be initialized before InitLocation creates the LocationClient.
        SDKInitializer.initialize(mContext);
        InitLocation();
        updateLbs();
    }

    private void InitLocation() {
        mLocationClient = new LocationClient(mContext); // 声明LocationClient类

        LocationClientOption option = new LocationClientOption();// 创建地位参数对象
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
    }

    /**
     * Only detaches the listener and leaves the client started, so later fixes no longer run
     * pending tasks.
     */
    public void stopLbs() {
        if (mLocationClient == null) return;
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
    }

    /**
     * Starting the client begins location requests; with the 5000 ms scan span, fixes keep
     * reaching the listener, which runs the queued tasks.
     */
    public void updateLbs() {
        doUpdateLbs();
    }

    private void doUpdateLbs() {
        if (mLocationClient == null) return;
        Log.d(TAG, "start request location");
        mLocationClient.start();
    }

    public void addPendingTask(Runnable task) {
        mPendingTask.add(task);
    }

    public void removePendingTask(Runnable task) {
        mPendingTask.remove(task);
    }

    private void clearPendingTask() {
        mPendingTask.clear();
    }

    /**
     * Does nothing when there are no centers; otherwise it queues a check for this device that
     * runs on the next fix.
     */
    public void checkHomeForNotify(String uuid) {
        if (mDataManager.getCenterCount() == 0) return;
        synchronized (mPendingTask) {
            addPendingTask(new AtHomeCheckForNotifyTask(uuid));
        }
        updateLbs();
    }

    /**
     * With no centers, the home-check service is stopped if it is running and nothing is queued;
     * otherwise a full at-home check is queued for the next fix.
     */
    public void checkHomeFlag() {
        if (mDataManager.getCenterCount() == 0) {
            if (isServiceRunning()) {
                mContext.stopService(new Intent(mContext, CheckHomeService.class));
            }
            return;
        }
        synchronized (mPendingTask) {
            addPendingTask(new AtHomeChangeTask());
        }
        updateLbs();
    }

    /**
     * For each sensor, a visible BSSID equal to its inet MAC decides the result: the sensor is
     * marked home (1) if it was away (2) or unknown (0), and no distance check follows. Otherwise,
     * when the position is valid, a sensor flagged home or unknown is marked away if GeoUtils
     * accepts the distance, the radius is below 2100 and the distance exceeds 200, or 60 with
     * Wi-Fi available. An away sensor comes home within 60. Changed sensors are uploaded after the
     * lock is released.
     */
    public void doCheckHomeFlag() {
        MyLogger.ddLog(TAG).d("doCheckHomeFlag");
        List<SensorInfo> listFlag = new ArrayList<>();
        boolean wifi_enable = mWifiManager.isWifiAvailable();
        List<ScanResult> listWifi = mWifiManager.getSanList();
        ArrayList<SensorInfo> listSensor = mDataManager.getmSensors();
        // The upload error handler takes the same class lock, so its rollback cannot interleave
        // with this read-modify-replace of the sensor list.
        synchronized (LbsManager.class) {
            for (SensorInfo info : listSensor) {
                boolean routerMatch = false;
                MyLogger.ddLog(TAG).e("info.getUuid():" + info.getUuid() + "info.getInet():" + info.getInet());
                if (wifi_enable && listWifi != null) {
                    // check wifi.BSSID match
                    for (ScanResult sc : listWifi) {
                        // A sensor whose getInet is null can only be matched by distance.
                        if (info.getInet() != null && TextUtils.equals(sc.BSSID, info.getInet().getMac())) {
                            if (info.getAt_home() == 2 || info.getAt_home() == 0) {
                                MyLogger.ddLog(TAG).e("Bingo!!! Mac Come home match");
                                info.setAt_home(1);
                                listFlag.add(info);
                            }
                            routerMatch = true;
                        }
                    }
                    // A matching router settles the sensor even when its flag was already 1, so
                    // the distance check is skipped.
                    if (routerMatch) {
                        continue;
                    }
                }
                if (GeoUtils.locationValid(getLongitude(), getLatitude())) {
                    MyLogger.ddLog(TAG).e("info.getUuid():" + info.getUuid() + "info.getGeo():" + info.getGeo());
                    if (info.getGeo() == null) {
                        continue;
                    }
                    double dis = GeoUtils.GetShortDistance(info.getGeo().getLon(), info.getGeo().getLat(),
                            getLongitude(), getLatitude());
                    Log.d(TAG, "Distance=" + dis + " Radius=" + getRadius());
                    if ((info.getAt_home() == 1) || (info.getAt_home() == 0)) {
                        Log.d(TAG, "device at home: " + info.getSettings().getNickname());
                        // Example: with Wi-Fi available and a radius under 2100, a home sensor 80
                        // away is marked away because 80 > 60; without Wi-Fi it stays home until
                        // the distance passes 200.
                        double threshold = 200;
                        if (wifi_enable) {
                            threshold = 60;
                        }
                        // check leave home
                        if (GeoUtils.distanceLeaveHomeReasonable(dis) && getRadius() < 2100
                                && dis > threshold) {
                            Log.d(TAG, "Bingo!!! Leave home match");
                            info.setAt_home(2);
                            String roundedDistance = "";
                            if (dis <= 100) {
                                roundedDistance += (((int) dis / 10) * 10);
                            } else if (dis <= 1000) {
                                roundedDistance += (((int) dis / 100) * 100);
                            }

                            mLeaveHomeCheckCnt = 0;

                            listFlag.add(info);

                        } else if (++mLeaveHomeCheckCnt >= 30) {
                            mLeaveHomeCheckCnt = 0;
                        }
                    } else if (dis <= 60) {
                        Log.d(TAG, "Bingo!!! Come home match");
                        info.setAt_home(1);
                        listFlag.add(info);
                    }
                }
                // The whole list, with every flag changed so far, is stored back after each
                // sensor.
                mDataManager.replaceSensorList(listSensor);
            }
        }
        // Uploads run outside the lock because the error callback takes it again.
        handleAtHomeChange(listFlag);
    }

    /**
     * Sends one upload per changed sensor; a failed upload sets that sensor's stored flag back, so
     * the next check uploads the change anew. A null request parameter aborts all remaining
     * uploads.
     */
    private void handleAtHomeChange(final List<SensorInfo> sensors) {
        MyLogger.ddLog(TAG).e("handleAtHomeChange" + sensors.size() + "");
        Iterator<SensorInfo> iter = sensors.iterator();
        while (iter.hasNext()) {
            final SensorInfo sensor = iter.next();
            HttpInterface.GeneralCallback callback = new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... objects) {
                }

                @Override
                public void onError(int status, String content) {
                    // The server still holds the state before the change: the stored flag is set
                    // back from the new state, so the next check finds the change again.
                    synchronized (LbsManager.class) {
                        ArrayList<SensorInfo> listSensor = mDataManager.getmSensors();
                        for (SensorInfo info : listSensor) {
                            if (TextUtils.equals(info.getUuid(), sensor.getUuid())) {
                                info.setAt_home(sensor.getAt_home() == 1 ? 2 : 1);
                            }
                        }
                        mDataManager.replaceSensorList(listSensor);
                    }
                }

                @Override
                public void onWrong(int status, String content) {
                    onError(status, content);
                }
            };
            RequestParams params = HttpManager.getGeneralParam(mContext,
                    HttpUrl.METHOD_MODIFY_SENSOR_AT_HOME);
            if (params == null)
                return;
            params.put("uuid", sensor.getUuid());
            // Sends the new flag, which is already written into the stored list; onError rolls the
            // stored flag back.
            params.put("at_home", "" + sensor.getAt_home());
            GlobalParam.gHttpMethod.uploadSensorAtHome(mContext, params, callback);
        }
    }

    /**
     * A rough presence test for one device that gates the full check. It returns true when a
     * visible BSSID matches the hardware MAC, or when the stored geo point lies within 200 of the
     * current position, or within 60 with Wi-Fi available. Unlike doCheckHomeFlag, it compares
     * against getHardware_info().getMac() and changes no flags.
     */
    private boolean checkAtHomeForDevice(String uuid) {
        boolean bHome = false;
        boolean wifi_enable = mWifiManager.isWifiAvailable();
        List<ScanResult> listWifi = mWifiManager.getSanList();
        ArrayList<SensorInfo> listSensor = mDataManager.getmSensors();
        for (SensorInfo info : listSensor) {
            if (!TextUtils.equals(uuid, info.getUuid())) {
                continue;
            }
            if (wifi_enable && listWifi != null) {
                // check wifi.BSSID match
                for (ScanResult sc : listWifi) {
                    if (TextUtils.equals(sc.BSSID, info.getHardware_info().getMac())) {
                        return true;
                    }
                }
            }
            // Without a valid position, the MAC test is the only check, so a device that Wi-Fi
            // does not match yields false.
            if (!GeoUtils.locationValid(getLongitude(), getLatitude())) {
                continue;
            }
            if (info.getGeo() == null) {
                continue;
            }
            double dis = GeoUtils.GetShortDistance(info.getGeo().getLon(), info.getGeo().getLat(),
                    getLongitude(), getLatitude());

            Log.d(TAG, "checkAtHomeRough distance=" + dis);
            double threshold = 200;
            if (wifi_enable) {
                threshold = 60;
            }
            if (dis <= threshold) {
                return true;
            }
        }
        // Reached only when no sensor with this uuid matched, so the result is false.
        return bHome;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Each fix also persists the coordinate through SPUtil under "longitude"; setLatitude does the
     * same under "latitude".
     */
    public void setLongitude(double longitude) {
        mLongitude = longitude;
        SPUtil.getInstance(mContext).put("longitude", mLongitude);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
        SPUtil.getInstance(mContext).put("latitude", mLatitude);
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public double getRadius() {
        return mLastRadius;
    }

    public void setRadius(double radius) {
        mLastRadius = radius;
    }

    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the limit on how many running services are listed, so
        // CheckHomeService is found wherever it sits in the list.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (CheckHomeService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 实现实时位置回调监听
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            MyLogger.ddLog(TAG).e("location return");
            if (location == null) return;
            // Position and radius are stored before the tasks start, so each task checks against
            // this fix.
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
            MyLogger.ddLog(TAG).e("location.getAddrStr():" + location.getAddrStr());
            setAddress(location.getAddrStr());
            setRadius(location.getRadius());
            // The loop and the clear hold the lock, so a task added from another thread waits and
            // runs on the next fix.
            synchronized (mPendingTask) {
                for (Runnable task : mPendingTask) {
                    // Each task gets its own thread, so several queued checks may run
                    // doCheckHomeFlag at once; the class lock serializes their sensor updates.
                    new Thread(task).start();
                }
                clearPendingTask();
            }
        }
    }


    private class AtHomeCheckForNotifyTask implements Runnable {
        private String mDeviceId = null;

        public AtHomeCheckForNotifyTask(String deviceId) {
            mDeviceId = deviceId;
        }

        @Override
        public void run() {
            // The full check over all sensors runs only when this device looks present; otherwise
            // nothing is updated or uploaded.
            if (checkAtHomeForDevice(mDeviceId)) {
                Log.d(TAG, "checkAtHomeForDevice true");
                doCheckHomeFlag();
            } else
                Log.d(TAG, "checkAtHomeForDevice false");
        }
    }

    private class AtHomeChangeTask implements Runnable {
        @Override
        public void run() {
            doCheckHomeFlag();
        }
    }
}
