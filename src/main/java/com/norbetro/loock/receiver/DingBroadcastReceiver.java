/*
 * Reacts to Wi-Fi network state broadcasts by deciding whether each sensor is at home and
 * reporting changes to the server. onReceive compares current connectivity with the wifi_connect
 * flag kept in SPUtil and updates that flag. When the change calls for it and coarse location
 * permission is granted, it runs doCheckHomeFlag. That method sets at_home to 1 when a sensor's
 * MAC appears as a scanned BSSID and to 2 otherwise, stores the list through DeviceInfoManager and
 * passes the changed sensors to handleAtHomeChange. handleAtHomeChange uploads each one and flips
 * the stored value back when an upload fails. Changes to the shared sensor list happen under a
 * lock on the class object.
 */
package com.norbetro.loock.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.DingWifiManager;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class DingBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "DingBroadcastReceiver";
    /**
     * Both managers are assigned on every broadcast before doCheckHomeFlag reads them, so they are
     * null until onReceive has run.
     */
    private DeviceInfoManager mDataManager;
    private DingWifiManager mWifiManager;

    /**
     * Reset on each network-state broadcast and set only by the branches below that call for a
     * sensor check.
     */
    private boolean shouldCheckSensorState = false;
    /**
     * The persisted wifi_connect value as it stood before this broadcast.
     */
    private boolean wifiHasConnect;

    @Override
    public void onReceive(Context context, Intent intent) {
        mDataManager = DeviceInfoManager.getInstance(context);
        mWifiManager = DingWifiManager.getInstance(context);
        String action = intent.getAction();
        // Any other action is ignored.
        if (TextUtils.equals(action, WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            shouldCheckSensorState = false;
            wifiHasConnect = (boolean) SPUtil.getInstance(context).get("wifi_connect", false);
            //得到连接管理器对象
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {//有活动网络，查看是否连接
                if (activeNetworkInfo.isConnected()) {//已连接
                    // The flag is written only when it was false; a check on connect runs only if
                    // at least one sensor is known.
                    if (!wifiHasConnect)
                        SPUtil.getInstance(context).put("wifi_connect", true);
                    if (mDataManager.getSensorCount() != 0) {
                        shouldCheckSensorState = true;
                    }
                } else {//已断开
                    // A network exists but is not connected: the flag is cleared and a check
                    // always runs.
                    MyLogger.ddLog(TAG).e("wifi已断开");
                    SPUtil.getInstance(context).put("wifi_connect", false);
                    shouldCheckSensorState = true;
                }
            } else {
                // No active network at all: a check runs only on the change from connected, so
                // repeated offline broadcasts do not repeat it.
                if (wifiHasConnect) {
                    SPUtil.getInstance(context).put("wifi_connect", false);
                    shouldCheckSensorState = true;
                }
            }

            // Android returns Wi-Fi scan results only with location permission, so without it no
            // check runs at all.
            boolean hasLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (hasLocationPermission && shouldCheckSensorState)
                doCheckHomeFlag(context);

        }

    }

    /**
     * Example: a sensor whose inet MAC equals a scanned BSSID and whose at_home is 0 or 2 becomes
     * 1 and is queued, while one already at 1 is left alone. A sensor with no match, or with no
     * inet, becomes 2 and is queued even if it was already 2. TextUtils.equals is an exact string
     * comparison, so letter case must match.
     */
    public void doCheckHomeFlag(Context context) {
        //根据WiFi扫描结果中的BSSID与设备mac是否一致来判断设备是否在家
        List<SensorInfo> needModifyList = new ArrayList<>();
        boolean isWifiOpen = mWifiManager.isWifiAvailable();
        List<ScanResult> scanList = mWifiManager.getSanList();
        ArrayList<SensorInfo> sensors = mDataManager.getmSensors();
        // This read-modify-write of the sensor list is serialized with the rollback in
        // handleAtHomeChange's onError, which takes the same lock.
        synchronized (DingBroadcastReceiver.class) {
            for (SensorInfo sensorInfo : sensors) {
                // The condition is the same for every sensor, so either all sensors are examined
                // or all are left untouched, and in the latter case nothing is uploaded.
                if (!isWifiOpen || scanList == null)
                    continue;
                boolean atHome = false;
                for (ScanResult scanResult : scanList) {
                    if (sensorInfo.getInet() != null) {
                        if (TextUtils.equals(scanResult.BSSID, sensorInfo.getInet().getMac())) {
                            if (sensorInfo.getAt_home() == 2 || sensorInfo.getAt_home() == 0) {
                                sensorInfo.setAt_home(1);
                                needModifyList.add(sensorInfo);
                            }
                            atHome = true;
                            break;
                        }
                    }
                }
                if (!atHome) {
                    sensorInfo.setAt_home(2);
                    needModifyList.add(sensorInfo);
                }
            }
            // The list is written back even when nothing changed; its entries were modified in
            // place above.
            mDataManager.replaceSensorList(sensors);
        }
        // The uploads start outside the lock, each carrying the at_home value just set.
        handleAtHomeChange(context, needModifyList);
    }

    /**
     * Sends one request per changed sensor with its uuid and new at_home. If getGeneralParam
     * returns null, the method returns, and no later sensors in the list are sent, while their
     * stored values keep the new state.
     */
    private void handleAtHomeChange(Context context, List<SensorInfo> sensorList) {
        for (final SensorInfo sensorInfo : sensorList) {
            RequestParams generalParam = HttpManager.getGeneralParam(context, HttpUrl.METHOD_MODIFY_SENSOR_AT_HOME);
            if (generalParam == null) {
                return;
            }
            generalParam.put("uuid", sensorInfo.getUuid());
            generalParam.put("at_home", "" + sensorInfo.getAt_home());
            GlobalParam.gHttpMethod.uploadSensorAtHome(context, generalParam, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... args) {

                }

                @Override
                public void onWrong(int errorCode, String errorMsg) {
                    // A rejected request is handled the same as a network error.
                    onError(errorCode, errorMsg);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The server still holds the state before the change: the stored flag is set
                    // back from the new state, so the next check finds the change again.
                    synchronized (DingBroadcastReceiver.class) {
                        // Example: a sensor just set to 2 is stored as 1 again, and one set to 1
                        // becomes 2, even if it had been 0 before the check.
                        ArrayList<SensorInfo> sensors = mDataManager.getmSensors();
                        for (SensorInfo info : sensors) {
                            if (TextUtils.equals(info.getUuid(), sensorInfo.getUuid())) {
                                info.setAt_home(sensorInfo.getAt_home() == 1 ? 2 : 1);
                            }
                        }
                        mDataManager.replaceSensorList(sensors);
                    }
                }
            });
        }
    }
}
