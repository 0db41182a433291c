/*
 * Splits a device code into a three-character type and a three-character sub-type, and provides
 * constants for the known values.
 */
package com.norbetro.loock.model;

import android.text.TextUtils;

import java.io.Serializable;

public class DeviceType implements Serializable {
    public String type;
    public String subType;
    private static final long serialVersionUID = 1L;

    public static final String DEVICE_TYPE_CENTER = "101";
    public static final String DEVICE_TYPE_LOCKER = "102";
    public static final String DEVICE_TYPE_SENSOR = "103";
    public static final String DEVICE_TYPE_CAT_CAMERA = "104";

    /**
     * Centre and lock sub-type constants share the same values, so a subType only has meaning
     * together with its type.
     */
    public static final String SUB_CENTER_TYPE_001 = "001";
    public static final String SUB_CENTER_TYPE_002 = "002";
    public static final String SUB_CENTER_TYPE_003 = "003";
    public static final String SUB_CENTER_TYPE_004 = "004";

    public static final String SUB_LOCK_TYPE_001 = "001";
    public static final String SUB_LOCK_TYPE_002 = "002";
    public static final String SUB_LOCK_TYPE_003 = "003";
    public static final String SUB_LOCK_TYPE_004 = "004";
    public static final String SUB_LOCK_TYPE_005 = "005";

    /**
     * Null or empty input leaves both fields null. Input shorter than 6 characters throws
     * StringIndexOutOfBoundsException, and characters past the sixth are ignored. For example,
     * 102003 gives type 102, which is DEVICE_TYPE_LOCKER, and subType 003.
     */
    public DeviceType(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return;
        }
        this.type = deviceType.substring(0, 3);
        this.subType = deviceType.substring(3, 6);
    }

    public DeviceType() {
        super();
    }

}
