/*
 * Keeps the Context it is constructed with and has no other behaviour.
 */
package com.norbetro.loock.utils;

import android.content.Context;

/**
 * 录音页的音频处理工具（页面只创建它，录音本身由 CyberAudioRecord 完成）
 */
public class RecordUtil {
    private final Context mContext;

    public RecordUtil(Context context) {
        mContext = context;
    }
}
