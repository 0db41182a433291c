/*
 * Queues one download through the system DownloadManager into a "ddm" folder under the public
 * Downloads directory, and logs the task's status when a completion broadcast arrives.
 * createDownloadConfig builds the instance. downloadAPK must run before any broadcast is handled,
 * because it sets the manager and task id that the status query reads. The receiver is registered
 * on each downloadAPK call and unregistered once a broadcast carries this task's id.
 */
package com.norbetro.loock.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

public class DownloadCommon {

    /**
     * Holds the instance most recently created, which each createDownloadConfig call overwrites.
     */
    private static DownloadCommon downloadCommon;
    private Context mContext;
    private DownloadManager downloadManager;
    /**
     * The id returned by enqueue, used both to filter the status query and to match completion
     * broadcasts. It stays 0 until downloadAPK runs.
     */
    private long mTaskId;

    public static final String TAG = "DownloadCommon";

    private DownloadCommon(Context context){
        this.mContext = context;
    }

    public static DownloadCommon createDownloadConfig(Context context){
        // Every call creates a fresh instance instead of reusing the stored one.
        downloadCommon = new DownloadCommon(context);
        return downloadCommon;
    }

    public void downloadAPK(String url, String name){
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        // The MIME type comes from the URL's extension, e.g. ".../app.apk" gives "apk" and then
        // "application/vnd.android.package-archive". An unknown extension yields null.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        // A public directory lets the media scanner index the file. The stored file name is name
        // inside the ddm subfolder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ddm" + File.separator + name);//保存到公共目录，会扫描到MediaStore数据库，否则只有APP自己能够访问到该文件
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mTaskId = downloadManager.enqueue(request);
        // The receiver is registered after enqueue, so mTaskId is already set when a completion
        // broadcast arrives.
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status check runs for every completion broadcast, but the query is filtered by
            // mTaskId, so it always reports this task.
            checkDownloadStatus();
            // A missing extra defaults to -1, which never equals an id returned by enqueue.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mTaskId) {
                mContext.unregisterReceiver(receiver);
            }
        }
    };

    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(mTaskId);
        Cursor c = downloadManager.query(query);
        // moveToFirst returns false when no row has this id, for example after the download is
        // removed, and then nothing is logged.
        if(c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(
                    DownloadManager.COLUMN_STATUS));
            switch(status) {
                case DownloadManager.STATUS_PAUSED:
                    MyLogger.ddLog(TAG).i(">>>下载暂停");
                case DownloadManager.STATUS_PENDING:
                    MyLogger.ddLog(TAG).i(">>>下载延迟");
                case DownloadManager.STATUS_RUNNING:
                    MyLogger.ddLog(TAG).i(">>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    MyLogger.ddLog(TAG).i(">>>下载完成");
                    break;
                case DownloadManager.STATUS_FAILED:
                    MyLogger.ddLog(TAG).i(">>>下载失败");
                    break;
            }
        }

    }

}
