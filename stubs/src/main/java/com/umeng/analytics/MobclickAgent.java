/*
 * Stand-in for Umeng analytics (the analytics service is not rebuilt here): every call is a no-op.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Umeng's agent records these and uploads them; here nothing is kept or sent.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}
