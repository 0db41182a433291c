/*
 * Stand-in for the Aliyun push SDK's entry point (the push service is not rebuilt here).
 * It hands out one CloudPushService per process; registration gives back a device id.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new CloudPushService(context.getApplicationContext());
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}
