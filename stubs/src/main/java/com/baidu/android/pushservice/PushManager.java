/*
 * Stand-in for the Baidu push SDK's entry point (the push service is not rebuilt here).
 * startWork binds this installation to the push service as the SDK does: the result reaches the app's
 * PushMessageReceiver later, as its onBind broadcast (errorCode 0, the app id of the API key, and a user id and
 * channel id made once per installation and kept in the app's preferences). Pushes to that channel arrive as
 * PushMessageReceiver broadcasts (see there). stopWork (at logout) answers as the SDK does, with the receiver's
 * onUnbind broadcast (errorCode 0).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = context.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE);
        if (!sp.contains("channel_id")) {
            sp.edit().putString("user_id", digits(18)).putString("channel_id", digits(19)).apply();
        }
        // The appid sent here is the API key's hash cut to at most eight digits, not the app id
        // that Baidu assigns to the app, and loginType is ignored.
        Intent bind = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", "onBind").putExtra("errorCode", 0)
                .putExtra("appid", String.valueOf(Math.abs(String.valueOf(apiKey).hashCode()) % 100000000))
                .putExtra("userId", sp.getString("user_id", "")).putExtra("channelId", sp.getString("channel_id", ""))
                .putExtra("requestId", digits(10));
        context.sendBroadcast(bind);
    }

    public static void stopWork(Context context) {
        Intent unbind = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", "onUnbind").putExtra("errorCode", 0).putExtra("requestId", digits(10));
        context.sendBroadcast(unbind);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder().append(1 + RANDOM.nextInt(9));
        while (sb.length() < n) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
