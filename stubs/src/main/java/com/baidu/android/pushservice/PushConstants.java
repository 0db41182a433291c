/*
 * Stand-in for the Baidu push SDK's constants (the push service is not rebuilt here).
 */
package com.baidu.android.pushservice;

public class PushConstants {
    /** PushManager.startWork logs in with the app's API key */
    public static final int LOGIN_TYPE_API_KEY = 0;
}
