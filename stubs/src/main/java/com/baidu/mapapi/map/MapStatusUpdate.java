/*
 * Stand-in for the Baidu map SDK (change of the map state), which is not rebuilt here (map tiles and search need Baidu's
 * service and native libraries). See MapView and GeoCoder.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
