/*
 * Downloads a file over HTTP to norbetro/loock.apk on external storage and shows its progress in a
 * notification. doInBackground streams the response in 4 KB chunks and publishes whole-number
 * percentages. onProgressUpdate refreshes the notification on the UI thread; at 100% it removes
 * the notification and calls the completion listener. A non-null string returned from
 * doInBackground is an error message, which onPostExecute shows as a toast after clearing the
 * notification. Android O and later use the "channel_2" channel with the platform builder, older
 * versions use the compat builder, and only one of the two builders is ever set.
 */
package com.norbetro.loock.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.norbetro.loock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mNCbuilder;
    private Notification.Builder mNbuilder;
    /**
     * Every update posts with this one id, so each notify replaces the previous notification
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0;

    public DownloadTask(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 on, which is why the branch also picks the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_2",
                    "channel_name_2", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            mNbuilder = new Notification.Builder(context, "channel_2");
            mNbuilder.setChannelId("channel_2");
        } else {
            mNCbuilder = new NotificationCompat.Builder(context);

        }
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            //接口地址
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length 下载文件的大小
            int fileLength = connection.getContentLength();

            File file;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //sd卡正常挂载
                file = new File(Environment.getExternalStorageDirectory(), "/norbetro/loock.apk");
                //判断目标文件是否存在
                if (!file.exists() && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
            } else {
                Toast.makeText(context, "sd卡未挂载", Toast.LENGTH_LONG).show();
                file = null;
            }

            // download the file
            input = connection.getInputStream();//下载的数据流
            output = new FileOutputStream(file);//要写入的文件

            byte data[] = new byte[1024 * 4];//每次循环读取的数据
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                output.write(data, 0, count);
                // total is a long, so total * 100 can't overflow for large files. Example:
                // 3,276,800 of 6,553,600 bytes gives 50.
                total += count;
                // publishing the progress
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
            }
        } catch (Exception e) {
            // Any exception, including one during file setup, is returned as text that
            // onPostExecute shows as a toast.
            System.out.println(e.toString());
            return e.toString();
        } finally {
            // The finally block runs on every path, including the early returns, so streams and
            // the connection are always released.
            try {
                //最后一定要关闭IO流
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only multiples of 17 refresh the notification: 0, 17, 34, 51, 68 and 85. A chunk
            // that jumps past a multiple skips that update. Because 100 isn't a multiple of 17,
            // the completion branch below is reached.
            if (values[0] % 17 == 0) {
                mNbuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText("下载" + values[0] + "%") //内容
                        .setSmallIcon(R.mipmap.loock_icon)//小图标
                        .setProgress(100, values[0], false)
                        .setOnlyAlertOnce(true)
                        .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                        .setVibrate(new long[]{0, 0, 0, 0})
                        .setSound(null);


                notificationManager.notify(NOTIFICATION_ID, mNbuilder.build());
            } else if (values[0] == 100) {
                mNbuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText("下载完成") //内容
                        .setSmallIcon(R.mipmap.loock_icon)
                        .setAutoCancel(true)
                        .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                        .setVibrate(new long[]{0})
                        .setSound(null);

                //发送通知
                notificationManager.notify(NOTIFICATION_ID, mNbuilder.build());
                //通知完成，取消通知
                notificationManager.cancel(NOTIFICATION_ID);
                updateComplate();

            }
        } else {
            if (values[0] % 17 == 0) {
                mNCbuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText("下载" + values[0] + "%") //内容
                        .setSmallIcon(R.mipmap.loock_icon)//小图标
                        .setProgress(100, values[0], false)
                        .setOnlyAlertOnce(true)
                        .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
                notificationManager.notify(NOTIFICATION_ID, mNCbuilder.build());
            } else if (values[0] == 100) {
                mNCbuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText("下载完成") //内容
                        .setContentInfo("下载完成")  // 显示在右侧的信息
                        .setSmallIcon(R.mipmap.loock_icon)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);

                //发送通知
                notificationManager.notify(NOTIFICATION_ID, mNCbuilder.build());
                //通知完成，取消通知
                notificationManager.cancel(NOTIFICATION_ID);
                updateComplate();
            }
        }

    }

    @Override
    protected void onPostExecute(String result) {
        // Only error text reaches here, because the success path returns null.
        if (result != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on the UI thread once progress reaches 100%.
     */
    public interface UpdateComplateListener{
        void updateComplate();
    }

    UpdateComplateListener mUpdateComplateListener;

    public void setUpdateComplateListener(UpdateComplateListener UpdateComplateListener) {
        mUpdateComplateListener = UpdateComplateListener;
    }
    /**
     * Public, so it can also be called directly; it does nothing when no listener is set.
     */
    public void updateComplate() {
        if (mUpdateComplateListener != null) {
            mUpdateComplateListener.updateComplate();
        }
    }
}
