/*
 * Stand-in for the Baidu map SDK (place search: places come from Android's Geocoder by the keyword where it has one, else none are found; the city, where Baidu's service looks first, is not needed by the phone's few places; the answer is posted to the main thread), which is not rebuilt here (map tiles and search need Baidu's
 * service and native libraries). See MapView and GeoCoder.
 */
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final List<PoiInfo> pois = new ArrayList<>();
        try {
            for (Address a : new Geocoder(SDKInitializer.getContext(), Locale.CHINA).getFromLocationName(option.keyword, 10)) {
                PoiInfo poi = new PoiInfo();
                poi.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
                poi.location = new LatLng(a.getLatitude(), a.getLongitude());
                pois.add(poi);
            }
        } catch (Exception e) {
            // no geocoding on this device: nothing found
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult(pois));
            }
        });
        return true;
    }
}
