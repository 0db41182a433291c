/*
 * Stand-in for the Baidu map SDK (map controller: keeps the center and zoom, tells the listener of each change and shows the state on the MapView's placeholder), which is not rebuilt here (map tiles and search need Baidu's
 * service and native libraries). See MapView and GeoCoder.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class BaiduMap {
    private final MapView view;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 12;
    private MyLocationData myLocation;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener listener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public float getMaxZoomLevel() {
        return 21;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        show();
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** No animation here: the change is applied at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        MapStatus status = new MapStatus(target, zoom);
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        show();
        if (listener != null) {
            status = new MapStatus(target, zoom);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    private void show() {
        String text = String.format(Locale.US, "地图中心 %.6f, %.6f  缩放 %.0f", target.latitude, target.longitude, zoom);
        if (myLocationEnabled && myLocation != null) {
            text += String.format(Locale.US, "\n我的位置 %.6f, %.6f (±%.0f米)", myLocation.latitude, myLocation.longitude, myLocation.accuracy);
        }
        view.placeholder.setText(text);
    }
}
