/*
 * Adds a network configuration for a scanned SSID and asks the system to enable it, on a new
 * thread per call. The result reported to the listener reflects whether addNetwork returned an id
 * and enableNetwork returned true, without waiting for the link to come up.
 */
package com.norbetro.loock.Manager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.norbetro.loock.utils.MyLogger;

/**
 * 在后台线程里连接指定热点（如猫眼的配网 AP），连上或失败时回调（回调在后台线程）
 */
public class WifiAutoConnectManager {
    private static final String TAG = "WifiAutoConnectManager";
    /**
     * The type values match those returned by WifiAdmin.getWifiSecretType.
     */
    public static final int TYPE_NO_PASSWD = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_WPA = 2;

    private final WifiManager mWifiManager;
    private WifiConnectListenner mListenner;

    public interface WifiConnectListenner {
        void connectSuc();

        void connectFail();
    }

    public WifiAutoConnectManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void setListenner(WifiConnectListenner listenner) {
        mListenner = listenner;
    }

    public void connect(final ScanResult result, final String password, final int type) {
        // Each call starts its own thread, so two quick calls run concurrently, and the listener
        // is read when that thread finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mWifiManager.isWifiEnabled()) {
                    mWifiManager.setWifiEnabled(true);
                }
                WifiConfiguration config = createConfig(result.SSID, password, type);
                int netId = mWifiManager.addNetwork(config);
                // An addNetwork result of -1 short-circuits, and enableNetwork is then not called.
                boolean ok = netId != -1 && mWifiManager.enableNetwork(netId, true);
                MyLogger.ddLog(TAG).i("connect " + result.SSID + " netId:" + netId + " ok:" + ok);
                if (mListenner != null) {
                    if (ok) {
                        mListenner.connectSuc();
                    } else {
                        mListenner.connectFail();
                    }
                }
            }
        }).start();
    }

    private WifiConfiguration createConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects plain-text SSIDs and passwords wrapped in double quotes;
        // "MyAP" is stored as "\"MyAP\"".
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // WEP uses shared-key authentication with the password in key slot 0, and that slot is
            // also the transmit key.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepTxKeyIndex = 0;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
