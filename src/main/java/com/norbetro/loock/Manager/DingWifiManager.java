/*
 * Wraps the platform WifiManager and ConnectivityManager in a lazily created singleton that
 * reports Wi-Fi state, addresses and scan results. Several getters read a cached WifiInfo snapshot
 * that is taken at construction and renewed only by refresh(). getCurrentSSID and the scan-list
 * methods call refresh() first, while getBaseSSID, getRouterMac and the address getters return
 * whatever the last snapshot held. The scan-list methods start a new scan and then read the
 * results the system already holds.
 */
package com.norbetro.loock.Manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wifi操作类
 */
public class DingWifiManager {
	private final static String TAG = "DingWifiManager";
	private final static int BUILD_VERSION_JELLYBEAN = 17;
	
	private WifiManager mWifiManager = null;
	private WifiInfo mWifiInfo = null;
	private List<WifiConfiguration> mWifiConfiguration;
	private Context mContext = null;
	ConnectivityManager mConnManager;
	/**
	 * Shared instance, created on the first getInstance call that has a non-null context; contexts
	 * passed in later calls are ignored.
	 */
	private static DingWifiManager sInstance;
	
	private DingWifiManager(Context context){
		// The application context is kept so the singleton never holds on to an activity.
		mContext = context.getApplicationContext();
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		mWifiInfo = mWifiManager.getConnectionInfo();
		mConnManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * Returns null only while no instance exists yet and ctx is null.
	 */
	public static DingWifiManager getInstance(Context ctx) {
		if (sInstance == null) {
			if (ctx == null){
				return null;
			}
			sInstance = new DingWifiManager(ctx);
		}
		
		return sInstance;
	}
	
	/**
	 * startScan only requests a scan and results arrive later, so a getScanResults call right
	 * after it returns the system's earlier results.
	 */
	public void refresh() {
		mWifiManager.startScan();
		mWifiInfo = mWifiManager.getConnectionInfo();
	}
	
	public String getBaseSSID() {
		return mWifiInfo.getBSSID();
	}
	
	/**
	 * Maps the platform placeholder "<unknown ssid>" to the empty string, so callers get "" both
	 * when there is no snapshot and when the SSID is unknown.
	 */
	public String getCurrentSSID(){
		refresh();
		if (mWifiInfo == null)
			return "";
		String ssid = removeSSIDQuotes(mWifiInfo.getSSID());
		if (TextUtils.equals(ssid, "<unknown ssid>")) {
			ssid = "";
		}
		return ssid;
	}

	/**
	 * Wifi是否已经连接
	 * @return
	 */
	public boolean isWifiConnected() {
		return mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
	}

	public boolean isWifiAvailable() { return mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable(); }
	
	/**
	 * Wifi是否已经开启
	 * @return
	 */
	public boolean isWifiEnable() {
		return mWifiManager.isWifiEnabled();
	}
	
	/**
	 * 开启wifi
	 */
	public boolean enableWifi() {
		return mWifiManager.setWifiEnabled(true);
	}
	
	/**
	 * 当前连接的wifi的IP地址
	 * @return 
	 */
	public String getCurrentIpAddressConnected() {
		// WifiInfo packs the address with the first octet in the low byte, so it is unpacked from
		// the lowest byte upward; e.g. 0x0101A8C0 gives 192.168.1.1.
		int ipAddress = mWifiInfo.getIpAddress();

		return new StringBuilder()
				.append(String.format(Locale.ENGLISH, "%d.%d.%d.%d", (ipAddress & 0xff),
						(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
						(ipAddress >> 24 & 0xff))).toString();
	}
	
	/**
	 * 网关的IP地址
	 * @return
	 */
	public String getGatewayIpAddress() {
		DhcpInfo info = mWifiManager.getDhcpInfo();

		// The DHCP gateway field uses the same low-byte-first packing as the connected address.
		int gateway = info.gateway;

		return new StringBuilder()
				.append(String.format(Locale.ENGLISH, "%d.%d.%d.%d", (gateway & 0xff),
						(gateway >> 8 & 0xff), (gateway >> 16 & 0xff),
						(gateway >> 24 & 0xff))).toString();
	}
	
	/**
	 * Strips one pair of surrounding double quotes, so "Home" written with quotes becomes Home; an
	 * unquoted SSID is returned unchanged.
	 */
	public static String removeSSIDQuotes(String ssid) {
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
	
	public List<ScanResult> getSanList(){
		refresh();
		// SSIDs already seen are recorded so that only the first scan result for each SSID is
		// kept, dropping further access points of the same network.
		List<String> list = new ArrayList<String>();
		List<ScanResult> listSan = new ArrayList<ScanResult>();
		List<ScanResult> listScan = mWifiManager.getScanResults();
		for (ScanResult sr : listScan){
			if (!list.contains(sr.SSID)){
				listSan.add(sr);
				list.add(sr.SSID);
			}
		}
		
		return listSan;
	}
	/**
	 * 获取2.4g频率的热点
	 * @return
	 */
	public List<ScanResult> getSanList_2_4G() {
		refresh();
		List<String> list = new ArrayList<>();
        List<ScanResult> listSan = new ArrayList<>();
		List<ScanResult> listScan = mWifiManager.getScanResults();
        for (ScanResult sc : listScan) {
            // Below 3000 MHz is the 2.4 GHz band; as in getSanList, only the first result for each
            // SSID is kept.
            if (sc.frequency < 3000 & !list.contains(sc.SSID)) {
                listSan.add(sc);
                list.add(sc.SSID);
            }
        }

        return listSan;
    }

	/**
	 * 获取5G频率的热点
	 * @return
	 */
	public List<ScanResult> getSanList_5G() {
		refresh();
		List<ScanResult> listSan = new ArrayList<>();
		if (mWifiManager == null) {
			return listSan;
		}
		
		List<ScanResult> listScan = mWifiManager.getScanResults();
		if (listScan == null || listScan.size() == 0) {
			return listSan;
		}
		
		for (ScanResult sc : listScan) {
			// Above 3000 MHz counts as 5 GHz; unlike the other lists, this one keeps every result,
			// duplicate SSIDs included.
			if ( sc.frequency > 3000 ) {
				listSan.add(sc);
			}
		}
		
		return listSan;
	}
	
	public String getWifiMacAddress() {
		return mWifiInfo.getMacAddress();
	}
	
	public String getRouterMac() {
		return mWifiInfo.getBSSID();
	}
	
	/**
	 * Searches the deduplicated scan list, so it returns the BSSID of the first result with that
	 * SSID, or null when none matches.
	 */
	public String getRouterMac(String ssid) {
		
		String ssidMac = null; 
		List<ScanResult> listSr = getSanList();
		for (ScanResult sr : listSr){
			if (TextUtils.equals(sr.SSID, ssid)) {
				ssidMac = sr.BSSID;
			}
		}
		
		return ssidMac;
	}
	
	/**
	 * index is a position in the configured-network list, not a networkId; a null list or an index
	 * past the end does nothing. Passing true to enableNetwork asks the system to connect to that
	 * network.
	 */
	public void connectConfiguration(int index) {
		mWifiConfiguration = mWifiManager.getConfiguredNetworks();
		if (mWifiConfiguration == null || index >= mWifiConfiguration.size()) {
			return;
		}
		// 连接配置好指定ID的网络
		mWifiManager.enableNetwork(mWifiConfiguration.get(index).networkId,
				true);
	}
	
}
