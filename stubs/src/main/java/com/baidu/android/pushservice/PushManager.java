/*
 * Stand-in for the Baidu push SDK's PushManager (the push service is not rebuilt here), the calls the
 * app's BdMessageReceiver names: startWork binds and answers onBind with a user id and channel id made
 * once per installation; stopWork answers onUnbind. Both answers are broadcasts to the app's receiver.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final int LOGIN_TYPE_API_KEY = 0;

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = context.getSharedPreferences("bd_push_standin", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            sp.edit().putString("user_id", userId).putString("channel_id", String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()))).apply();
        }
        context.sendBroadcast(result(context, "onBind").putExtra("appid", apiKey).putExtra("userId", userId)
                .putExtra("channelId", sp.getString("channel_id", "")));
    }

    public static void stopWork(Context context) {
        context.sendBroadcast(result(context, "onUnbind"));
    }

    private static Intent result(Context context, String method) {
        return new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName()).putExtra("method", method)
                .putExtra("errorCode", 0).putExtra("requestId", UUID.randomUUID().toString());
    }
}
