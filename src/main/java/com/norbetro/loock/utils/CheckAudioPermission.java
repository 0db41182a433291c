/*
 * Reports whether the app currently holds the record-audio permission, comparing the
 * support-library check against PERMISSION_GRANTED.
 */
package com.norbetro.loock.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 录音权限检查
 */
public class CheckAudioPermission {

    public static boolean isHasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
