package com.norbetro.loock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限：检查并申请未授予的权限，处理申请结果
 */
public class PermissionHelper {
    /** 与各页面 onRequestPermissionsResult 里判断的请求码一致 */
    private static final int REQUEST_CODE = 8;

    public interface OnPermissionHandleOverListener {
        /**
         * @param isAllGranted  申请的权限是否全部授予
         * @param permissionMap 每个权限的结果（PackageManager.PERMISSION_*）
         */
        void onHandleOver(boolean isAllGranted, Map<String, Integer> permissionMap);
    }

    /**
     * 检查权限，全部已授予（或无须权限，null）返回 true；否则向用户申请未授予的那些并返回 false
     */
    public static boolean checkPermission(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions == null ? new String[0] : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    /** 各权限是否已授予 */
    public static Map<String, Boolean> getPermissionState(Context context, String[] permissions) {
        Map<String, Boolean> map = new HashMap<>();
        for (String permission : permissions) {
            map.put(permission, ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return map;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnPermissionHandleOverListener listener) {
        Map<String, Integer> map = new HashMap<>();
        boolean allGranted = permissions.length > 0;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            map.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (listener != null) {
            listener.onHandleOver(allGranted, map);
        }
    }
}
