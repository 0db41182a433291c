/*
 * Joins a given Wi-Fi access point on a new background thread and reports the outcome to the
 * listener set beforehand through setListenner. connect switches Wi-Fi on if needed and polls
 * every 500 ms until the radio is enabled. It then adds a network built by createConfig, enables
 * it, and polls isConnectedTo until the link is complete or one shared 30-second deadline passes.
 * The listener, if any, gets either connectSuc or connectFail on that background thread.
 */
package com.norbetro.loock.Manager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norbetro.loock.utils.MyLogger;

/**
 * 在后台线程里连接指定热点（如猫眼的配网 AP），连上或失败时回调（回调在后台线程）
 */
public class WifiAutoConnectManager {
    private static final String TAG = "WifiAutoConnectManager";
    /**
     * Security types accepted by connect and createConfig; any value other than TYPE_WPA or
     * TYPE_WEP is treated as an open network.
     */
    public static final int TYPE_NO_PASSWD = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_WPA = 2;
    /** 打开 Wi-Fi 并连上热点最多等这么久，超时回调 connectFail */
    private static final long CONNECT_TIMEOUT_MS = 30000;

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
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One deadline covers both waits: if enabling Wi-Fi takes 10 s, only 20 s remain
                // for the association below.
                long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
                if (!mWifiManager.isWifiEnabled()) {
                    mWifiManager.setWifiEnabled(true);
                }
                // 打开 Wi-Fi 是异步的，等它打开后再添加网络
                while (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED && System.currentTimeMillis() < deadline) {
                    sleep();
                }
                // The network is added even when the enable wait timed out; if addNetwork then
                // returns -1, the attempt ends as a failure without further polling.
                WifiConfiguration config = createConfig(result.SSID, password, type);
                int netId = mWifiManager.addNetwork(config);
                boolean ok = netId != -1 && mWifiManager.enableNetwork(netId, true);
                // enableNetwork 只是受理了请求，等到真正连上该热点（认证完成并分到 IP）才算成功
                while (ok && !isConnectedTo(config.SSID)) {
                    // Setting ok to false on timeout is what ends the loop, so the deadline check
                    // must stay inside it.
                    if (System.currentTimeMillis() >= deadline) {
                        ok = false;
                    } else {
                        sleep();
                    }
                }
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

    /**
     * Compares against the quoted SSID built by createConfig, because WifiInfo.getSSID reports a
     * textual name wrapped in double quotes; an IP address of 0 means no address has been assigned
     * yet.
     */
    private boolean isConnectedTo(String quotedSsid) {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info != null && quotedSsid.equals(info.getSSID())
                && info.getSupplicantState() == SupplicantState.COMPLETED && info.getIpAddress() != 0;
    }

    private static void sleep() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of ending the wait, so the polling loops still
            // stop only on their own conditions or the deadline.
            Thread.currentThread().interrupt();
        }
    }

    private WifiConfiguration createConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Textual SSID and key values must be wrapped in double quotes for WifiConfiguration, so
        // the AP name Door_AP is stored as "Door_AP".
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == TYPE_WEP) {
            // WEP uses key slot 0 with shared-key authentication and no key management.
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepTxKeyIndex = 0;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
