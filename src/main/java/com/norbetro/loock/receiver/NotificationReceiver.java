/*
 * Handles a tap on a notification by choosing which screen to open. onReceive reads video_time and
 * uuid from the intent. If DingUtils reports the app process alive, it opens StartupActivity when
 * no login is saved. Otherwise it asks the server whether the video was updated and opens
 * MainActivity with either the detail screen or the album screen on top. If the process is not
 * alive, it launches the app's launcher activity without the extras.
 */
package com.norbetro.loock.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.ui.activity.CatCameraAlbumActivity;
import com.norbetro.loock.ui.activity.CatCameraDetailActivity;
import com.norbetro.loock.ui.activity.MainActivity;
import com.norbetro.loock.ui.activity.StartupActivity;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.util.Iterator;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        MyLogger.ddLog(TAG).e("received broadcastreceiver");
        final String video_time = intent.getStringExtra("video_time");
        final String uuid = intent.getStringExtra("uuid");
        // The same package name is used for this check and for the launch intent below.
        if (DingUtils.isAppAlive(context, "com.norbetro.loock")) {
            MyLogger.ddLog(TAG).i("NotificationReceiver the app process is alive");
            String loginInfo = (String) SPUtil.getInstance(context).get("loginInfo", "");
            // With no saved login no request is made; FLAG_ACTIVITY_NEW_TASK is required because
            // the activity is started from a receiver's Context rather than an Activity.
            if (TextUtils.isEmpty(loginInfo)) {
                Intent startupIntent = new Intent(context, StartupActivity.class);
                startupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startupIntent);
            } else {
                RequestParams generalParam = HttpManager.getGeneralParam(context, "/api/ddm/v1/check_vidoe_is_update");
                generalParam.put("video_time", video_time);
                generalParam.put("uuid", uuid);
                // The callback runs after onReceive has returned, using the final context and uuid
                // captured above.
                GlobalParam.gHttpMethod.peepholeCheckVideoUpdate(context, generalParam, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... args) {
                        // args[1] is read as the update status: 1 opens the detail screen, 2 opens
                        // the album, and any other value opens nothing.
                        int is_update = (int) args[1];
                        MyLogger.ddLog(TAG).e("is_update:" + is_update);
                        if (is_update == 1) {
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Intent detailIntent = new Intent(context, CatCameraDetailActivity.class);
                            detailIntent.putExtra("uuid", uuid);
                            Intent[] intents = {mainIntent, detailIntent};
                            // startActivities builds a back stack with MainActivity under the
                            // detail screen, so Back returns to the main screen.
                            context.startActivities(intents);
                        } else if (is_update == 2) {
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Intent albumIntent = new Intent(context, CatCameraAlbumActivity.class);
                            albumIntent.putExtra("uuid", uuid);
                            Intent[] intents = {mainIntent, albumIntent};
                            // Same stack as above, with the album screen on top instead of the
                            // detail screen.
                            context.startActivities(intents);
                        }
                    }

                    @Override
                    public void onWrong(int errorCode, String errorMsg) {
                        // A rejected check falls back to the detail screen, the same result as
                        // status 1.
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent detailIntent = new Intent(context, CatCameraDetailActivity.class);
                        detailIntent.putExtra("uuid", uuid);
                        Intent[] intents = {mainIntent, detailIntent};
                        context.startActivities(intents);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A network error also falls back to the detail screen.
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent detailIntent = new Intent(context, CatCameraDetailActivity.class);
                        detailIntent.putExtra("uuid", uuid);
                        Intent[] intents = {mainIntent, detailIntent};
                        context.startActivities(intents);
                    }
                });

            }
        } else {
            MyLogger.ddLog(TAG).i("NotificationReceiver the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.norbetro.loock");
            // The app opens at its launcher activity as if started by the user; video_time and
            // uuid from the tap are not passed along.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    /**
     * 判断指定进程是否处于前台
     */
    public boolean isAlive(Context context, String chackpackageName) {
        // Returns true only when a running process with exactly this name has foreground
        // importance; processes that are running but have any other importance count as not alive.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取当前运行的应用进程
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (Iterator iterator = appProcesses.iterator(); iterator.hasNext(); ) {
            ActivityManager.RunningAppProcessInfo next = (ActivityManager.RunningAppProcessInfo) iterator.next();
            if (next.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && next.processName.equals(chackpackageName)) {
                return true;
            }
        }
        return false;
    }
}
