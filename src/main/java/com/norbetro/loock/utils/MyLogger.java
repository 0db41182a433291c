/*
 * Creates a new tagged logger for each ddLog call and forwards messages to android.util.Log at the
 * chosen level.
 */
package com.norbetro.loock.utils;

import android.util.Log;

/**
 * 日志工具：MyLogger.ddLog(TAG).e("...")，按标签输出到 android.util.Log
 */
public class MyLogger {
    public static final String TAG = "DingLog";
    private final String mTag;

    private MyLogger(String tag) {
        // A null tag falls back to "DingLog".
        mTag = tag == null ? TAG : tag;
    }

    public static MyLogger ddLog(String tag) {
        return new MyLogger(tag);
    }

    public void d(String msg) {
        // String.valueOf turns a null message into "null", so Log never receives null.
        Log.d(mTag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(mTag, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(mTag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }
}
