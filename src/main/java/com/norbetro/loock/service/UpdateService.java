/*
 * Downloads an update from the URL in the file_url extra through DownloadTask, then opens the
 * system installer on a fixed external-storage file and stops itself. A missing URL stops it at
 * once. It can't be bound, and START_NOT_STICKY asks the system not to restart it after it is
 * killed.
 */
package com.norbetro.loock.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.norbetro.loock.task.DownloadTask;
import com.norbetro.loock.utils.MyLogger;

import java.io.File;

/**
 * 后台下载新版本安装包（"file_url"），通知栏显示进度，下载完成后打开系统安装界面并结束自己
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is accepted and treated the same as a missing URL.
        String url = intent == null ? null : intent.getStringExtra("file_url");
        if (TextUtils.isEmpty(url)) {
            MyLogger.ddLog(TAG).e("no file_url, nothing to download");
            stopSelf();
            return START_NOT_STICKY;
        }
        DownloadTask task = new DownloadTask(this);
        task.setUpdateComplateListener(new DownloadTask.UpdateComplateListener() {
            @Override
            public void updateComplate() {
                // The path is fixed rather than taken from the URL, so the download must be
                // written to this same file for the install to find it.
                installApk(new File(Environment.getExternalStorageDirectory(), "/norbetro/loock.apk"));
                stopSelf();
            }
        });
        task.execute(url);
        return START_NOT_STICKY;
    }

    private void installApk(File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(this, "com.norbetro.loock.fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed to start an activity from a Service context, and the read grant
            // lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (IllegalArgumentException e) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; the service still stops after this returns.
            MyLogger.ddLog(TAG).e("install " + apk + " failed: " + e.getMessage());
        }
    }
}
