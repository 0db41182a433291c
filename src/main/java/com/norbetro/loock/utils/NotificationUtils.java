/*
 * Posts push notifications through one high-importance channel. When an image URL is given,
 * Universal Image Loader fetches the image first and the notification is posted from its callback:
 * with a big picture on success, as plain text on failure. Without a URL the notification is
 * posted at once. All paths end in the private notify method.
 */
package com.norbetro.loock.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norbetro.loock.R;

/**
 * Android 8.0 以上的推送通知（走通知渠道），有图片地址时先下载图片再以大图样式显示
 */
public class NotificationUtils extends ContextWrapper {
    /**
     * The channel ID passed to NotificationCompat.Builder; on Android 8.0 and above a notification
     * posted to a channel that does not exist is not shown.
     */
    private static final String CHANNEL_ID = "loock_push";
    private static final String CHANNEL_NAME = "消息通知";
    private final NotificationManager mManager;

    public NotificationUtils(Context base) {
        super(base);
        // The channel is created each time an instance is built; registering an existing channel
        // ID again does not create a duplicate.
        mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public void sendNotification(Context context, final String title, final String content, String imgUrl,
                                 final PendingIntent pendingIntent) {
        // Empty or null image URLs skip the load and post text only.
        if (TextUtils.isEmpty(imgUrl)) {
            notify(title, content, null, pendingIntent);
            return;
        }
        ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The outer instance must be named, because inside the anonymous listener an
                // unqualified notify resolves to Object's notify methods, which take no such
                // arguments.
                NotificationUtils.this.notify(title, content, loadedImage, pendingIntent);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                NotificationUtils.this.notify(title, content, null, pendingIntent);
            }
        });
    }

    /**
     * setAutoCancel removes the notification when the user taps it, and the tap fires
     * pendingIntent.
     */
    private void notify(String title, String content, Bitmap picture, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.loock_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (picture != null) {
            // The expanded view shows the picture, with content as its summary line.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(content));
        }
        // A time-based ID keeps each notification from replacing the previous one; two posted
        // within the same millisecond would share an ID.
        mManager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
    }
}
