/*
 * Stand-in for the Aliyun push SDK's push service (the push service is not rebuilt here).
 * register() hands back a device id made once per installation and kept in the app's preferences.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private final Context context;

    public CloudPushService(Context context) {
        this.context = context;
    }

    /**
     * Calls onSuccess at once on the caller's thread and never calls onFailed; the SDK registers
     * with its server first.
     */
    public void register(Context context, CommonCallback callback) {
        String id = getDeviceId();
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    public String getDeviceId() {
        SharedPreferences sp = context.getSharedPreferences("ali_push_standin", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
