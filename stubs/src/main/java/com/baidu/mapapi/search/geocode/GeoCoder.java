/*
 * Stand-in for the Baidu map SDK (geocoder: the address comes from Android's Geocoder where it has one, else it is the coordinates themselves; the answer is posted to the main thread, as the SDK answers), which is not rebuilt here (map tiles and search need Baidu's
 * service and native libraries). See MapView and GeoCoder.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(at, address(at)));
            }
        });
        return true;
    }

    static String address(LatLng at) {
        try {
            List<Address> found = new Geocoder(SDKInitializer.getContext(), Locale.CHINA).getFromLocation(at.latitude, at.longitude, 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                return found.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoding on this device
        }
        return String.format(Locale.US, "%.6f, %.6f", at.latitude, at.longitude);
    }

    public void destroy() {
        listener = null;
    }
}
