/*
 * Wraps the system WifiManager and ConnectivityManager for queries: the Wi-Fi switch, filtered
 * scan results, the current connection and gateway, saved networks, and a classification of their
 * security. getWifiSecretType returns WifiAutoConnectManager's TYPE_* values, so its result can be
 * passed straight to WifiAutoConnectManager.connect. Scan results are only read here, and
 * startScan has to be called for fresh ones.
 */
package com.norbetro.loock.Manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机 Wi-Fi：开关、扫描、当前连接、已保存的网络
 */
public class WifiAdmin {
    /** 加密类型 */
    private static final int SECURITY_NONE = 0;
    private static final int SECURITY_WEP = 1;
    private static final int SECURITY_PSK = 2;
    private static final int SECURITY_EAP = 3;

    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiOpen() {
        return mWifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    /** 扫描到的全部热点（去掉无名的） */
    public List<ScanResult> getWifiListAllType() {
        // Hidden networks report an empty SSID and are dropped; a null result list yields an empty
        // list rather than null.
        List<ScanResult> list = new ArrayList<>();
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (r.SSID != null && r.SSID.length() > 0) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** 扫描到的 2.4G 热点 */
    public List<ScanResult> getWifiList_2_4G() {
        List<ScanResult> list = new ArrayList<>();
        for (ScanResult r : getWifiListAllType()) {
            // Frequency is in MHz, so anything below 3000 is in the 2.4 GHz band (2412–2484 MHz),
            // and 5 GHz entries are removed.
            if (r.frequency < 3000) {
                list.add(r);
            }
        }
        return list;
    }

    public WifiInfo getCurrentWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /** 当前连接的 SSID（带引号，与系统返回一致） */
    public String getSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // A missing connection info gives "" rather than null.
        return info == null ? "" : info.getSSID();
    }

    public String getBSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? "" : info.getBSSID();
    }

    /** 当前所连热点（猫眼 AP）的地址，即网关地址 */
    public String getApAddress() {
        int ip = mWifiManager.getDhcpInfo().gateway;
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    public List<WifiConfiguration> getConfiguration() {
        List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
        return list == null ? new ArrayList<WifiConfiguration>() : list;
    }

    /** 当前连接对应的已保存网络，没有时为 null */
    public WifiConfiguration getCuurentConfiguration() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        for (WifiConfiguration config : getConfiguration()) {
            // Saved networks are matched to the current connection by networkId; null comes back
            // when none matches.
            if (config.networkId == info.getNetworkId()) {
                return config;
            }
        }
        return null;
    }

    /** 连回一个已保存的网络 */
    public void connectConfiguration(WifiConfiguration config) {
        // The true argument asks the system to connect to this network, and reconnect() prompts it
        // to act now.
        mWifiManager.enableNetwork(config.networkId, true);
        mWifiManager.reconnect();
    }

    public int getSecurity(WifiConfiguration config) {
        // PSK is tested first, then EAP/802.1X; a config with neither counts as WEP only when its
        // first WEP key is set.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
    }

    /** 热点的加密方式：WifiAutoConnectManager.TYPE_* */
    public int getWifiSecretType(ScanResult result) {
        String cap = result.capabilities == null ? "" : result.capabilities;
        // "WPA" is a substring match, so WPA2 and mixed capabilities also count as WPA, and WPA
        // wins over WEP when both appear.
        if (cap.contains("WPA")) {
            return WifiAutoConnectManager.TYPE_WPA;
        } else if (cap.contains("WEP")) {
            return WifiAutoConnectManager.TYPE_WEP;
        }
        return WifiAutoConnectManager.TYPE_NO_PASSWD;
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
