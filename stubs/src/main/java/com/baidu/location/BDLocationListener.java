/*
 * Stand-in for the Baidu location SDK (location listener), which is not rebuilt here: locations come from
 * Android's LocationManager (see LocationClient).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
