/*
 * Builds and posts system notifications for the app, either plain text or with a picture fetched
 * from a URL. The text variant picks a tap target from whether the app process is alive and
 * whether login info is stored, then hands off to NotificationUtils. On API 26+ the picture
 * variant also goes through NotificationUtils, with the tap target chosen by a privacy check on
 * the matching camera. Below API 26 it uses either a custom RemoteViews layout or a
 * BigPictureStyle. Both load the image asynchronously with ImageLoader and post only from the load
 * callback, falling back to a bundled bitmap.
 */
package com.norbetro.loock.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.ui.activity.CatCameraDetailActivity;
import com.norbetro.loock.ui.activity.MainActivity;
import com.norbetro.loock.ui.activity.StartupActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class DingNotifyUtils {

    /**
     * Each method below declares its own local PendingIntent named pintent, which shadows this
     * field inside that method.
     */
    static PendingIntent pintent;

    /**
     * 不带大图，纯文本通知
     */
    public static void showNormalNotify(Context context, String title, String cotent) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        //点击通知跳转的activity
        PendingIntent pintent;

        //判断APP是否存活
        if(DingUtils.isAppAlive(context, "com.norbetro.loock")){
            MyLogger.ddLog("showNormalNotify").i("NotificationReceiver the app process is alive");
            String loginInfo = (String) com.norbetro.loock.utils.SPUtil.getInstance(context).get("loginInfo", "");
            Intent mIntent;
            if (TextUtils.isEmpty(loginInfo)) {
                mIntent = new Intent(context, StartupActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for
                // the same activity before creating this one, so older notifications that hold it
                // stop launching anything.
                pintent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }else {
                mIntent = new Intent(context, MainActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pintent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        }else{
            MyLogger.ddLog("showNormalNotify").i("NotificationReceiver the app process is dead");
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.norbetro.loock");
            // RESET_TASK_IF_NEEDED together with NEW_TASK starts the app the way the launcher
            // would, bringing an existing task forward and resetting it if needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            pintent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        MyLogger.ddLog("showNormalNotify").i("Build.VERSION.SDK_INT :" + Build.VERSION.SDK_INT);
        NotificationUtils noti = new NotificationUtils(context);
        noti.sendNotification(context, title, cotent, "", pintent);
    }

    /**
     * 普通通知
     */
    public static void showNormalNotify(Context context, String ticker, String message, int id, Intent toWhere, int defaults) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        //点击通知跳转的activity
        PendingIntent pintent = PendingIntent.getActivity(context, 0, toWhere, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notify = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentTitle(ticker)
                .setAutoCancel(true)
                .setContentIntent(pintent).getNotification();
        // The defaults bit mask, for example DEFAULT_SOUND | DEFAULT_VIBRATE, is assigned after
        // building and overwrites whatever the builder set. tickerText is set the same way, from
        // ticker.
        notify.defaults = defaults;
        notify.tickerText = ticker;
        // Posting again with an id that is already showing replaces that notification instead of
        // adding a new one.
        nm.notify(id, notify);
    }

    /**
     * 大图通知
     */
    public static void createNotification(final Context context, final String title, final String content, final String img_url, final String time, final String deviceId) {
        MyLogger.ddLog("createNotification").d("NotificationReceiver createNotification SDK:" + Build.VERSION.SDK_INT + ", " + !StatusBarCompat.getDeviceModel().contains("MI"));
        // API 26+ goes through NotificationUtils. Older versions choose a layout by device model.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//8.0以上适配
            final NotificationUtils noti = new NotificationUtils(context);
            // Only the first camera whose uuid equals deviceId runs the privacy check. The
            // notification is then posted only from onResult, and onWrong posts nothing.
            List<CatCameraInfo> catCameras = DeviceInfoManager.getInstance(context).getCatCameras();
            if (catCameras != null && catCameras.size() > 0) {
                for (CatCameraInfo cat : catCameras) {
                    if (cat.getUuid().equals(deviceId)) {
                        PrivacyManager.getInstance().checkAppPrivacy(context, "40", cat.getSn(), cat.getModel(), "", new PrivacyManager.Callback() {
                            @Override
                            public void onResult(String status, PPInfo ppInfo) {
                                // The status "false" opens the camera detail screen. Any other
                                // status opens MainActivity and passes ppInfo along with the uuid.
                                if(status.equals("false")) {
                                    Intent go_intent = new Intent(context, CatCameraDetailActivity.class);
                                    go_intent.putExtra("uuid", deviceId);
                                    // A per-device request code with FLAG_UPDATE_CURRENT keeps
                                    // each device's PendingIntent separate and carrying the
                                    // latest uuid extra.
                                    PendingIntent pintent = PendingIntent.getActivity(context, deviceId.hashCode(), go_intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    noti.sendNotification(context, title, content, img_url, pintent);
                                }else {
                                    Intent go_intent = new Intent(context, MainActivity.class);
                                    go_intent.putExtra("uuid", deviceId);
                                    go_intent.putExtra("ppInfo", ppInfo);
                                    // This uses the same request code as the other branch, but it
                                    // targets a different activity, so the two PendingIntents stay
                                    // distinct.
                                    PendingIntent pintent = PendingIntent.getActivity(context, deviceId.hashCode(), go_intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    noti.sendNotification(context, title, content, img_url, pintent);
                                }
                            }

                            @Override
                            public void onWrong() {

                            }
                        });
                        // Returning here keeps the fallback below from posting a second
                        // notification for the same event.
                        return;
                    }
                }
            }
            // Reached when the camera list is null, is empty, or has no uuid matching deviceId.
            // The request code is deviceId.hashCode(), so "abc" gives 96354, and different devices
            // get separate PendingIntents unless their hashes collide.
            Intent go_intent = new Intent(context, CatCameraDetailActivity.class);
            go_intent.putExtra("uuid", deviceId);
            PendingIntent pintent = PendingIntent.getActivity(context, deviceId.hashCode(), go_intent, PendingIntent.FLAG_UPDATE_CURRENT);
            noti.sendNotification(context, title, content, img_url, pintent);
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            String deviceModel = StatusBarCompat.getDeviceModel();
            // The contains check is case-sensitive, so "MI 8" takes the custom layout and "Redmi
            // Note" takes BigPictureStyle.
            if(deviceModel.contains("MI")) {//小米机型
                createNotificationHasPicture(context, title, content, img_url, time, deviceId);
            }else {
                createNotificationBigPicture(context, title, content, img_url, time, deviceId);
            }
        }else {
            createNotificationHasPicture(context, title, content, img_url, time, deviceId);
        }
    }

    /**
     * 带布局的通知
     */
    private static void createNotificationHasPicture(final Context context, final String title, final String content, final String img_url, String time, String deviceId){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is built right away, and its contentView is attached later in the image
        // callback, before the notification is posted.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        Intent go_intent = new Intent(context, CatCameraDetailActivity.class);
        go_intent.putExtra("uuid", deviceId);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from this path share
        // one PendingIntent. Each call rewrites its uuid extra, so only the latest device is
        // opened, which matches the fixed notification id below.
        PendingIntent pintent = PendingIntent.getActivity( context, 0, go_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        b.setContentIntent(pintent);
        b.setSmallIcon(R.mipmap.loock_icon);
        b.setAutoCancel(true);
        final Notification notification = b.build();
        final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_layout);
        contentView.setTextViewText(R.id.tv_notification_custom_title, title);
        contentView.setTextViewText(R.id.tv_notification_custom_content, content);
        // An empty time shows a fixed label. Otherwise DateUtils turns the time into a relative
        // description.
        if(TextUtils.isEmpty(time)){
            contentView.setTextViewText(R.id.tv_notification_custom_time, "刚刚");
        }else {
            contentView.setTextViewText(R.id.tv_notification_custom_time, DateUtils.getCurrentBeforeTime(time));
        }

        // Loading is asynchronous, so this method returns before anything is posted.
        ImageLoader.getInstance().loadImage(img_url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed load is routed into the completion handler with a null bitmap, so the
                // default image is still shown.
                onLoadingComplete(s, view, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_icon_default);
                }
                contentView.setImageViewBitmap(R.id.iv_notification_custom_image, bitmap);
                notification.contentView = contentView;
                // Posting happens only when the image load completes. The fixed id 5270 means each
                // new custom-layout notification replaces the previous one. If loading is
                // cancelled, nothing is shown.
                nm.notify(5270, notification);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * 大图通知栏
     */
    public static void createNotificationBigPicture(final Context context, final String title, final String content, String imgUrl, String time, String deviceId) {
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification.Builder mBuilder = new Notification.Builder(context);

        mBuilder.setSmallIcon(R.mipmap.loock_icon);
        // The title is suffixed with the current clock time, e.g. "Front door · 14:05".
        mBuilder.setContentTitle(title + " · " + DateUtils.getDateFromNum(System.currentTimeMillis(), "HH:mm"));//比包名多一列时间
        mBuilder.setContentText(content);
        mBuilder.setAutoCancel(true);
        // A non-empty time must be a plain decimal epoch-millisecond string. Long.parseLong throws
        // NumberFormatException for anything else, and nothing here catches it.
        if(TextUtils.isEmpty(time)) {
            mBuilder.setWhen(System.currentTimeMillis());
        }else {
            mBuilder.setWhen(Long.parseLong(time));
        }

        Intent go_intent = new Intent(context, CatCameraDetailActivity.class);
        go_intent.putExtra("uuid", deviceId);
        PendingIntent pintent = PendingIntent.getActivity( context, 0, go_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Like the custom-layout path, this uses request code 0 with FLAG_UPDATE_CURRENT, so the
        // newest uuid replaces the extra for every earlier notification built here.
        mBuilder.setContentIntent(pintent);
        // 最高优先级
        mBuilder.setPriority(Notification.PRIORITY_MAX);

        final Notification.BigPictureStyle mBigPictureStyle = new Notification.BigPictureStyle();
        // bigLargeIcon sets the icon shown in place of the large icon while the notification is
        // expanded.
        mBigPictureStyle.bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.loock_icon));

        ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failure falls through to completion with a null bitmap, so the bundled default
                // big picture is used.
                onLoadingComplete(s, view, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(bitmap != null) {
                    mBigPictureStyle.bigPicture(bitmap);
                }else {
                    mBigPictureStyle.bigPicture(BitmapFactory.decodeResource(context.getResources(), R.mipmap.loock_cat_camera_notification_big_picture_defualt));
                }
                // The style is attached and the notification built only after a bitmap exists,
                // because BigPictureStyle needs the picture at build time.
                mBuilder.setStyle(mBigPictureStyle);
                final Notification notification = mBuilder.build();
                // Posting happens only inside the load callback. The fixed id 97 makes each
                // big-picture notification replace the last one. A cancelled load shows
                // nothing.
                mNotificationManager.notify(97, notification);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Fetches and decodes the image synchronously over the network, so it has to run off the main
     * thread, or Android throws NetworkOnMainThreadException. It returns null on an IOException or
     * when the bytes can't be decoded.
     */
    private static Bitmap getImageBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (IOException e) {
            Log.e("111", "Error getting bitmap", e);
        }
        return bm;
    }

    /**
     * 取消发出去的通知
     */
    public static void cancelAll(Context context) {
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
