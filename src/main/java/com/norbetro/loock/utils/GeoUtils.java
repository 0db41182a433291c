/*
 * Provides geographic helpers: great-circle distance, sanity checks on coordinates and distances,
 * and an approximate conversion from Baidu BD-09 coordinates to WGS-84. The conversion first
 * removes the BD-09 offset to reach GCJ-02, then subtracts the GCJ-02 offset computed at that
 * point. The offset is built from the two transform polynomials and scaled into degrees by
 * gcjOffset.
 */
package com.norbetro.loock.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * 经纬度计算：距离、有效性、百度坐标转 GPS 坐标
 */
public class GeoUtils {
    /**
     * The WGS-84 equatorial radius in metres, so distances come out in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /** 离家判断时可信的最大距离（米），更远的多半是定位漂移 */
    private static final double MAX_LEAVE_HOME_DISTANCE = 100000;

    /** 两点间的大圆距离（米），参数为经度、纬度 */
    public static double GetShortDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /** 经纬度在合法范围内且不是 0,0（未定位） */
    public static boolean locationValid(double lon, double lat) {
        // For example, (116.4, 39.9) is valid, while (0, 0) or a latitude of 95 is not.
        return lon >= -180 && lon <= 180 && lat >= -90 && lat <= 90 && !(lon == 0 && lat == 0);
    }

    public static boolean distanceLeaveHomeReasonable(double distance) {
        // The accepted range is [0, 100000) metres, so a negative distance or one of 100 km or
        // more is rejected.
        return distance >= 0 && distance < MAX_LEAVE_HOME_DISTANCE;
    }

    /** 百度 BD-09 坐标转 WGS-84（先转 GCJ-02 再转 WGS-84，近似） */
    public static LatLng bd2gps(LatLng bd) {
        // Undoes the BD-09 step: shifts the point and corrects radius and angle in polar form to
        // recover GCJ-02.
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        double[] d = gcjOffset(gcjLon, gcjLat);
        // LatLng takes latitude first. Subtracting the offset computed at the GCJ point
        // approximates the inverse of adding it at the unknown WGS point.
        return new LatLng(gcjLat - d[1], gcjLon - d[0]);
    }

    /**
     * Returns {dLon, dLat} in degrees. The transform results are divided by the meridian radius of
     * curvature for latitude and by the parallel radius for longitude on the ellipsoid given by a
     * and ee.
     */
    private static double[] gcjOffset(double lon, double lat) {
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLon, dLat};
    }

    /**
     * Inputs are offsets from 105°E, 35°N, as passed in by gcjOffset.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
