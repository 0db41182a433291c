/*
 * Parses fixed-length serial number strings. Characters 0-1 select a product type, 2-3 a factory
 * name and 4-5 a channel name, each through its own lookup method. parseLock and parseCenter run
 * the same checks and differ only in the product type they accept; both return null on any
 * failure.
 */
package com.norbetro.loock.model;

import android.text.TextUtils;
import android.util.Log;

public class SerialNumber {
    private static final String TAG="SerialNumber";
    public final static String SECRET_KEY="YOUR_SECRET_KEY";
    public static final int SERIAL_NUMBER_LENGTH=20;

    public static final int PRODUCT_TYPE_UNKNOWN=0;
    public static final int PRODUCT_TYPE_MENCI=1;
    public static final int PRODUCT_TYPE_LOCK=2;
    public static final int PRODUCT_TYPE_CENTER=3;

    public static final String MODEL_NUMBER="lo";
    public static final String MANUFACTORY_NAME="acmecorp";
    public static final String HARDWARE_REVISION="1.0.0.0";

    /**
     * These defaults apply only to objects made with new. The parse methods overwrite productType,
     * factory and channel, and productType 1 equals PRODUCT_TYPE_MENCI.
     */
    public String factory="acmecorp";
    public String manufactory="acmecorp";
    public int productType=1;
    public String channel="acmecorp";

    public String sn;

    /**
     * Returns null for empty input, for any length other than 20, for a type other than
     * PRODUCT_TYPE_LOCK, or for an unknown factory or channel code. For example, a 20-character
     * string starting "lkjl00" passes, while one starting "cnjl00" is rejected here.
     */
    public static SerialNumber parseLock(String simple){
        if (TextUtils.isEmpty(simple)){
            return null;
        }
        if (simple.length()!= SERIAL_NUMBER_LENGTH){
            return null;
        }
        SerialNumber sn=new SerialNumber();
        sn.sn=simple;
        sn.productType=getProductType(simple.substring(0,2));
        sn.factory=getFactoryName(simple.substring(2,4));
        sn.channel=getChannelName(simple.substring(4,6));
        if (sn.productType!=PRODUCT_TYPE_LOCK||TextUtils.isEmpty(sn.factory)||TextUtils.isEmpty(sn.channel)){
            return null;
        }
        return sn;
    }

    /**
     * Runs the same checks as parseLock but requires PRODUCT_TYPE_CENTER, so a string starting
     * "cnjl01" passes here and fails there.
     */
    public static SerialNumber parseCenter(String simple){
        if (TextUtils.isEmpty(simple)){
            return null;
        }
        if (simple.length()!= SERIAL_NUMBER_LENGTH){
            return null;
        }
        SerialNumber sn=new SerialNumber();
        sn.sn=simple;
        sn.productType=getProductType(simple.substring(0,2));
        sn.factory=getFactoryName(simple.substring(2,4));
        sn.channel=getChannelName(simple.substring(4,6));
        if (sn.productType!=PRODUCT_TYPE_CENTER||TextUtils.isEmpty(sn.factory)||TextUtils.isEmpty(sn.channel)){
            return null;
        }
        return sn;
    }

    /**
     * Matches exact two-character codes only; any other code returns null and makes both parse
     * methods reject the input.
     */
    public static String getChannelName(String simple) {
        if (TextUtils.equals(simple, "00")) {
            return "acmecorp";
        }
        if (TextUtils.equals(simple, "01")) {
            return "examplechannel";
        }
        return null;
    }

    /**
     * Logs its input, then compares MODEL_NUMBER case-sensitively, but compares lk and cn after
     * lowercasing. So "LK" gives LOCK, while "LO" gives UNKNOWN.
     */
    public static int getProductType(String simple) {
        Log.d(TAG, "simple:" + simple);
        if (TextUtils.isEmpty(simple)) {
            return PRODUCT_TYPE_UNKNOWN;
        }
        if (TextUtils.equals(simple, MODEL_NUMBER)) {
            return PRODUCT_TYPE_MENCI;
        }
        if (TextUtils.equals(simple.toLowerCase(), "lk")) {
            return PRODUCT_TYPE_LOCK;
        }
        if (TextUtils.equals(simple.toLowerCase(), "cn")) {
            return PRODUCT_TYPE_CENTER;
        }
        return PRODUCT_TYPE_UNKNOWN;
    }

    /**
     * Only one code, matched case-insensitively, yields a name. A null argument would throw on
     * toLowerCase, but the parse methods always pass a substring.
     */
    public static String getFactoryName(String simple) {
        if (TextUtils.equals(simple.toLowerCase(), "jl")) {
            return "examplefactory";
        }
        return null;
    }
}
